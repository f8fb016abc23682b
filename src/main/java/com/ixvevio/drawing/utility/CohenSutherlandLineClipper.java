package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

/**
 * Clips a line segment to a rectangle in screen orientation, where top is the smaller y and bottom
 * the larger.
 */
public final class CohenSutherlandLineClipper {

    public final RectF clipBounds;

    public CohenSutherlandLineClipper(final RectF clipBounds) {
        this.clipBounds = clipBounds;
    }

    public CohenSutherlandLineClipper(final Size size) {
        this(new RectF(0, 0, size.width, size.height));
    }

    /**
     * Moves the endpoints of p1 and p2 in place onto the clip edges; returns false when the
     * segment lies wholly outside, leaving the points partly moved.
     */
    private boolean clipLine(final PointF p1, final PointF p2, byte bo1, byte bo2) {
        if ((bo1 == 0) && (bo2 == 0)) return true;

        double x1 = p1.x, y1 = p1.y;
        double x2 = p2.x, y2 = p2.y;

        // Each pass snaps one outside endpoint onto one edge and recomputes its code, so the loop
        // ends once both codes are zero.
        while ((bo1 | bo2) != 0) {
            // Both endpoints share an outside region, for example both left, so no part of the
            // segment can cross the rectangle.
            if ((bo1 & bo2) != 0) return false;
            double x = 0, y = 0;

            // Clips p1 first while it is outside, then p2.
            byte boOut = (bo1 != 0) ? bo1 : bo2;

            // The division cannot be by zero here: an endpoint above and its partner not also
            // above means the y values differ.
            if ((boOut & 8) != 0) {                // point is above the clip rectangle
                x = x1 + (x2 - x1) * (clipBounds.top - y1) / (y2 - y1);
                y = clipBounds.top;
            } else if ((boOut & 4) != 0) { // point is below the clip rectangle
                x = x1 + (x2 - x1) * (clipBounds.bottom - y1) / (y2 - y1);
                y = clipBounds.bottom;
            } else if ((boOut & 2) != 0) {  // point is to the right of clip rectangle
                y = y1 + (y2 - y1) * (clipBounds.right - x1) / (x2 - x1);
                x = clipBounds.right;
            } else if ((boOut & 1) != 0) {   // point is to the left of clip rectangle
                y = y1 + (y2 - y1) * (clipBounds.left - x1) / (x2 - x1);
                x = clipBounds.left;
            }

            // Narrowing to float is needed for PointF; the intersection is computed in double to
            // limit rounding on long lines.
            final float fX = (float) x;
            final float fY = (float) y;
            if (boOut == bo1) {
                p1.set(fX, fY);
                bo1 = computeOutCode(fX, fY);
            } else {
                p2.set(fX, fY);
                bo2 = computeOutCode(fX, fY);
            }
        }

        return true;
    }

    /**
     * Bit 1 left, 2 right, 4 below, 8 above; a point can carry one horizontal and one vertical
     * bit, and zero means inside or on the border.
     */
    final byte computeOutCode(final float x, final float y) {
        byte code = 0;

        if (x < clipBounds.left)           // to the left of clip window
            code |= 1;
        else if (x > clipBounds.right)      // to the right of clip window
            code |= 2;

        if (y > clipBounds.bottom)           // below the clip window
            code |= 4;
        else if (y < clipBounds.top)      // above the clip window
            code |= 8;

        return code;
    }

    public final boolean clip(final PointF p1, final PointF p2) {
        return clipLine(p1, p2, computeOutCode(p1.x, p1.y), computeOutCode(p2.x, p2.y));
    }
}

/*
 * Draws a straight line from pt1 with a filled triangular head at pt2. internalDraw builds the
 * head's two base corners from the line's angle, headWidth (distance back along the line) and
 * headLength (offset to each side), intersects the line with that base, strokes the shaft up to
 * the intersection and fills the triangle. The base corners are kept in fields so
 * isPointWithinBounds can also count taps inside the last drawn head, and onStrokeChanged
 * configures both paints from one pen.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;
import com.ixvevio.drawing.utility.PointUtil;

public class LineArrowAnnotation extends LineAnnotationBase {

    /**
     * Changing either value notifies refreshListener; with the defaults the head reaches 16 back
     * along the line and 8 to each side.
     */
    protected final SmartPropertyFloat headLengthProperty = new NotifiableSmartPropertyFloat(refreshListener, 8);
    protected final SmartPropertyFloat headWidthProperty = new NotifiableSmartPropertyFloat(refreshListener, 16);

    /**
     * Reused on every draw instead of allocated; headLeft and headRight also keep the last drawn
     * head for hit testing.
     */
    private final Path shapePath = new Path();
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();

    private final PointF headLeft = new PointF();
    private final PointF headRight = new PointF();
    private final PointF clipPoint = new PointF();

    /**
     * Its bounds are reset to this view's size at each draw.
     */
    private final CohenSutherlandLineClipper lineClipper = new CohenSutherlandLineClipper(new RectF());

    public LineArrowAnnotation(final Context context) {
        super(context);
    }

    public LineArrowAnnotation(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public LineArrowAnnotation(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    public LineArrowAnnotation(final Context context, final AttributeSet attrs, final int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public final float getHeadLength() {
        return this.headLengthProperty.getValue();
    }

    public final void setHeadLength(final float headLength) {
        headLengthProperty.setStrongValue(headLength);
    }

    public final float getHeadWidth() {
        return this.headWidthProperty.getValue();
    }

    public final void setHeadWidth(final float headWidth) {
        headWidthProperty.setStrongValue(headWidth);
    }

    @Override
    protected void internalDraw(final Canvas canvas, final PointF pt1, final PointF pt2) {
        // Angle of the vector pointing from the tip pt2 back toward pt1.
        final double angle = Math.atan2(pt1.y - pt2.y, pt1.x - pt2.x);
        final float sinA = (float) Math.sin(angle);
        final float cosA = (float) Math.cos(angle);

        final float headLength = getHeadLength();
        final float headWidth = getHeadWidth();

        final float cosAWidth = cosA * headWidth;
        final float sinAWidth = sinA * headWidth;
        final float cosALength = cosA * headLength;
        final float sinALength = sinA * headLength;

        final PointF headLeft = this.headLeft;
        // Each corner is pt2 moved headWidth toward pt1 and headLength sideways. Example: pt2 =
        // (0,0), pt1 = (100,0), defaults 8 and 16: angle 0, so headLeft = (16,8), headRight =
        // (16,-8), and the intersection below is (16,0).
        headLeft.set(cosAWidth - sinALength + pt2.x, sinAWidth + cosALength + pt2.y);

        final PointF headRight = this.headRight;
        headRight.set(pt2.x + (cosAWidth + sinALength), pt2.y + (sinAWidth - cosALength));

        final PointF clipPoint = this.clipPoint;
        // When lineIntersection2D reports no intersection, neither the shaft nor the head is drawn
        // in this pass.
        if (!PointUtil.lineIntersection2D(clipPoint, pt1, pt2, headLeft, headRight)) {
            return;
        }

        this.lineClipper.clipBounds.set(0, 0, this.getWidth(), this.getHeight());
        this.lineClipper.clip(pt1, clipPoint);

        // The shaft ends at the head's base, so the stroke does not run into the filled triangle.
        this.shapePath.moveTo(pt1.x, pt1.y);
        this.shapePath.lineTo(clipPoint.x, clipPoint.y);
        canvas.drawPath(shapePath, strokePaint);

        // Clears the shaft so the head is drawn as a separate closed path.
        this.shapePath.rewind();

        this.shapePath.moveTo(pt2.x, pt2.y);
        this.shapePath.lineTo(headLeft.x, headLeft.y);
        this.shapePath.lineTo(headRight.x, headRight.y);
        this.shapePath.close();
        canvas.drawPath(shapePath, fillPaint);

        // Leaves the path empty for the next draw.
        this.shapePath.rewind();
    }

    @Override
    protected void onStrokeChanged(final PenStyle value) {
        final Paint fillPaint = this.fillPaint;
        final Paint strokePaint = this.strokePaint;
        // Both paints take the pen; the fill paint is then switched to FILL so the head is solid.
        // A null pen only makes both colors transparent and keeps their other settings.
        if (value != null) {
            value.initPaint(fillPaint);
            value.initPaint(strokePaint);
            fillPaint.setStyle(Paint.Style.FILL);
        } else {
            strokePaint.setColor(Color.TRANSPARENT);
            fillPaint.setColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean isPointWithinBounds(final float xHit, final float yHit) {
        final AnnotationCoordinates coordinates = this.annotationCoordinates;
        // Besides the line itself, a point inside the triangle pt2, headLeft, headRight from the
        // last draw counts as a hit.
        return super.isPointWithinBounds(xHit, yHit)
                || PointUtil.isPointInTriangle(new PointF(xHit, yHit), coordinates.pt2, this.headLeft, this.headRight);
    }
}

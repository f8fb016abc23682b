package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Grips and moves of a label that lives on an axis: it has a single grip at its base point and it
 * moves only along the axis.
 */
public final class AxisLabelGripHelper {
    private AxisLabelGripHelper() {
    }

    public static void drawResizingGrips(IAxis axis, IResizingGrip resizingGrip, Canvas canvas, AnnotationCoordinates coordinates) {
        final PointF pt1 = coordinates.pt1;
        // Drawing adds the surface's left and top offset, but the hit test below does not. Hit x
        // and y must therefore already be relative to the surface.
        resizingGrip.onDraw(canvas, pt1.x + coordinates.annotationsSurfaceBounds.left, pt1.y + coordinates.annotationsSurfaceBounds.top);
    }

    public static int getResizingGripHitIndex(IAxis axis, IResizingGrip resizingGrip, float x, float y, AnnotationCoordinates coordinates) {
        final PointF pt1 = coordinates.pt1;
        // There is a single grip, index 0; -1 means no hit.
        return resizingGrip.isHit(x, y, pt1.x, pt1.y) ? 0 : -1;
    }

    public static boolean isInBounds(IAxis axis, AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface) {
        final PointF pt1 = coordinates.pt1;
        // Only the coordinate along the axis is checked, and both ends count as in bounds.
        return axis.isHorizontalAxis()
                ? pt1.x >= 0 && pt1.x <= annotationSurface.getLayoutWidth()
                : pt1.y >= 0 && pt1.y <= annotationSurface.getLayoutHeight();
    }

    /**
     * Only the offset along the axis is applied; a move that would take the label off the axis is
     * dropped.
     */
    public static void moveAnnotationTo(AnnotationBase annotation, IAxis axis, float dx, float dy, IAnnotationSurface annotationSurface, AnnotationCoordinates coordinates) {
        final boolean horizontal = axis.isHorizontalAxis();
        final float offsetX = horizontal ? dx : 0;
        final float offsetY = horizontal ? 0 : dy;
        final float x = coordinates.pt1.x + offsetX;
        final float y = coordinates.pt1.y + offsetY;
        // The move is dropped, not clamped. With a width of 300, pt1.x 290 and dx 20, x would be
        // 310, so the label stays at 290.
        if (horizontal ? (x < 0 || x > annotationSurface.getLayoutWidth()) : (y < 0 || y > annotationSurface.getLayoutHeight())) {
            return;
        }
        annotation.moveBasePointTo(x, y, 0);
    }

    public static void placeAnnotation(IAxis axis, CanvasLayout.LayoutParams layoutParams) {
        AnnotationLabelLayoutHelper.layoutOnAxis(axis, layoutParams);
    }
}

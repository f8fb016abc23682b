package com.ixvevio.charting.visuals.annotations;

import android.graphics.PointF;

/**
 * Dragging a resizing grip moves only the base point that grip stands for. The grip index picks
 * the corner: bit 1 set takes x from pt2, bit 0 set takes y from pt2.
 */
public class ResizingGripAdornerAction implements IAnnotationAdornerAction {
    private final AnnotationBase annotation;
    private final int gripIndex;
    private float x;
    private float y;

    public ResizingGripAdornerAction(AnnotationBase annotation, int gripIndex) {
        this.annotation = annotation;
        this.gripIndex = gripIndex;
    }

    @Override
    public void onAdornerDragStarted(float x, float y) {
        final PointF pt1 = annotation.annotationCoordinates.pt1;
        final PointF pt2 = annotation.annotationCoordinates.pt2;
        this.x = (gripIndex & 2) != 0 ? pt2.x : pt1.x;
        this.y = (gripIndex & 1) != 0 ? pt2.y : pt1.y;
    }

    @Override
    public void onAdornerDragDelta(float dx, float dy) {
        x += dx;
        y += dy;
        annotation.moveBasePointTo(x, y, gripIndex);
    }

    @Override
    public void onAdornedDragEnded() {
    }
}

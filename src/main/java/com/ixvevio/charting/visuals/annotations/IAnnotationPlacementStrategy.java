/*
 * Positions an annotation from its AnnotationCoordinates. It places the annotation into canvas
 * layout params, tests it against the annotation surface's bounds, moves it or one base point,
 * draws its adorner, and picks the adorner action at a touched point.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

public interface IAnnotationPlacementStrategy {
    void drawAdorner(Canvas canvas);

    boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface);

    void moveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface annotationSurface);

    void moveBasePointTo(float x, float y, int basePointIndex);

    void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer adornerLayer);
}

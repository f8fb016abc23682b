/*
 * Adorner action that forwards each drag delta straight to the annotation and keeps no drag state.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Dragging the annotation body moves the whole annotation.
 */
public class AnnotationHitAdornerAction implements IAnnotationAdornerAction {
    private final AnnotationBase annotation;

    public AnnotationHitAdornerAction(AnnotationBase annotation) {
        this.annotation = annotation;
    }

    @Override
    public void onAdornerDragStarted(float x, float y) {
    }

    @Override
    public void onAdornerDragDelta(float dx, float dy) {
        annotation.moveAnnotation(dx, dy);
    }

    @Override
    public void onAdornedDragEnded() {
    }
}

/*
 * Callbacks fired when an annotation drag starts, moves by pixel offsets, and ends.
 */
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationDragListener {
    void onDragStarted(AnnotationBase annotation);

    void onDragDelta(AnnotationBase annotation, float dx, float dy);

    void onDragEnded(AnnotationBase annotation);
}

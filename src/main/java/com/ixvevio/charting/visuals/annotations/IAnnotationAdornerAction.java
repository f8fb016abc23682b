/*
 * Handles one adorner drag: its start point, each pixel offset, then its end.
 */
package com.ixvevio.charting.visuals.annotations;

public interface IAnnotationAdornerAction {
    void onAdornerDragStarted(float x, float y);

    void onAdornerDragDelta(float dx, float dy);

    void onAdornedDragEnded();
}

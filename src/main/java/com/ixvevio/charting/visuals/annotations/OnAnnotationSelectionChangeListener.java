/*
 * Callbacks fired when an annotation becomes selected or unselected.
 */
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationSelectionChangeListener {
    void onSelected(AnnotationBase annotation);

    void onUnselected(AnnotationBase annotation);
}

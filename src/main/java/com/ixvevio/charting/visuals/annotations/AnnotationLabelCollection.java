/*
 * An observable list of annotation labels that adds nothing to its base collection.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.observable.ObservableCollection;

public class AnnotationLabelCollection extends ObservableCollection<AnnotationLabel> {
    public AnnotationLabelCollection() {
    }
}

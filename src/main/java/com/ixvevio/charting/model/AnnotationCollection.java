package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.annotations.AnnotationBase;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class AnnotationCollection extends ObservableCollection<IAnnotation> {
    public AnnotationCollection() {
    }

    public AnnotationCollection(Collection<IAnnotation> collection) {
        super(collection);
    }

    /**
     * Selects the given annotation and deselects every other one, so at most one is selected. An
     * annotation that is not in this collection is not selected.
     */
    public final boolean trySelectAnnotation(AnnotationBase annotation) {
        // Checked first, so an annotation from outside this collection leaves the current
        // selection as it was.
        if (!contains(annotation)) return false;
        for (IAnnotation item : this) {
            // setSelected is called only when the state really changes.
            if (item != annotation && item.isSelected()) item.setSelected(false);
        }
        if (!annotation.isSelected()) annotation.setSelected(true);
        return true;
    }
}

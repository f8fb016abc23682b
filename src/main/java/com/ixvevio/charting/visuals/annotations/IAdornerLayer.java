/*
 * Contract for a view that can be hit-tested and that annotations are added to or removed from as
 * adorners.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;

public interface IAdornerLayer extends IView, IHitTestable {
    void safeAddAdorner(AnnotationBase annotation);

    void safeRemoveAdorner(AnnotationBase annotation);
}

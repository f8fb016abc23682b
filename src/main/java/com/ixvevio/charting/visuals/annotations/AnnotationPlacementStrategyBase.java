/*
 * Base for placement strategies that holds the annotation being placed, fixed at construction and
 * readable by subclasses.
 */
package com.ixvevio.charting.visuals.annotations;

public abstract class AnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy {
    protected final T annotation;

    protected AnnotationPlacementStrategyBase(T annotation) {
        this.annotation = annotation;
    }
}

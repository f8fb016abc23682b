package com.ixvevio.charting.visuals.overview;

import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.data.model.IRange;

/**
 * The X axis type specific part of an overview: ranges of the parent and overview X axes and the
 * placement of the selection box and grips.
 */
public interface IIxveVioOverviewAxis<T extends Comparable<T>> {
    /**
     * X1 and X2 are the selection box edges, computed from the parent axis bounds parentMin and
     * parentMax.
     */
    T calculateBoxAnnotationX1(T parentMin, T parentMax);

    T calculateBoxAnnotationX2(T parentMin, T parentMax);

    T getoverviewMinX();

    T getoverviewMaxX();

    Comparable<T> getOverviewRange();

    Comparable<T> getParentRange();

    IRange<T> getOverviewXAxisVisibleRange();

    IRange<T> getParentXAxisVisibleRange();

    void setOverviewXAxisVisibleRange(IRange<T> range);

    void setParentXAxisVisibleRange(IRange<T> range);

    /**
     * The bounds are untyped Objects rather than T.
     */
    void setMinMaxOverviewRange(Object min, Object max);

    void setMinMaxParentRange(Object min, Object max);

    /**
     * Moves the selection box, both grips and the left and right overlays to match
     * parentVisibleRange within overviewVisibleRange.
     */
    void updateOverviewGrip(IRange<T> parentVisibleRange, IRange<T> overviewVisibleRange, BoxAnnotation selectionBox, VerticalLineAnnotation startGrip, BoxAnnotation leftOverlay, VerticalLineAnnotation endGrip, BoxAnnotation rightOverlay);
}

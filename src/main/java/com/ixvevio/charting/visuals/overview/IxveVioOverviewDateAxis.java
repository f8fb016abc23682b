/*
 * Keeps the date extents of the parent and overview data plus the two axes' visible range objects,
 * and places the overview annotations from them. IxveVioOverview feeds it first and last X values
 * through setMinMaxParentRange and setMinMaxOverviewRange during setup, and calls
 * updateOverviewGrip each time the parent visible range changes. Each extent is both stored as
 * bounds and as a Date whose time is the span in milliseconds.
 */
package com.ixvevio.charting.visuals.overview;

import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.data.model.IRange;

import java.util.Date;

/**
 * Defines how to operate the overviewAxis with DateTime axes
 */
public class IxveVioOverviewDateAxis implements IIxveVioOverviewAxis<Date> {
    private Date parentMin = new Date(0);
    private Date parentMax = new Date(0);
    /**
     * Span stored as a Date whose getTime() is the millisecond difference; it starts at 0, which
     * makes the overview skip grip updates.
     */
    private Date parentRange = new Date(parentMax.getTime() - parentMin.getTime());
    private Date overviewMin = new Date(0);
    private Date overviewMax = new Date(0);
    /**
     * False until the first overview extent arrives, so the epoch defaults are replaced instead of
     * being compared against.
     */
    private boolean overviewExtentSet;
    private Date overviewRange = new Date(overviewMin.getTime() - overviewMax.getTime());
    private IRange overviewXAxisVisibleRange;
    private IRange parentXAxisVisibleRange;

    /**
     * The first call sets the stored extent; later calls grow it to include min and max, and never
     * shrink it.
     */
    private void extendOverviewRange(final Date min, final Date max) {
        if (!overviewExtentSet || min.compareTo(overviewMin) < 0) {
            overviewMin = min;
        }

        if (!overviewExtentSet || max.compareTo(overviewMax) > 0) {
            overviewMax = max;
        }
        overviewExtentSet = true;

        overviewRange = new Date(overviewMax.getTime() - overviewMin.getTime());
    }

    /**
     * No first-call flag here: both bounds start at epoch and only widen, so parentMin stays at
     * epoch unless an earlier date arrives; for example, data ending at epoch plus 5000 ms gives a
     * parentRange of 5000 ms.
     */
    private void extendParentRange(final Date min, final Date max) {
        if (min.compareTo(parentMin) < 0) {
            parentMin = min;
        }

        if (max.compareTo(parentMax) > 0) {
            parentMax = max;
        }

        parentRange = new Date(parentMax.getTime() - parentMin.getTime());
    }

    @Override
    public Date calculateBoxAnnotationX1(final Date parentMin, final Date parentMax) {
        return parentMin;
    }

    @Override
    public Date calculateBoxAnnotationX2(final Date parentMin, final Date parentMax) {
        return parentMax;
    }

    @Override
    public Date getoverviewMaxX() {
        return overviewMax;
    }

    @Override
    public Date getoverviewMinX() {
        return overviewMin;
    }

    @Override
    public Comparable<Date> getOverviewRange() {
        return overviewRange;
    }

    @Override
    public IRange<Date> getOverviewXAxisVisibleRange() {
        return overviewXAxisVisibleRange;
    }

    @Override
    public Comparable<Date> getParentRange() {
        return parentRange;
    }

    @Override
    public IRange<Date> getParentXAxisVisibleRange() {
        return parentXAxisVisibleRange;
    }

    /**
     * Arguments that are not both Date are ignored without an error.
     */
    @Override
    public void setMinMaxOverviewRange(final Object min, final Object max) {
        if (min instanceof Date && max instanceof Date) {
            extendOverviewRange((Date) min, (Date) max);
        }
    }

    @Override
    public void setMinMaxParentRange(final Object min, final Object max) {
        if (min instanceof Date && max instanceof Date) {
            extendParentRange((Date) min, (Date) max);
        }
    }

    @Override
    public void setOverviewXAxisVisibleRange(final IRange<Date> range) {
        this.overviewXAxisVisibleRange = range;
    }

    @Override
    public void setParentXAxisVisibleRange(final IRange<Date> range) {
        this.parentXAxisVisibleRange = range;
    }

    @Override
    public void updateOverviewGrip(IRange<Date> parentVisibleRange, IRange<Date> overviewVisibleRange, BoxAnnotation selectionBox, VerticalLineAnnotation startGrip, BoxAnnotation leftOverlay, VerticalLineAnnotation endGrip, BoxAnnotation rightOverlay) {
        // The box spans the parent's visible range as given, since calculateBoxAnnotationX1 and
        // calculateBoxAnnotationX2 return its min and max unchanged.
        Date x1 = calculateBoxAnnotationX1(parentVisibleRange.getMin(), parentVisibleRange.getMax());
        Date x2 = calculateBoxAnnotationX2(parentVisibleRange.getMin(), parentVisibleRange.getMax());
        Date maxx = getoverviewMaxX();
        Date minx = getoverviewMinX();

        selectionBox.setX1(x1);
        selectionBox.setX2(x2);

        startGrip.setX1(x1);
        // Grip widths are fractions of the overview extent: with an extent of 100000 ms, the start
        // grip spans 100 ms past x1 and the end grip 1000 ms past x2.
        startGrip.setX2(new Date(x1.getTime() + (maxx.getTime() - minx.getTime()) / 1000));

        // The overlays cover the overview's visible range outside the selection, left of x1 and
        // right of x2.
        leftOverlay.setX1(overviewVisibleRange.getMin());
        leftOverlay.setX2(x1);

        endGrip.setX1(x2);
        endGrip.setX2(new Date(x2.getTime() + (maxx.getTime() - minx.getTime()) / 100));

        rightOverlay.setX1(x2);
        rightOverlay.setX2(overviewVisibleRange.getMax());
    }

}

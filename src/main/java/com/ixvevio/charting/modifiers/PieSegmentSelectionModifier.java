/*
 * Toggles selection of the pie segment under a confirmed single tap, clears all selection on a
 * long press, and applies an optional selected-segment style. A tap is converted to
 * modifier-surface coordinates and hit-tested against each renderable series in order. The first
 * valid hit flips that segment's selected flag and stops the search. Whenever segments are added
 * to the selection, and whenever the style changes, the style goes to each selected segment of
 * each selected series that has no style of its own and whose class matches the style's target
 * type.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.model.PieSegmentCollection;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.IStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieSeriesInfo;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ListUtil;

import java.util.AbstractList;
import java.util.ArrayList;

public class PieSegmentSelectionModifier extends PieChartGestureModifierBase {
    private static final Func1<IPieRenderableSeries, PieSeriesInfo> seriesInfoSelector = new Func1<IPieRenderableSeries, PieSeriesInfo>() {
        @Override
        public PieSeriesInfo func(final IPieRenderableSeries series) {
            return series.getSeriesInfoProvider().getSeriesInfo();
        }
    };

    private IStyle selectedStyle;
    /**
     * Reused for every tap and overwritten from each event.
     */
    private final PointF tapPoint = new PointF(Float.NaN, Float.NaN);
    /**
     * Shared across series and taps; each hitTest call overwrites it before it is checked.
     */
    private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();

    /**
     * Does nothing while there is no parent surface; otherwise every selected segment of every
     * selected series goes through trySetStyle.
     */
    private void applyStyleToSelectedSegments() {
        ISciPieChartSurface parentSurface = getParentSurface();

        if (parentSurface != null) {
            AbstractList<IPieRenderableSeries> selectedRenderableSeries = parentSurface.getSelectedRenderableSeries();
            for (IPieRenderableSeries pieRenderableSeries : selectedRenderableSeries) {
                PieSegmentCollection selectedPieSegmentCollection = pieRenderableSeries.getSelectedSegmentsCollection();
                for (IPieSegment segment : selectedPieSegmentCollection) {
                    trySetStyle(segment);
                }
            }
        }
    }

    /**
     * Clears the flag on every segment of the series, not only the selected ones. A null or empty
     * collection is skipped.
     */
    private void deselectSegments(final IPieRenderableSeries series) {
        final PieSegmentCollection segmentCollection = series.getSegmentsCollection();

        if (!ListUtil.isNullOrEmpty(segmentCollection)) {
            final int count = segmentCollection.size();
            for (int i = 0; i < count; i++) {
                segmentCollection.get(i).setIsSelected(false);
            }
        }
    }

    protected void deselectAll() {
        // Needs an attached modifier, since the parent surface is used unchecked. Iterating a
        // snapshot keeps the count and indices fixed even if the surface's selected-series list
        // changes during the loop.
        AbstractList<IPieRenderableSeries> selectedRenderableSeries = new ArrayList<IPieRenderableSeries>(getParentSurface().getSelectedRenderableSeries());

        if (!selectedRenderableSeries.isEmpty()) {
            int size = selectedRenderableSeries.size();
            for (int i = 0; i < size; i++) {
                final IPieRenderableSeries renderableSeries = selectedRenderableSeries.get(i);
                renderableSeries.setIsSelected(false);
                deselectSegments(renderableSeries);
            }
        }
    }

    public final IStyle getSelectedSegmentStyle() {
        return selectedStyle;
    }

    /**
     * A hit counts only when the info is non-empty and its isHit flag is set.
     */
    protected boolean isHitPointValid(PieHitTestInfo hitTestInfo) {
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);

        deselectAll();
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> args) {
        super.onSelectedSegmentsCollectionChanged(args);

        // A change that only removes segments does nothing here, and styles already applied stay
        // in place.
        if (!ListUtil.isNullOrEmpty(args.getNewItems())) { // only when segments were added
            applyStyleToSelectedSegments();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        // The event position is translated in place into modifier-surface coordinates. The tap is
        // reported as consumed even when nothing is hit.
        tapPoint.set(e.getX(), e.getY());
        getPointRelativeTo(tapPoint, getModifierSurface());

        tryPerformSelection(tapPoint);
        return true;
    }

    public final void setSelectedSegmentStyle(final IStyle selectedStyle) {
        // Passing the current reference does nothing. Passing null stores it, but trySetStyle then
        // skips every segment, so existing segment styles remain.
        if (this.selectedStyle == selectedStyle) {
            return;
        }

        this.selectedStyle = selectedStyle;

        applyStyleToSelectedSegments();
    }

    /**
     * Series are tested in collection order and only the first valid hit is toggled. Example: a
     * tap hitting segment 3 of the second series flips it from selected to unselected, and later
     * series are not tested. A series with a null segment collection is passed over and the search
     * continues.
     */
    protected void tryPerformSelection(final PointF point) {
        ISciPieChartSurface parentSurface = getParentSurface();

        if (parentSurface != null) {
            PieRenderableSeriesCollection renderableSeriesCollection = parentSurface.getRenderableSeries();

            if (renderableSeriesCollection != null) {
                for (int seriesIndex = 0; seriesIndex < renderableSeriesCollection.size(); seriesIndex++) {
                    final IPieRenderableSeries renderableSeries = renderableSeriesCollection.get(seriesIndex);

                    renderableSeries.hitTest(hitTestInfo, point.x, point.y);

                    if (isHitPointValid(hitTestInfo)) {
                        int selectedSegmentIndex = hitTestInfo.segmentIndex;
                        AbstractList<IPieSegment> segments = renderableSeries.getSegmentsCollection();

                        if (segments != null) {
                            IPieSegment segment = segments.get(selectedSegmentIndex);
                            segment.setIsSelected(!segment.getIsSelected());
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * The style is set only on a segment with no selected style yet, and only if the segment's
     * class is the style's target type or a subtype of it. Example: after changing the style from
     * A to B, segments already given A keep A.
     */
    protected void trySetStyle(final IPieSegment segment) {
        if (selectedStyle != null) {
            boolean isAssignableFromTargetOrDataSeries = selectedStyle.getStyleableObjectType().isAssignableFrom(segment.getClass());
            if (segment.getSelectedSegmentStyle() == null && isAssignableFromTargetOrDataSeries) {
                segment.setSelectedSegmentStyle(selectedStyle);
            }
        }
    }
}

/*
 * Selects chart series by tapping them and styles the selected ones. A confirmed single tap is
 * turned into modifier-surface coordinates and hit-tested against each renderable series in
 * collection order; the first hit has its selection toggled. A long press deselects every series.
 * Whenever the selected collection gains items, selectedSeriesStyle is offered to every selected
 * series. A series takes the style only when it has no selected style yet and its class fits the
 * style's type.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.IStyle;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.ViewUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SeriesSelectionModifier extends GestureModifierBase {
    /**
     * One result object is reused; each hitTest call overwrites it.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();
    private final PointF touchPoint = new PointF(Float.NaN, Float.NaN);

    private IStyle selectedSeriesStyle;

    private void applyStyleToSelectedSeries() {
        final IIxveVioSurface parentSurface = getParentSurface();
        if(parentSurface != null) {
            final Iterator<IRenderableSeries> selection = parentSurface.getSelectedRenderableSeries().iterator();

            while (selection.hasNext()) {
                trySetStyle(selection.next());
            }
        }
    }

    protected void deselectAll() {
        final IIxveVioSurface surface = getParentSurface();
        // The copy keeps the loop stable if deselecting a series changes the surface's own
        // selection list.
        final List<IRenderableSeries> selectedSeries = new ArrayList<>(surface.getSelectedRenderableSeries());
        if (!selectedSeries.isEmpty()) {
            for (int i = 0, listSize = selectedSeries.size(); i < listSize; i++) {
                IRenderableSeries series = selectedSeries.get(i);
                series.setIsSelected(false);
            }
        }
    }

    public final IStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    protected boolean isHitPointValid(HitTestInfo touchPoint) {
        // A point counts only if the result is non-empty and marked as a hit.
        return !touchPoint.isEmpty() && touchPoint.isHit;
    }

    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);
        deselectAll();
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        super.onSelectedSeriesCollectionChanged(args);
        // Removals leave styles alone; additions re-offer the style to all selected series.
        if(!ListUtil.isNullOrEmpty(args.getNewItems())) {
            applyStyleToSelectedSeries();
        }
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        touchPoint.set(event.getX(), event.getY());
        // The tap arrives in parent-view coordinates and is translated to the modifier surface
        // before hit testing.
        ViewUtil.translatePoint(getParentSurface().getView(), touchPoint, getModifierSurface());
        tryPerformSelection(touchPoint);
        return true;
    }

    protected void performSelection(final IRenderableSeries series) {
        // Tapping a selected series deselects it.
        series.setIsSelected(!series.getIsSelected());
    }

    public final void setSelectedSeriesStyle(final IStyle style) {
        // The same instance is ignored, so no re-apply happens.
        if(selectedSeriesStyle == style) {
            return;
        }

        this.selectedSeriesStyle = style;
        // Series that already have a selected style keep it, even when a new style is set.
        applyStyleToSelectedSeries();
    }

    protected void tryPerformSelection(PointF captionPoint) {
        final IIxveVioSurface parentSurface = getParentSurface();
        if(parentSurface == null) {
            return;
        }

        final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();
        if (renderableSeries == null) {
            return;
        }

        for (int i = 0, listSize = renderableSeries.size(); i < listSize; i++) {
            IRenderableSeries series = renderableSeries.get(i);

            series.hitTest(hitTestInfo, captionPoint.x, captionPoint.y);

            // The loop stops at the first hit, so where series overlap, the one earlier in the
            // collection wins.
            if (isHitPointValid(hitTestInfo)) {
                performSelection(series);
                break;
            }
        }
    }

    protected void trySetStyle(final IRenderableSeries renderableSeries) {
        if(selectedSeriesStyle == null) {
            return;
        }

        // Compatible when the series class is the style's type or a subclass of it.
        final boolean isCompatibleWithStyle = selectedSeriesStyle.getStyleableObjectType().isAssignableFrom(renderableSeries.getClass());

        if (renderableSeries.getSelectedSeriesStyle() == null && isCompatibleWithStyle) {
            renderableSeries.setSelectedSeriesStyle(selectedSeriesStyle);
        }
    }
}

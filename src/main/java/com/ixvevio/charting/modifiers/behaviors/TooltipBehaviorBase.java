/*
 * Holds the settings shared by tooltip behaviors: the series collection that feeds tooltips,
 * whether interpolation is used, and a source mode that filters series. Subclasses call
 * isSeriesValid and isHitPointValid before updating a tooltip. setObservableSeries notifies
 * subclasses through onObservableSeriesDrasticallyChanged, but only when the reference changes.
 * func maps a series to the tooltip its info provider returns for this modifier type.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IRenderableSeries, ISeriesTooltip> {

    public static final float CURSOR_XY_OFFSET = 6f;

    private boolean useInterpolation;
    private ObservableCollection<IRenderableSeries> observableSeries;
    private SourceMode sourceMode = SourceMode.AllVisibleSeries;

    protected TooltipBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    /**
     * Visibility is only checked for AllVisibleSeries, so under SelectedSeries a hidden but
     * selected series still matches; a mode not named here matches nothing.
     */
    private boolean matchesSourceMode(IRenderableSeries series) {
        SourceMode mode = getSourceMode();
        return (mode == SourceMode.AllSeries) || (series.getIsVisible() && mode == SourceMode.AllVisibleSeries) || (series.getIsSelected() && mode == SourceMode.SelectedSeries) || (!series.getIsSelected() && mode == SourceMode.UnselectedSeries);
    }

    public final ObservableCollection<IRenderableSeries> getObservableSeries() {
        return observableSeries;
    }

    public final SourceMode getSourceMode() {
        return sourceMode;
    }

    public final boolean getUseInterpolation() {
        return useInterpolation;
    }

    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        // A hit outside the data bounds is accepted without interpolation but rejected once
        // interpolation is on.
        boolean result = ((!hitTestInfo.isEmpty()) && hitTestInfo.isHit);

        if (useInterpolation) {
            result = result && hitTestInfo.isWithinDataBounds;
        }

        return result;
    }

    protected boolean isSeriesValid(IRenderableSeries series) {
        return (series != null) && matchesSourceMode(series) && series.hasDataSeries();
    }

    public final void setObservableSeries(ObservableCollection<IRenderableSeries> observableSeries) {
        // Compared by reference, so setting the same instance again, or null twice, does not fire
        // the change hook.
        if (this.observableSeries == observableSeries) {
            return;
        }
        this.observableSeries = observableSeries;
        onObservableSeriesDrasticallyChanged();
    }

    public final void setSourceMode(SourceMode sourceMode) {
        // No refresh is triggered; the new mode applies on the next isSeriesValid check.
        this.sourceMode = sourceMode;
    }

    public final void setUseInterpolation(boolean useInterpolation) {
        this.useInterpolation = useInterpolation;
    }

    abstract protected void onObservableSeriesDrasticallyChanged();

    public ISeriesTooltip func(IRenderableSeries v) {
        return v.getSeriesInfoProvider().getSeriesTooltip(modifierType);
    }
}

/*
 * Holds the series-selection rules for pie tooltip behaviors. Which series qualify depends on
 * sourceMode, and a qualifying series must also be non-null and have segments. Setting a different
 * observable series collection notifies subclasses through onObservableSeriesDrasticallyChanged,
 * and func supplies each series's tooltip from its info provider.
 */
package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.SourceMode;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipBehaviorBase<T extends IPieChartModifier> extends ModifierBehavior<T> implements Func1<IPieRenderableSeries, IPieSeriesTooltip> {

	protected static final float CURSOR_XY_OFFSET = 6.0f;
	private SourceMode sourceMode = SourceMode.AllVisibleSeries;
	private ObservableCollection<IPieRenderableSeries> observableSeries;

	protected PieChartTooltipBehaviorBase(final Class<T> modifierType) {
		super(modifierType);
	}

	/**
	 * AllSeries includes every series and AllVisibleSeries only visible ones; any other mode
	 * excludes all series.
	 */
	private boolean shouldIncludeSeries(final IPieRenderableSeries series) {
		final SourceMode sourceMode = this.getSourceMode();
		return sourceMode == SourceMode.AllSeries || (series.getIsVisible() && sourceMode == SourceMode.AllVisibleSeries);
	}

	public final ObservableCollection<IPieRenderableSeries> getObservableSeries() {
		return this.observableSeries;
	}

	public final SourceMode getSourceMode() {
		return this.sourceMode;
	}

	protected boolean isHitPointValid(final PieHitTestInfo hitTestInfo) {
		// Requires an actual hit on a non-empty result; being merely inside the data bounds is not
		// enough.
		return !hitTestInfo.isEmpty() && hitTestInfo.isHit;
	}

	protected boolean isSeriesValid(final IPieRenderableSeries series) {
		return series != null && this.shouldIncludeSeries(series) && series.hasSegments();
	}

	public final void setObservableSeries(final ObservableCollection<IPieRenderableSeries> observableSeries) {
		// The identity check avoids a redundant notification; null is stored and reported like any
		// other collection.
		if (this.observableSeries == observableSeries) {
			return;
		}
		this.observableSeries = observableSeries;
		this.onObservableSeriesDrasticallyChanged();
	}

	public final void setSourceMode(final SourceMode sourceMode) {
		// Not checked for equality and triggers nothing; the new mode applies the next time
		// isSeriesValid runs.
		this.sourceMode = sourceMode;
	}

	protected abstract void onObservableSeriesDrasticallyChanged();

	@Override
	public IPieSeriesTooltip func(final IPieRenderableSeries series) {
		return series.getSeriesInfoProvider().getSeriesTooltip();
	}

}

/*
 * Shows series tooltips on a pie chart at the touch or cursor point. Placement is delegated to a
 * TooltipLayoutHelper, which receives the observable series through a ProjectionCollection built
 * on this behavior's func and calls back into tryUpdateTooltip for each tooltip. The helper
 * follows the behavior's lifecycle: it is attached after the base and detached before it, and its
 * tooltip is removed on end and clear.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ProjectionCollection;

public class PieChartTooltipBehavior<T extends IPieChartModifier> extends PieChartTooltipBehaviorBase<T> implements TooltipLayoutHelper.SeriesTooltipCallback<IPieSeriesTooltip> {

	private final PieHitTestInfo hitTestInfo = new PieHitTestInfo();
	private final TooltipLayoutHelper<IPieRenderableSeries, IPieSeriesTooltip> tooltipHelper;

	public PieChartTooltipBehavior(final Class<T> modifierType, final int tooltipLayoutId) {
		super(modifierType);
		// This behavior is passed twice: as the projection's Func1 supplying series tooltips, and
		// as the callback that updates them.
		this.tooltipHelper = new TooltipLayoutHelper<>(tooltipLayoutId, new ProjectionCollection<>(this), this);
	}

	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider) {
		super.applyThemeProvider(themeProvider);
		this.tooltipHelper.applyThemeProvider(themeProvider);
	}

	@Override
	public void attachTo(final IServiceContainer services) {
		super.attachTo(services);
		this.tooltipHelper.attachTo(services);
	}

	@Override
	public void clear() {
		// The tooltip is removed before the base clear resets the last point.
		this.tooltipHelper.tryRemoveTooltip();
		super.clear();
	}

	@Override
	public void detach() {
		this.tooltipHelper.detach();
		super.detach();
	}

	public TooltipPosition getTooltipPosition() {
		return this.tooltipHelper.getTooltipPosition();
	}

	@Override
	public void onBeginUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onBeginUpdate(arg, isSourceTouches);
		// The base still records the point when disabled; only the tooltip update is skipped.
		if (this.getIsEnabled()) {
			this.tooltipHelper.tryUpdateTooltip(arg);
		}
	}

	@Override
	public void onEndUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onEndUpdate(arg, isSourceTouches);
		// The tooltip is removed whatever the enabled state.
		this.tooltipHelper.tryRemoveTooltip();
	}

	@Override
	protected void onObservableSeriesDrasticallyChanged() {
		// Hands the new collection to the helper so its projection follows the same series.
		this.tooltipHelper.setObservableSeries(this.getObservableSeries());
	}

	@Override
	public void onUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onUpdate(arg, isSourceTouches);
		if (this.getIsEnabled()) {
			this.tooltipHelper.tryUpdateTooltip(arg);
		}
	}

	public void setTooltipPosition(final TooltipPosition tooltipBehavior) {
		this.tooltipHelper.setTooltipPosition(tooltipBehavior);
	}

	/**
	 * Hit-tests the tooltip's series with the shared hitTestInfo and returns true only after a
	 * valid hit has updated the tooltip. For example, a hidden series under AllVisibleSeries
	 * returns false without any hit test. The shared hit info is overwritten by the next call.
	 */
	@Override
	public boolean tryUpdateTooltip(final IPieSeriesTooltip tooltip, final float x, final float y) {
		final IPieRenderableSeries renderableSeries = tooltip.getRenderableSeries();
		if (this.isSeriesValid(renderableSeries)) {
			renderableSeries.hitTest(this.hitTestInfo, x, y);
			if (this.isHitPointValid(this.hitTestInfo)) {
				tooltip.update(this.hitTestInfo);
				return true;
			}
		}

		return false;
	}
}

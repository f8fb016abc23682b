/*
 * Keeps one tooltip per axis for the X and Y axis collections and drives them through the gesture
 * lifecycle. Setting an axis collection points the matching ProjectionCollection at it, and func
 * supplies a themed tooltip for each axis. Begin and update calls refresh the tooltips only while
 * attached and enabled; end and clear remove every tooltip from its axis modifier surface.
 * Subclasses decide how each tooltip is updated through updateXAxisTooltip and updateYAxisTooltip.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

public abstract class AxisTooltipsBehaviorBase<T extends IChartModifier> extends ModifierBehavior<T> implements Func1<IAxis, IAxisTooltip> {

	private ObservableCollection<IAxis> xAxes, yAxes;
	/**
	 * Built with this behavior as its Func1, so the tooltips in both projections come from func
	 * below.
	 */
	private final ProjectionCollection<IAxisTooltip, IAxis> xAxisTooltips = new ProjectionCollection<>(this);
	private final ProjectionCollection<IAxisTooltip, IAxis> yAxisTooltips = new ProjectionCollection<>(this);

	protected AxisTooltipsBehaviorBase(final Class<T> modifierType) {
		super(modifierType);
	}

	/**
	 * Tooltips are only taken off their surfaces and stay in the projections, so the next update
	 * can place the same objects again.
	 */
	private void removeAllTooltips() {
		for (final IAxisTooltip tooltip : this.xAxisTooltips) {
			this.tryRemoveTooltip(tooltip);
		}
		for (final IAxisTooltip tooltip : this.yAxisTooltips) {
			this.tryRemoveTooltip(tooltip);
		}
	}

	/**
	 * X-axis tooltips update for any source, but Y-axis tooltips update only for touch points.
	 * When detached or disabled nothing changes, and tooltips already shown stay where they are.
	 */
	private void updateTooltips(final PointF point, final boolean isSourceTouches) {
		if (this.isAttached() && this.getIsEnabled()) {
			for (final IAxisTooltip tooltip : this.xAxisTooltips) {
				this.updateXAxisTooltip(tooltip, point);
			}
			if (isSourceTouches) {
				for (final IAxisTooltip tooltip : this.yAxisTooltips) {
					this.updateYAxisTooltip(tooltip, point);
				}
			}
		}
	}

	/**
	 * Re-themes tooltips that already exist; tooltips created later are themed inside func.
	 */
	@Override
	public void applyThemeProvider(final IThemeProvider themeProvider) {
		super.applyThemeProvider(themeProvider);
		for (final IAxisTooltip tooltip : this.xAxisTooltips) {
			this.applyThemeProvider(themeProvider, tooltip);
		}
		for (final IAxisTooltip tooltip : this.yAxisTooltips) {
			this.applyThemeProvider(themeProvider, tooltip);
		}
	}

	@Override
	public void clear() {
		super.clear();
		this.removeAllTooltips();
	}

	public final ObservableCollection<IAxis> getObservableXAxes() {
		return this.xAxes;
	}

	public final ObservableCollection<IAxis> getObservableYAxes() {
		return this.yAxes;
	}

	@Override
	public void onBeginUpdate(final PointF point, final boolean isSourceTouches) {
		super.onBeginUpdate(point, isSourceTouches);
		this.updateTooltips(point, isSourceTouches);
	}

	@Override
	public void onEndUpdate(final PointF point, final boolean isSourceTouches) {
		super.onEndUpdate(point, isSourceTouches);
		// Removal happens whatever the enabled state, so tooltips placed earlier disappear at the
		// end of every gesture.
		this.removeAllTooltips();
	}

	@Override
	public void onUpdate(final PointF point, final boolean isSourceTouches) {
		super.onUpdate(point, isSourceTouches);
		this.updateTooltips(point, isSourceTouches);
	}

	public final void setObservableXAxes(final ObservableCollection<IAxis> xAxes) {
		// The identity check skips re-projecting when the same collection is set again; null is
		// stored and forwarded like any other value.
		if (this.xAxes == xAxes) {
			return;
		}
		this.xAxes = xAxes;
		this.xAxisTooltips.setSourceCollection(xAxes);
	}

	public final void setObservableYAxes(final ObservableCollection<IAxis> yAxes) {
		if (this.yAxes == yAxes) {
			return;
		}
		this.yAxes = yAxes;
		this.yAxisTooltips.setSourceCollection(yAxes);
	}

	protected void tryAddTooltip(final IAxisTooltip tooltip) {
		tooltip.placeInto(tooltip.getAxis().getAxisModifierSurface());
	}

	protected void tryRemoveTooltip(final IAxisTooltip tooltip) {
		tooltip.removeFrom(tooltip.getAxis().getAxisModifierSurface());
	}

	@Override
	public IAxisTooltip func(final IAxis axis) {
		// Reads parentSurface, which is only set by attachTo, so projecting axes before attachment
		// would dereference null.
		final IAxisTooltip tooltip = axis.getAxisInfoProvider().getAxisTooltip(this.modifierType);
		this.applyThemeProvider(ThemeManager.getThemeProvider(this.parentSurface.getTheme()), tooltip);
		return tooltip;
	}

	protected void applyThemeProvider(final IThemeProvider themeProvider, final IAxisTooltip tooltip) {
		tooltip.applyThemeProvider(themeProvider);
	}

	protected abstract void updateXAxisTooltip(final IAxisTooltip tooltip, final PointF point);

	protected abstract void updateYAxisTooltip(final IAxisTooltip tooltip, final PointF point);

}

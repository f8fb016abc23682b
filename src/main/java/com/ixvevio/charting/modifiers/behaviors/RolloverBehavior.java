/*
 * Rollover behavior that keeps one vertical slice in the base's slice list and moves it to each
 * gesture point. It also drives a companion drawable behavior that draws the line at that point.
 * The companion is attached and enabled before the base attaches, and it is cleared and detached
 * after the base.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.core.IServiceContainer;

public class RolloverBehavior<T extends RolloverModifier> extends VerticalSliceBehaviorBase<T> {

	private final Slice verticalSlice;

	/**
	 * Attached through the static helper with isEnabled true, so the line behavior is enabled on
	 * every attach.
	 */
	private final DrawableBehavior verticalLineBehavior = new RolloverVerticalLineDrawableBehavior<RolloverModifier>(RolloverModifier.class);

	public RolloverBehavior(final Class<T> modifierType) {
		super(modifierType);

		// Create a new Slice to store the coordinate.
		this.verticalSlice = new Slice(this);

		// Add the slice to the list of slices handled by the base
		this.slices.add(this.verticalSlice);
	}

	@Override
	public void attachTo(final IServiceContainer services) {
		// The static helper does nothing when the modifier is not attached, which leaves the line
		// behavior detached.
		attachTo(verticalLineBehavior, services.getService(IChartModifier.class), true);
		super.attachTo(services);
	}

	@Override
	public void clear() {
		super.clear();
		this.verticalLineBehavior.clear();
	}

	@Override
	public void detach() {
		super.detach();
		this.verticalLineBehavior.detach();
	}

	@Override
	public void onBeginUpdate(final PointF arg, final boolean isSourceTouches) {
		final PointF xyCoordinate = this.verticalSlice.xyCoordinate;
		// The slice coordinate is set before super runs, so the base already sees the new point.
		xyCoordinate.set(arg);
		super.onBeginUpdate(arg, isSourceTouches);
		this.verticalLineBehavior.onBeginUpdate(xyCoordinate, isSourceTouches);
	}

	@Override
	public void onEndUpdate(final PointF arg, final boolean isSourceTouches) {
		super.onEndUpdate(arg, isSourceTouches);
		this.verticalLineBehavior.onEndUpdate(arg, isSourceTouches);
	}

	@Override
	public void onUpdate(final PointF arg, final boolean isSourceTouches) {
		final PointF xyCoordinate = this.verticalSlice.xyCoordinate;
		xyCoordinate.set(arg);
		// Passes the slice's own point object onward; it holds the same values as arg.
		super.onUpdate(xyCoordinate, isSourceTouches);
		this.verticalLineBehavior.onUpdate(xyCoordinate, isSourceTouches);
	}

}

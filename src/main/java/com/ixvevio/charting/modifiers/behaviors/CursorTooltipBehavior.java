/*
 * Cursor tooltip behavior that responds only to touch-sourced points and hit-tests each series
 * with a vertical slice through the point. A non-touch update is treated as the end of the
 * interaction, and a touch end also forgets the last point.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.CursorModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;

public class CursorTooltipBehavior<T extends CursorModifier> extends TooltipBehavior<T> {

	public CursorTooltipBehavior(final Class<T> modifierType, final int tooltipLayoutId) {
		super(modifierType, tooltipLayoutId);
	}

	@Override
	protected boolean isHitPointValid(final HitTestInfo hitTestInfo) {
		// Accepts a non-empty result that either hits a point or lies within the data bounds,
		// which is looser than requiring a hit.
		return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isWithinDataBounds);
	}

	@Override
	public void onBeginUpdate(final PointF point, final boolean isSourceTouches) {
		if (isSourceTouches) {
			super.onBeginUpdate(point, isSourceTouches);
		}
	}

	@Override
	public void onEndUpdate(final PointF point, final boolean isSourceTouches) {
		super.onEndUpdate(point, isSourceTouches);
		if (isSourceTouches) {
			// Only a touch end clears the point, which makes isLastPointValid false until the next
			// begin or update.
			this.resetLastUpdatePoint();
		}
	}

	@Override
	public void onUpdate(final PointF point, final boolean isSourceTouches) {
		if (isSourceTouches) {
			super.onUpdate(point, isSourceTouches);
		} else {
			// Reached with isSourceTouches false, so onEndUpdate records the point but does not
			// reset it.
			this.onEndUpdate(point, isSourceTouches);
		}
	}

	@Override
	protected void updateHitTestInfo(final HitTestInfo hitTestInfo, final IRenderableSeries renderableSeries, final float x, final float y) {
		renderableSeries.verticalSliceHitTest(hitTestInfo, x, y);
	}

}

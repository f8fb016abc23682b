/*
 * Draws the rollover line on the overlay at the last recorded point, and only when the modifier's
 * getDrawVerticalLine is true. The line is vertical at that x when the X axis is horizontal, and
 * horizontal at that y otherwise.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Path;

import com.ixvevio.charting.modifiers.RolloverModifier;
import com.ixvevio.charting.visuals.axes.IAxis;

public class RolloverVerticalLineDrawableBehavior<T extends RolloverModifier> extends DrawableBehavior<T> {

	private final Path linePath = new Path();

	public RolloverVerticalLineDrawableBehavior(final Class<T> clazz) {
		super(clazz);
	}

	@Override
	protected void onDrawOverlay(final Canvas canvas) {
		if (this.isLastPointValid()) {
			final IAxis xAxis = this.modifier.getXAxis();
			// A null X axis counts as not horizontal, so the line runs across at y.
			final boolean isHorizontalAxis = xAxis != null && xAxis.isHorizontalAxis();
			if (this.modifier.getDrawVerticalLine()) {
				if (isHorizontalAxis) {
					this.linePath.moveTo(this.lastUpdatePoint.x, 0);
					this.linePath.lineTo(this.lastUpdatePoint.x, canvas.getHeight());
				} else {
					this.linePath.moveTo(0, this.lastUpdatePoint.y);
					this.linePath.lineTo(canvas.getWidth(), this.lastUpdatePoint.y);
				}
				canvas.drawPath(this.linePath, this.modifier.getVerticalLinePaint());
				// Rewinding empties the path, so the next draw starts a fresh line instead of
				// adding to the old one.
				this.linePath.rewind();
			}
		}
	}
}

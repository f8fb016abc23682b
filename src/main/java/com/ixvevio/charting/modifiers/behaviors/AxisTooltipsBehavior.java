/*
 * Shows one tooltip per axis with the data value under the current touch or cursor point. For each
 * axis tooltip the base class hands over, updateTooltipForPoint translates the point into that
 * axis's coordinate space and picks x or y by the calculator's orientation. It then either places
 * and positions the tooltip or removes it when the coordinate falls outside the axis layout. The
 * tempPoint and the single TooltipLayoutUpdater are shared by every call, so updates must not
 * overlap.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisTooltip;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;

public class AxisTooltipsBehavior<T extends IChartModifier> extends AxisTooltipsBehaviorBase<T> implements Func1<IAxis, IAxisTooltip> {

	/**
	 * Scratch point reused by every update so translation allocates nothing; its contents are
	 * overwritten on each call.
	 */
	private final PointF tempPoint = new PointF();
	private final TooltipLayoutUpdater layoutUpdater = new TooltipLayoutUpdater();

	public AxisTooltipsBehavior(Class<T> modifierType) {
		super(modifierType);
	}

	/**
	 * Inclusive range from 0 to the layout size along the axis direction; for example, width 300
	 * accepts 0 and 300 but rejects -1 and 300.5.
	 */
	private static boolean isWithinAxisBounds(final IAxis axis, final float coordinate) {
		if (axis.isHorizontalAxis()) {
			return coordinate <= axis.getLayoutWidth() && coordinate >= 0;
		} else {
			return coordinate <= axis.getLayoutHeight() && coordinate >= 0;
		}
	}

	/**
	 * A horizontal axis moves the tooltip to x. A vertical axis ignores x and pins the tooltip to
	 * the left edge for Auto or Right alignment, and to the right edge for any other alignment.
	 */
	private static void applyXPosition(final IAxis axis, final CanvasLayout.LayoutParams lp, final float x) {
		if (axis.isHorizontalAxis()) {
			lp.setLeftWithAlignment((int) x, 1);
		} else {
			final AxisAlignment axisAlignment = axis.getAxisAlignment();
			if (axisAlignment == AxisAlignment.Auto || axisAlignment == AxisAlignment.Right) {
				lp.setLeft(0);
			} else {
				lp.setRight(0);
			}
		}
	}

	/**
	 * Mirror of applyXPosition: a vertical axis moves the tooltip to y. A horizontal axis ignores
	 * y and pins the tooltip to the top for Auto or Bottom alignment, and to the bottom otherwise.
	 */
	private static void applyYPosition(final IAxis axis, final CanvasLayout.LayoutParams lp, final float y) {
		if (axis.isHorizontalAxis()) {
			final AxisAlignment axisAlignment = axis.getAxisAlignment();
			if (axisAlignment == AxisAlignment.Auto || axisAlignment == AxisAlignment.Bottom) {
				lp.setTop(0);
			} else {
				lp.setBottom(0);
			}
		} else {
			lp.setTopWithAlignment((int) y, 4);
		}
	}

	private void updateTooltipForPoint(final IAxisTooltip tooltip, final PointF point) {
		final IAxis axis = tooltip.getAxis();
		this.tempPoint.set(point);
		// The copy is translated in place and the caller's point is left as given. The bounds
		// check below uses the translated coordinate, while the data value is computed from the
		// untranslated point.
		this.modifier.getModifierSurface().translatePoint(this.tempPoint, axis);

		final float xyCoordinate, value;
		final ICoordinateCalculator calculator = axis.getCurrentCoordinateCalculator();
		// Orientation here comes from the calculator, whereas isWithinAxisBounds decides by
		// axis.isHorizontalAxis.
		if (calculator.isHorizontalAxisCalculator()) {
			xyCoordinate = this.tempPoint.x;
			value = point.x;
		} else {
			xyCoordinate = this.tempPoint.y;
			value = point.y;
		}

		if (isWithinAxisBounds(axis, xyCoordinate)) {
			tooltip.update(calculator.getDataValue(value));
			this.tryAddTooltip(tooltip);
			// The finally block makes dispose run even if updateTooltip throws, so the shared
			// updater never keeps a stale axis into the next call.
			try {
				this.layoutUpdater.setAxisAndOffset(axis, xyCoordinate);
				tooltip.updateTooltip(this.layoutUpdater);
			} finally {
				this.layoutUpdater.dispose();
			}
		} else {
			// An out-of-range coordinate takes the tooltip off the axis surface instead of
			// clamping it to the edge.
			tooltip.removeFrom(axis.getAxisModifierSurface());
		}

	}

	@Override
	protected void updateXAxisTooltip(final IAxisTooltip tooltip, final PointF arg) {
		this.updateTooltipForPoint(tooltip, arg);
	}

	@Override
	protected void updateYAxisTooltip(final IAxisTooltip tooltip, final PointF arg) {
		this.updateTooltipForPoint(tooltip, arg);
	}

	/**
	 * Layout callback handed to the tooltip. Its axis is valid only between setAxisAndOffset and
	 * dispose; dispose clears the axis but leaves the last offset in place.
	 */
	private static final class TooltipLayoutUpdater extends DisposableBase implements Action1 {

		private IAxis axis;
		private float offset;

		private void applyPosition(final CanvasLayout.LayoutParams lp) {
			// The same offset goes to both helpers, and each one uses it only when it matches the
			// axis orientation.
			AxisTooltipsBehavior.applyXPosition(this.axis, lp, this.offset);
			AxisTooltipsBehavior.applyYPosition(this.axis, lp, this.offset);
		}

		/**
		 * Without CanvasLayout params, fresh WRAP_CONTENT params are positioned and set on the
		 * view. Otherwise the existing params are changed in place, which the view does not notice
		 * by itself, so layout and redraw are requested explicitly.
		 */
		public void applyLayout(final View view) {
			final CanvasLayout.LayoutParams lp = Guard.as(view.getLayoutParams(), CanvasLayout.LayoutParams.class);
			if (lp == null) {
				final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				this.applyPosition(layoutParams);
				view.setLayoutParams(layoutParams);
			} else {
				this.applyPosition(lp);
				view.requestLayout();
				view.invalidate();
			}
		}

		public void setAxisAndOffset(final IAxis axis, final float offset) {
			this.axis = axis;
			this.offset = offset;
		}

		@Override
		public void dispose() {
			this.axis = null;
		}

		@Override
		public void execute(final Object layout) {
			this.applyLayout((View) layout);
		}

	}

}

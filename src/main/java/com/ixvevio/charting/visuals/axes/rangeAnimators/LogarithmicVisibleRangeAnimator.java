/*
 * Animates a logarithmic axis's visible range by interpolating the logs of its bounds instead of
 * the bounds, so each frame scales the range by a steady ratio. animate() takes the logs of the
 * current and target min and max in the axis's base and stores the start logs and their deltas.
 * onAnimationUpdate adds the animated fraction of each delta and raises the base to the result.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.model.IRange;

/**
 * Defines an implementation of %IVisibleRangeAnimatorBase which animates the visible range using log values. This can offer better animation appearance on a
 * LogarithmicAxis
 */
public class LogarithmicVisibleRangeAnimator extends VisibleRangeAnimatorBase<ILogarithmicNumericAxis>
{
	private double startLogDelta;
	private double endLogDelta;
	/**
	 * Log of the visible max at the moment animate() was called. Interpolation of the max starts
	 * here.
	 */
	private double logEndMax;
	/**
	 * Log of the visible min at the moment animate() was called. Interpolation of the min starts
	 * here.
	 */
	private double logEndMin;

	public LogarithmicVisibleRangeAnimator()
	{
		super(ILogarithmicNumericAxis.class);
	}

	@Override
	public void animate(IRange finalVisibleRange, long duration)
	{
		if (!isAttached())
		{
			return;
		}

		IRange visibleRange = axis.getVisibleRange();
		double startVisibleRange = visibleRange.getMinAsDouble();
		double endVisibleRange = visibleRange.getMaxAsDouble();
		logEndMin = toLogValue(startVisibleRange);
		logEndMax = toLogValue(endVisibleRange);

		double startRange = finalVisibleRange.getMinAsDouble();
		double endRange = finalVisibleRange.getMaxAsDouble();
		startLogDelta = toLogValue(startRange) - logEndMin;
		endLogDelta = toLogValue(endRange) - logEndMax;

		animator.setDuration(duration);
		animator.start();
	}

	private double toLogValue(double value)
	{
		return DoubleUtil.log(value, axis.getLogarithmicBase());
	}

	private double fromLogValue(double logValue)
	{
		// Inverse of toLogValue. Base 10 and a log value of 3 give 1000.
		return Math.pow(axis.getLogarithmicBase(), logValue);
	}

	@Override
	public void onAnimationUpdate(ValueAnimator a)
	{
		float fraction = a.getAnimatedFraction();
		// With base 10, moving from 10..1000 to 100..10000 gives a log min of 1 and a delta of 1.
		// At fraction 0.5 the log min is 1.5, which maps to about 31.6, not the linear midpoint
		// 55.
		double logCurrentMin = logEndMin + fraction * startLogDelta;
		double logCurrentMax = logEndMax + fraction * endLogDelta;

		double currentMin = fromLogValue(logCurrentMin);
		double currentMax = fromLogValue(logCurrentMax);

		axis.getVisibleRange().setMinMaxDouble(currentMin, currentMax);
	}
}

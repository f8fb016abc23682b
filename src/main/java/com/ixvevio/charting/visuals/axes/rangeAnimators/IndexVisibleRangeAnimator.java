/*
 * Animates the visible range of an index-based axis in index space rather than value space.
 * animate() uses the axis's current index calculator to turn the current and target bounds into
 * indices, and stores the start indices and the distance to each target index. Each
 * onAnimationUpdate adds the animated fraction of those distances and maps the resulting indices
 * back to values.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import android.animation.ValueAnimator;

import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;
import com.ixvevio.charting.visuals.axes.IIndexAxis;
import com.ixvevio.data.model.IRange;

/**
 * Defines an implementation of %IVisibleRangeAnimatorBase which animates the visible range using index values
 */
public class IndexVisibleRangeAnimator extends VisibleRangeAnimatorBase<IIndexAxis>
{
	/**
	 * Index distance from the start min to the target min. A start index of 10 and a target index
	 * of 30 give 20.
	 */
	private double startIndexDelta;
	private double startIndex;
	private double endIndexDelta;
	private double endIndex;

	public IndexVisibleRangeAnimator()
	{
		super(IIndexAxis.class);
	}

	@Override
	public void animate(IRange finalVisibleRange, long duration)
	{
		if (!isAttached())
		{
			return;
		}

		IRange visibleRange = axis.getVisibleRange();
		IIndexCalculator indexCalc = axis.getCurrentIndexCalculator();
		double startVisibleRange = visibleRange.getMinAsDouble();
		double endVisibleRange = visibleRange.getMaxAsDouble();
		// Storing indices rather than values makes the motion linear in index steps, whatever
		// value gaps lie between them.
		startIndex = indexCalc.getIndex(startVisibleRange);
		endIndex = indexCalc.getIndex(endVisibleRange);

		double startRange = finalVisibleRange.getMinAsDouble();
		double endRange = finalVisibleRange.getMaxAsDouble();
		startIndexDelta = indexCalc.getIndex(startRange) - startIndex;
		endIndexDelta = indexCalc.getIndex(endRange) - endIndex;

		animator.setDuration(duration);
		animator.start();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator a)
	{
		float fraction = a.getAnimatedFraction();
		double deltaMin = startIndexDelta * fraction;
		double deltaMax = endIndexDelta * fraction;

		// The calculator is read again on every frame instead of being kept from animate(). At
		// fraction 0.5, with startIndex 10 and startIndexDelta 20, the min index is 20, and
		// getValue maps it back to a value.
		IIndexCalculator indexCalc = axis.getCurrentIndexCalculator();
		double min = indexCalc.getValue(startIndex + deltaMin);
		double max = indexCalc.getValue(endIndex + deltaMax);

		axis.getVisibleRange().setMinMaxDouble(min, max);
	}
}

package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.charting.visuals.axes.IAxisCore;

/**
 * Defines an implementation of %IVisibleRangeAnimator which animates the visible range using standard (linear) maths
 */
public class VisibleRangeAnimator extends VisibleRangeAnimatorBase<IAxisCore>
{
	/**
	 * Uses the base class's linear interpolation, so any IAxisCore axis is accepted.
	 */
	public VisibleRangeAnimator()
	{
		super(IAxisCore.class);
	}
}

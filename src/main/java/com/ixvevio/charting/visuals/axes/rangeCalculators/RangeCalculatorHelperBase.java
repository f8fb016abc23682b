/*
 * Caches an axis's data range and maximum range, and recomputes each one only when it is marked
 * dirty or a caller forces it. onDataRangeChanged marks both dirty, and attachTo calls it so the
 * first reads compute. The maximum range copies the data range, is widened when its width is zero,
 * and is padded by the axis grow-by. If it is still undefined, it is replaced by the visible or
 * default range. Subclasses supply updateDataRange.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

public abstract class RangeCalculatorHelperBase<T extends Comparable<T>, TAxis extends IAxisCore>
		implements IRangeCalculationHelperBase<T>
{
	protected final static double ZERO_RANGE_GROW_BY = .01d;
	private final Class axisType;
	/**
	 * These range instances are created once and changed in place. Callers get the same objects
	 * back, so their contents change on the next recalculation.
	 */
	protected final IRange<T> maximumRange;
	protected final IRange<T> dataRange;
	protected final IMath<T> math;
	protected TAxis axis;

	/**
	 * volatile, so a dirty mark set on another thread is seen by the next getter call.
	 */
	private volatile boolean maximumRangeDirty;
	private volatile boolean dataRangeDirty;
	private boolean attached;

	protected RangeCalculatorHelperBase(Class<TAxis> axisType, IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math)
	{
		this.axisType = axisType;
		this.maximumRange = maximumRange;
		this.dataRange = dataRange;
		this.math = math;

	}

	@Override
	public void attachTo(IServiceContainer services)
	{
		this.axis = (TAxis) services.getService(axisType);
		this.attached = true;
		onDataRangeChanged();
	}

	protected void coerceUndefinedRange(IRange<T> actualRange)
	{
		IRange visibleRange = axis.getVisibleRange();
        // An undefined visible range falls back to the axis's default non-zero range.
        if (visibleRange == null || !visibleRange.getIsDefined())
        {
            visibleRange = axis.getDefaultNonZeroRange();
        }
        actualRange.setMinMaxDouble(visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
	}

	protected void coerceZeroRange(IRange<T> actualRange)
	{
        actualRange.growBy(ZERO_RANGE_GROW_BY, ZERO_RANGE_GROW_BY);	
	}

	@Override
	public void detach()
	{
		this.attached = false;
		this.axis = null;
	}

	@Override
	public final IRange<T> getDataRange(boolean recalculateNow)
	{
		if (dataRangeDirty || recalculateNow)
		{
			try
			{
				updateDataRange(dataRange);
			}
			finally
			{
				// The flag is cleared even when the update throws, so a failed update is not
				// retried until the next change or forced call.
				dataRangeDirty = false;
			}
		}
		return dataRange;
	}

	@Override
	public final IRange<T> getMaximumRange(boolean recalculateNow)
	{
		if (maximumRangeDirty || recalculateNow)
		{
			try
			{
				updateMaximumRange(maximumRange, recalculateNow);
			}
			finally
			{
				maximumRangeDirty = false;
			}
		}
		return maximumRange;
	}

	protected void growBy(IRange<T> range, IRange<Double> growBy)
	{
		range.growBy(growBy.getMin(), growBy.getMax());
	}

	@Override
	public final boolean isAttached()
	{
		return attached;
	}

	@Override
	public void onDataRangeChanged()
	{
		dataRangeDirty = true;
		maximumRangeDirty = true;
	}

	protected abstract void updateDataRange(IRange<T> dataRange);

	protected void updateMaximumRange(IRange<T> maximumRange, boolean recalculateNow)
	{
		maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);

		if (attached)
		{
			// A forced maximum recalculation also forces the data range. Otherwise the cached data
			// range is reused unless it is dirty.
			IRange<T> dataRange = getDataRange(recalculateNow);

			maximumRange.set(dataRange);

			if (maximumRange.getIsZero())
			{
				coerceZeroRange(maximumRange);
			}

			IRange<Double> growBy = axis.getGrowBy();
			if (growBy != null)
			{
				growBy(maximumRange, growBy);
			}
		}

		// This also covers the detached case, where the range is still NaN.
		if (!maximumRange.getIsDefined())
		{
			coerceUndefinedRange(maximumRange);
		}
	}
}

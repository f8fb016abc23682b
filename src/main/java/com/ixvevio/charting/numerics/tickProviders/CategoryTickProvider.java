/*
 * Produces ticks for a category axis. It first checks the requested deltas and stores them
 * together with the raw range bounds and the visible bounds widened to whole numbers. It then
 * fills major ticks at multiples of the major delta over the raw bounds. Minor ticks go at
 * multiples of the minor delta that are not also multiples of the major delta.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.model.IRange;

public class CategoryTickProvider extends DeltaTickProvider<NumericDeltaCalculator> {

    private double rangeMinValue, rangeMaxValue;

    public CategoryTickProvider() {
        this(new NumericDeltaCalculator());
    }

    @Override
    protected boolean isParamsValid(final IRange tickRange, final Comparable minorDelta, final Comparable majorDelta) {
        guardDeltaValues(tickRange, minorDelta, majorDelta);

        currentMinorDelta = ComparableUtil.toDouble(minorDelta);
        currentMajorDelta = ComparableUtil.toDouble(majorDelta);
        rangeMinValue = tickRange.getMinAsDouble();
        rangeMaxValue = tickRange.getMaxAsDouble();
        // The visible bounds are widened to whole numbers, e.g. a range of 2.3 to 7.6 gives 2 to
        // 8, while updateTicks generates from the unrounded 2.3 to 7.6 kept in the private fields.
        currentVisibleRangeMin = Math.floor(rangeMinValue);
        currentVisibleRangeMax = Math.ceil(rangeMaxValue);

        // Unlike the base class, the lower-bound check here is applied to the major delta rather
        // than the minor one.
        return DoubleUtil.isRealNumber(currentMinorDelta) && DoubleUtil.isRealNumber(currentVisibleRangeMax) && DoubleUtil.isRealNumber(currentVisibleRangeMin) && Double.compare(currentMajorDelta, MIN_MINOR_DELTA_VALUE) >= 0;
    }

    @Override
    protected void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        TickValueGenerator.fillTicks(majorTicks,
                rangeMinValue,
                rangeMaxValue,
                currentMajorDelta,
                currentMajorDelta);

        TickValueGenerator.fillTicks(minorTicks,
                rangeMinValue,
                rangeMaxValue,
                currentMinorDelta,
                currentMajorDelta);
    }

    public CategoryTickProvider(final NumericDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }

}

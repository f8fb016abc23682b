/*
 * Fills major and minor ticks directly over the visible range and deltas stored by the shared
 * base, with no rounding of the range bounds.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;

public class NumericTickProvider extends NumericTickProviderBase {

    public NumericTickProvider() {
        this(new NumericDeltaCalculator());
    }

    @Override
    protected void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        TickValueGenerator.fillTicks(majorTicks,
                currentVisibleRangeMin,
                currentVisibleRangeMax,
                currentMajorDelta,
                currentMajorDelta);

        // Passing the major delta as the last argument makes this call keep only positions that
        // are not major ticks.
        TickValueGenerator.fillTicks(minorTicks,
                currentVisibleRangeMin,
                currentVisibleRangeMax,
                currentMinorDelta,
                currentMajorDelta);
    }

    public NumericTickProvider(final NumericDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }

}

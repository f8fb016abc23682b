/*
 * Converts both bounds to double with ComparableUtil, checks them, and passes them with the tick
 * settings to the subclass's calculateDeltaInternal.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;

public abstract class NumericDeltaCalculatorBase implements IDeltaCalculator {

    protected abstract IAxisDelta<Double> calculateDeltaInternal(double min, double max, int minorsPerMajor, int divisions);

    @Override
    public IAxisDelta<Double> getDeltaFromRange(Comparable<?> min, Comparable<?> max, int minorsPerMajor, int divisions) {
        final double dMin = ComparableUtil.toDouble(min);
        final double dMax = ComparableUtil.toDouble(max);
        // Bounds Guard does not accept as real numbers are rejected before any solver runs.
        Guard.argumentIsRealNumber(dMin);
        Guard.argumentIsRealNumber(dMax);
        return calculateDeltaInternal(dMin, dMax, minorsPerMajor, divisions);
    }

}

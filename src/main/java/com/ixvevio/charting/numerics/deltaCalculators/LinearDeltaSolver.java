/*
 * Computes a linear tick interval for a min and max. calculate asks calculateDelta for a nice
 * step, widens min and max outward to multiples of it, and stores minor and major steps in delta,
 * which stays zero until calculate runs. The log solver reuses calculateDelta and these fields.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.DoubleRange;

class LinearDeltaSolver {

    private static final double[] niceFactors = {1.0, 2.0, 3.0, 5.0, 7.0, 11.0, 13.0, 17.0};

    protected final double min;
    protected final double max;
    protected final DoubleRange range;
    protected final AxisDelta<Double> delta;
    protected final int minorsPerMajor;
    protected final int divisions;

    LinearDeltaSolver(double min, double max, int minorsPerMajor, int divisions) {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.min = min;
        this.max = max;
        range = new DoubleRange();
        delta = new AxisDelta<Double>(0.0, 0.0);
        this.minorsPerMajor = minorsPerMajor;
        // Stored as divisions - 1, at least 1: the number of steps calculateDelta aims for.
        this.divisions = Math.max(divisions - 1, 1);
    }

    /**
     * Takes the first nice factor not below value, then steps down by whole multiples of 1 /
     * 2^power while staying at or above value; with power 0, value 4 gives 5 - 1 = 4. A value
     * above 17 returns NaN.
     */
    private static double nearestNiceFactor(double power, double value) {
        final double kDivFactor = 1;
        final int length = niceFactors.length;
        double factor = Double.NaN;
        int i = 0;
        while (i < length) {
            double niceFactor = niceFactors[i];
            if (value <= niceFactor) {
                final double div = kDivFactor / Math.pow(2, power);
                final double roundUp = (niceFactor - value) / div;
                final double result = niceFactor - div * ((long) roundUp);
                factor = result;
                break;
            }
            ++i;
        }
        return factor;
    }

    private static double roundRatio(double d, double i, boolean roundToNearest) {
        double dd = d / i;

        dd = DoubleUtil.roundOff(dd, 1, true);
        if (roundToNearest) {
            dd = Math.round(dd);
        }
        return dd;
    }

    /**
     * Example: range 100 with 4 subdivisions: log 2 and ratio 1 give intd 25, then log 1 and ratio
     * 2.5 rounds to 3, so the interval is 30.
     */
    protected static double calculateDelta(double max, double min, int advisedSubdivisions) {
        final double range = max - min;

        double log = 0;
        if (range > 0) {
            log = Math.floor(Math.log10(range));
        }
        final double dec = Math.pow(10, log);
        final double intd = dec / advisedSubdivisions * nearestNiceFactor(log, roundRatio(range, dec, false));
        if (intd > 0) {
            log = Math.floor(Math.log10(intd));
        } else {
            log = 0;
        }
        final double val = Math.pow(10, log);
        return val * nearestNiceFactor(log, roundRatio(intd, val, true));
    }

    public void calculate() {
        final double interval = calculateDelta(max, min, divisions);
        // With an interval of 30, min 0 and max 100 widen to 0 and 120.
        final double minValue = Math.floor(min / interval) * interval;
        final double maxValue = Math.ceil(max / interval) * interval;

        final double minorDelta = interval / minorsPerMajor;
        final double majorDelta = interval;

        delta.setMinorMajorDelta(minorDelta, majorDelta);
        range.setMinMaxDouble(minValue, maxValue);
    }

    public final AxisDelta<Double> getDelta() {
        return delta;
    }

}

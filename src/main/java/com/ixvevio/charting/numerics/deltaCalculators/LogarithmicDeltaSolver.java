/*
 * Computes tick spacing for a logarithmic axis in exponent space. calculate rounds the exponents
 * of max and of the absolute min outward, gets a major step counted in powers from the linear
 * rule, splits one such power minorsPerMajor ways for the minor step, and sets range from
 * base^roundedLogMax down by at least one power.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;

class LogarithmicDeltaSolver extends LinearDeltaSolver {

    private final double logBase;

    LogarithmicDeltaSolver(double min, double max, double logBase, int minorTicks, int divisions) {
        super(min, max, minorTicks, divisions);
        this.logBase = logBase;
    }

    @Override
    public void calculate() {
        final double logMax = DoubleUtil.log(max, logBase);
        final double roundedLogMax = logMax > 0 ? Math.ceil(logMax) : Math.floor(logMax);
        final double logMinAbs = DoubleUtil.log(Math.abs(min), logBase);
        final double roundedLogMinAbs = Math.floor(logMinAbs);
        final boolean isMinNegative = Math.signum(min) == -1;
        final double viewSpan = isMinNegative ? roundedLogMax + roundedLogMinAbs : roundedLogMax - roundedLogMinAbs;
        final double range = Math.max(Math.abs(viewSpan), 1);
        final double intervalInPow = LinearDeltaSolver.calculateDelta(roundedLogMax, roundedLogMinAbs, divisions);

        final double minorDelta = (Math.pow(logBase, intervalInPow) - 1) / minorsPerMajor;
        final double majorDelta = intervalInPow;

        delta.setMinorMajorDelta(minorDelta, majorDelta);

        // Example: min 1, max 1000, base 10 give exponents 0 and 3, a span of 3 and a range of 1
        // to 1000.
        final double maxRvRanged = Math.pow(logBase, roundedLogMax);
        final double minRvRanged = maxRvRanged / Math.pow(logBase, range);

        this.range.setMinMaxDouble(minRvRanged, maxRvRanged);
    }

}

/*
 * Works out a round tick interval for a long span when the date table gives no answer. The
 * constructor runs calculate, which rounds the span up to 1, 2, 5 or 10 times a power of ten,
 * divides by divisions - 1 and rounds that share to the nearest such value; createDelta splits the
 * interval into minorsPerMajor minor steps by integer division.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.LongRange;

class DateDeltaSolver {

    private final long min;
    private final long max;
    private final int minorsPerMajor;
    private final int divisions;

    private long interval;
    private LongRange range;

    public DateDeltaSolver(long min, long max, int minorsPerMajor, int divisions) {
        // Requires minorsPerMajor of at least 1, since createDelta divides by it.
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.min = min;
        this.max = max;
        this.minorsPerMajor = minorsPerMajor;
        this.divisions = divisions;
        calculate();
    }

    private void calculate() {
        final int advisedSubdivisions = Math.max(divisions - 1, 1);
        final long viewSpan = max - min;
        final long viewNiceDelta = roundToNiceValue(viewSpan, false);
        final long deltaAdvisedSubdivisions = viewNiceDelta / advisedSubdivisions;
        // Example: span 3500 with 8 divisions rounds up to 5000, and 5000 / 7 = 714 rounds to
        // 1000; with 5 minors per major that gives 200 and 1000. A share of 0 falls back to 1, so
        // the divisions below never divide by zero.
        final long deltaCalculated = deltaAdvisedSubdivisions > 0 ? roundToNiceValue(deltaAdvisedSubdivisions, true) : 1;

        interval = deltaCalculated;

        final long rvMin = min / interval * interval;
        final long rvMax = max / interval * interval;

        range = new LongRange(rvMin, rvMax);
    }

    private long roundToNiceValue(double range, boolean fromRoundToNearest) {
        double logDec = 0;
        if (range > 0) {
            logDec = Math.floor(Math.log10(range));
        }

        final double value = range / Math.pow(10, logDec);
        long factor = 10;

        final double rvValue = DoubleUtil.roundOff(value, 1, true);
        // Nearest mode sends a leading value from 7 upward to 10, ceiling mode anything above 5.
        if (fromRoundToNearest) {
            if (rvValue < 1.5) {
                factor = 1;
            } else if (rvValue < 3) {
                factor = 2;
            } else if (rvValue < 7) {
                factor = 5;
            }
        } else {
            if (rvValue <= 1) {
                factor = 1;
            } else if (rvValue <= 2) {
                factor = 2;
            } else if (rvValue <= 5) {
                factor = 5;
            }
        }

        return (long) (factor * Math.pow(10, logDec));
    }

    public final AxisDelta createDelta() {
        final long minorTick = interval / minorsPerMajor;
        final long majorTick = interval;

        return new AxisDelta(minorTick, majorTick);
    }

}

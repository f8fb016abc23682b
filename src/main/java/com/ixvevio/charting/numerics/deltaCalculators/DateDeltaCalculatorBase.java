/*
 * Chooses minor and major tick spacing for a date axis in milliseconds. The subclass turns the
 * bounds into ticks; the smallest table entry whose product with divisions exceeds the span
 * becomes the major step and the entry two places lower the minor step. When no lower entry
 * exists, or no entry is wide enough, DateDeltaSolver computes the spacing, counted in years in
 * the second case.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class DateDeltaCalculatorBase implements IDeltaCalculator {

    /**
     * Candidate major steps in milliseconds, in ascending order; findNiceInterval scans them in
     * order and findDelta steps back two entries, so the order matters.
     */
    private static final long[] intervals = {
            DateIntervalUtil.fromSeconds(1),
            DateIntervalUtil.fromSeconds(2),
            DateIntervalUtil.fromSeconds(5),
            DateIntervalUtil.fromSeconds(10),
            DateIntervalUtil.fromSeconds(30),
            DateIntervalUtil.fromMinutes(1),
            DateIntervalUtil.fromMinutes(2),
            DateIntervalUtil.fromMinutes(5),
            DateIntervalUtil.fromMinutes(10),
            DateIntervalUtil.fromMinutes(30),
            DateIntervalUtil.fromHours(1),
            DateIntervalUtil.fromHours(2),
            DateIntervalUtil.fromHours(4),
            DateIntervalUtil.fromDays(1),
            DateIntervalUtil.fromDays(2),
            DateIntervalUtil.fromDays(7),
            DateIntervalUtil.fromDays(14),
            DateIntervalUtil.fromMonths(1),
            DateIntervalUtil.fromMonths(3),
            DateIntervalUtil.fromMonths(6),
            DateIntervalUtil.fromYears(1),
            DateIntervalUtil.fromYears(2),
            DateIntervalUtil.fromYears(5),
            DateIntervalUtil.fromYears(10)
    };

    protected abstract long getTicks(Comparable<?> value);

    private  AxisDelta
    createDelta(long min, long max, int minorsPerMajor, int divisions, boolean dividedByYears) {
        final DateDeltaSolver solver = new DateDeltaSolver(min, max, minorsPerMajor, divisions);

        final AxisDelta delta = solver.createDelta();
        if (dividedByYears) {
            // The solver worked on a span counted in years, so its steps are converted back to
            // milliseconds; the long casts drop any fraction of a year.
            final long majorInterval = DateIntervalUtil.fromYears((long) delta.getMajorDelta());
            final long minorInterval = DateIntervalUtil.fromYears((long) delta.getMinorDelta());
            delta.setMinorMajorDelta(minorInterval, majorInterval);
        }
        return delta;
    }
    
    private IAxisDelta calculateDelta(long min, long max, int minorsPerMajor, int divisions) {
        final Long defaultValue = 0L;
        // An empty or reversed range gets a zero delta without running the solver.
        if (min >= max) {
            return new AxisDelta(defaultValue, defaultValue);
        }
        final long viewSpan = max - min;
        final long interval = findNiceInterval(divisions, viewSpan);
        if (interval == 0) {
            final long start = 0;
            // No entry is wide enough: the span is counted in whole years by integer division and
            // solved from 0.
            final long yearsSpan = viewSpan / DateIntervalUtil.fromYears(1);
            return createDelta(start, yearsSpan, minorsPerMajor, divisions, true);
        } else {
            return findDelta(interval, viewSpan, minorsPerMajor, divisions);
        }
    }

    private AxisDelta findDelta(long interval, long max, int minorsPerMajor, int divisions) {
        final SciListUtil.ISciListUtilProvider provider = SciListUtil.instance();
        int index = provider.findIndex(intervals, 0, intervals.length, false, interval, SearchMode.Exact);
        index -= 2;
        // For 1 and 2 seconds there is no entry two places lower, so the solver handles the span
        // from 0.
        if (index >= 0) {
            final long minorInterval = intervals[index];
            final long majorInterval = interval;
            return new AxisDelta(minorInterval, majorInterval);
        }
        final long start = 0;
        final long span = max;
        return createDelta(start, span, minorsPerMajor, divisions, false);
    }

    private static long findNiceInterval(int divisions, long viewSpan) {
        for (long interval : intervals) {
            // Example: 8 divisions over one hour skip 5 minutes (40 minutes) and take 10 minutes
            // (80 minutes), so findDelta makes the minor step 2 minutes.
            final long majorSpan = divisions * interval;
            if (majorSpan > viewSpan) {
                return interval;
            }
        }
        return 0;
    }

    public IAxisDelta<Long> getDeltaFromRange(Comparable<?> min, Comparable<?> max, int minorsPerMajor) {
        // Uses 8 divisions when none is given.
        return getDeltaFromRange(min, max, minorsPerMajor, 8);
    }

    @Override
    public IAxisDelta<Long> getDeltaFromRange(Comparable<?> min, Comparable<?> max, int minorsPerMajor, int divisions) {
        final long milliSecondsMin = getTicks(min);
        final long milliSecondsMax = getTicks(max);
        return calculateDelta(milliSecondsMin, milliSecondsMax, minorsPerMajor, divisions);
    }

}

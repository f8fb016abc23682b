/*
 * Generates date ticks as long values over the visible range and deltas stored by the base class.
 * All date arithmetic, meaning rounding up, stepping, divisibility and the addition check, goes
 * through one DateUtil instance behind overridable helpers. Major ticks start at the first
 * multiple of the major delta at or after the range start, and a value already in the list is not
 * added again. Minor ticks leave out positions divisible by the major delta as well as the exact
 * range ends.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.DateDeltaCalculator;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public class DateTickProvider extends DeltaTickProvider<DateDeltaCalculator> {

    private final DateUtil dateUtil = new DateUtil();

    public DateTickProvider() {
        this(new DateDeltaCalculator());
    }

    private void addMajorTicks(final DoubleValues destination, final long start, final long end, final long majorDelta) {
        long nextTick = roundUp(start, majorDelta);

        // Stepping stops at the range end, or as soon as DateUtil reports that adding another
        // delta is not valid, whichever comes first.
        while (nextTick <= end && dateUtil.isAdditionValid(nextTick, majorDelta)) {
            // An exact search over the items added so far keeps the same tick from being added
            // twice.
            if (SciListUtil.instance().findIndex(destination.getItemsArray(), 0, destination.size(), false, nextTick, SearchMode.Exact) == -1) {
                destination.add(nextTick);
            }
            nextTick = addDelta(nextTick, majorDelta);
        }
    }

    private void addMinorTicks(final DoubleValues minorTicks, final long start, final long end, final long minorDelta, final long majorDelta) {
        long nextTick = isDivisibleBy(start, minorDelta) ? start : roundUp(start, minorDelta);

        while (nextTick <= end && dateUtil.isAdditionValid(nextTick, minorDelta)) {
            // Minor ticks that fall on a major position or exactly on either range end are
            // skipped, so they never coincide with major ticks or the boundaries.
            if (!isDivisibleBy(nextTick, majorDelta) && nextTick != end && nextTick != start) {
                minorTicks.add(nextTick);
            }
            nextTick = addDelta(nextTick, minorDelta);
        }
    }

    protected long addDelta(final long date, final long delta) {
        return dateUtil.addDelta(date, delta);
    }

    protected boolean isDivisibleBy(final long date, final long delta) {
        return dateUtil.isDivisibleBy(date, delta);
    }

    protected long roundUp(final long date, final long delta) {
        return dateUtil.roundUp(date, delta);
    }

    @Override
    protected void updateTicks(final DoubleValues minorTicks, final DoubleValues majorTicks) {
        // The double-valued range and deltas are truncated to long before any ticks are generated.
        addMajorTicks(majorTicks, (long) currentVisibleRangeMin, (long) currentVisibleRangeMax, (long) currentMajorDelta);
        addMinorTicks(minorTicks, (long) currentVisibleRangeMin, (long) currentVisibleRangeMax, (long) currentMinorDelta, (long) currentMajorDelta);
    }

    public DateTickProvider(final DateDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }
}

/*
 * Fills a list with multiples of a delta between two bounds, keeping either only the major
 * positions or only the non-major ones.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.DoubleUtil;

abstract class TickValueGenerator {
    public static void fillTicks(
            final DoubleValues destination,
            double minTick,
            final double maxTick,
            final double delta,
            final double majorDelta
    ) {
        int i = 0;
        // Equal deltas select major mode; e.g. delta 1 with major delta 5 over 0 to 10 yields 1 to
        // 4 and 6 to 9.
        final boolean minorTickFilter = delta == majorDelta;

        if (!DoubleUtil.isDivisibleBy(minTick, delta)) {
            minTick = DoubleUtil.roundUp(minTick, delta);
        }

        for (double tick = minTick; tick <= maxTick; tick = minTick + delta * ++i) {
            if (DoubleUtil.isDivisibleBy(tick, majorDelta) == minorTickFilter) {
                destination.add(tick);
            }
        }
    }
}

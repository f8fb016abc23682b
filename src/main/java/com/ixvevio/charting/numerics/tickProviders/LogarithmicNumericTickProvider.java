/*
 * Fills the tick lists for logarithmic numeric axes only, from the axis' base and visible range.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.data.model.IRange;

/**
 * Major ticks at the powers of the axis' base inside the visible range, minor ticks at the whole
 * multiples of each power in between.
 */
public class LogarithmicNumericTickProvider extends TickProvider {
    @Override
    protected void updateTicks(DoubleValues minorTicks, DoubleValues majorTicks) {
        if (!(axis instanceof ILogarithmicNumericAxis)) return;
        final double base = ((ILogarithmicNumericAxis) axis).getLogarithmicBase();
        final IRange range = axis.getVisibleRange();
        final double min = range.getMinAsDouble(), max = range.getMaxAsDouble();
        // Needs a positive range and a base above one; anything else, NaN included, yields no
        // ticks.
        if (!(min > 0 && max > min && base > 1)) return;
        final double logBase = Math.log(base);
        final int from = (int) Math.floor(Math.log(min) / logBase);
        final int to = (int) Math.ceil(Math.log(max) / logBase);
        // Base 10 over 5..2000: exponents 0 to 4, majors 10, 100 and 1000, minors 5 to 9, 20 to
        // 90, 200 to 900 and 2000.
        for (int k = from; k <= to; k++) {
            final double power = Math.pow(base, k);
            if (power >= min && power <= max) majorTicks.add(power);
            // Multipliers run from 2 while below the base, so base 2 gets no minor ticks.
            for (int m = 2; m < base; m++) {
                final double minor = m * power;
                if (minor >= min && minor <= max) minorTicks.add(minor);
            }
        }
    }
}

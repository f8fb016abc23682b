/*
 * Supplies the millisecond ticks the date delta logic works on, via ComparableUtil.toDate and
 * getTime.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

public class DateDeltaCalculator extends DateDeltaCalculatorBase {

    @Override
    protected long getTicks(Comparable<?> value) {
        return ComparableUtil.toDate(value).getTime();
    }

}

/*
 * Instance helpers for millisecond date arithmetic: overflow-checked addition, divisibility, and
 * rounding up to a step.
 */
package com.ixvevio.core.utility;

import java.util.Date;

public class DateUtil {
    public static final Date DATE_MAX_VALUE = new Date(315555177599999L);

    public boolean isAdditionValid(long date, long delta) {
        final long result = date + delta;
        // Overflow gives the result a sign unlike both operands, making this negative only then,
        // e.g. Long.MAX_VALUE plus 1.
        return ((date ^ result) & (delta ^ result)) >= 0;
    }

    public long addDelta(long date, long delta) {
        return date + delta;
    }

    public boolean isDivisibleBy(long date, long delta) {
        return delta != 0 && date % delta == 0;
    }

    public long roundUp(long date, long delta) {
        // floorMod keeps the remainder non-negative, so roundUp(25, 10) is 30 and roundUp(-25, 10)
        // is -20; a delta of 0 throws ArithmeticException.
        final long remainder = Math.floorMod(date, delta);
        return remainder == 0 ? date : date - remainder + delta;
    }
}

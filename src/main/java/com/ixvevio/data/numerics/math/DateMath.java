/*
 * Implements IMath for java.util.Date by working on the epoch milliseconds from getTime and
 * wrapping each result in a new Date. Sums, differences and products are plain millisecond
 * arithmetic, and no method changes its arguments.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.DateUtil;

import java.util.Date;

/**
 * Date implementation of IMath over epoch milliseconds; a difference of two dates is a Date holding
 * the span.
 */
final class DateMath implements IMath<Date> {
    /**
     * MIN_VALUE and ZERO_VALUE are both the epoch instant; they are kept as two separate instances
     * and the same instance is returned on every call.
     */
    private static final Date MIN_VALUE = new Date(0);
    private static final Date ZERO_VALUE = new Date(0);

    @Override
    public Date add(Date a, Date b) {
        // Adds raw milliseconds, so a date at 5000 ms plus a span of 1000 ms gives 6000 ms.
        return new Date(a.getTime() + b.getTime());
    }

    @Override
    public Date subtract(Date a, Date b) {
        // 5000 ms minus 2000 ms gives a Date of 3000 ms, which is the span between the two dates.
        return new Date(a.getTime() - b.getTime());
    }

    @Override
    public int compare(Date a, Date b) {
        return a.compareTo(b);
    }

    @Override
    public Date dec(Date value) {
        // inc and dec each move by one millisecond.
        return new Date(value.getTime() - 1);
    }

    @Override
    public Date inc(Date value) {
        return new Date(value.getTime() + 1);
    }

    /**
     * The long cast in fromDouble truncates toward zero, so 1500.9 becomes 1500 ms.
     */
    @Override
    public Date fromDouble(double value) {
        // NaN has no date: the bound is left undefined (null), as a NaN double range is
        return Double.isNaN(value) ? null : new Date((long) value);
    }

    @Override
    public double toDouble(Date value) {
        // Millisecond counts up to 2^53 convert to double exactly.
        return value.getTime();
    }

    @Override
    public Date getMaxValue() {
        return DateUtil.DATE_MAX_VALUE;
    }

    @Override
    public Date getMinValue() {
        return MIN_VALUE;
    }

    @Override
    public Date getZeroValue() {
        return ZERO_VALUE;
    }

    @Override
    public boolean isNan(Date value) {
        return false;
    }

    @Override
    public Date max(Date a, Date b) {
        // On equal times, max and min both return b.
        return a.after(b) ? a : b;
    }

    @Override
    public Date min(Date a, Date b) {
        return a.before(b) ? a : b;
    }

    @Override
    public Date mult(Date value, double factor) {
        // The product is computed in double and truncated to whole milliseconds, so 1000 ms * 1.5
        // gives 1500 ms.
        return new Date((long) (value.getTime() * factor));
    }

    @Override
    public Date mult(Date value, int factor) {
        return new Date(value.getTime() * factor);
    }
}

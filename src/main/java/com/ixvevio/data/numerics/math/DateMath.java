package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.DateUtil;

import java.util.Date;

/**
 * Date implementation of IMath over epoch milliseconds; a difference of two dates is a Date holding
 * the span.
 */
final class DateMath implements IMath<Date> {
    private static final Date MIN_VALUE = new Date(0);
    private static final Date ZERO_VALUE = new Date(0);

    @Override
    public Date add(Date arg0, Date arg1) {
        return new Date(arg0.getTime() + arg1.getTime());
    }

    @Override
    public Date subtract(Date arg0, Date arg1) {
        return new Date(arg0.getTime() - arg1.getTime());
    }

    @Override
    public int compare(Date arg0, Date arg1) {
        return arg0.compareTo(arg1);
    }

    @Override
    public Date dec(Date arg0) {
        return new Date(arg0.getTime() - 1);
    }

    @Override
    public Date inc(Date arg0) {
        return new Date(arg0.getTime() + 1);
    }

    @Override
    public Date fromDouble(double value) {
        // NaN has no date: the bound is left undefined (null), as a NaN double range is
        return Double.isNaN(value) ? null : new Date((long) value);
    }

    @Override
    public double toDouble(Date arg0) {
        return arg0.getTime();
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
    public boolean isNan(Date arg0) {
        return false;
    }

    @Override
    public Date max(Date arg0, Date arg1) {
        return arg0.after(arg1) ? arg0 : arg1;
    }

    @Override
    public Date min(Date arg0, Date arg1) {
        return arg0.before(arg1) ? arg0 : arg1;
    }

    @Override
    public Date mult(Date arg0, double arg1) {
        return new Date((long) (arg0.getTime() * arg1));
    }

    @Override
    public Date mult(Date arg0, int arg1) {
        return new Date(arg0.getTime() * arg1);
    }
}

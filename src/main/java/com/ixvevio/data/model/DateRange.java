/*
 * Range of java.util.Date values built on RangeBase with the date math from GenericMathFactory.
 * Its min and max convert to epoch milliseconds for numeric use, and growBy widens the range in
 * that millisecond space before storing it through setMinMax.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRange extends RangeBase<Date> {
    public DateRange() {
        this(DateUtil.DATE_MAX_VALUE, DateUtil.DATE_MAX_VALUE);
    }

    public DateRange(Date min, Date max) {
        super(min, max, GenericMathFactory.DATE_MATH);
    }

    public DateRange(RangeBase<Date> range) {
        super(range, GenericMathFactory.DATE_MATH);
    }

    @Override
    public IRange<Date> clone() throws CloneNotSupportedException {
        return new DateRange(this);
    }

    @Override
    public Class<Date> getValueType() {
        return Date.class;
    }

    @Override
    public double getMinAsDouble() {
        return this.getMin().getTime();
    }

    @Override
    public double getMaxAsDouble() {
        return this.getMax().getTime();
    }

    @Override
    public void growBy(double min, double max) {
        if (!ComparableUtil.isDefined(getMin()) || !ComparableUtil.isDefined(getMax())) {
            return;
        }

        long diff = getDiff().getTime();
        final boolean isZero = getIsZero();

        // A zero-width range grows by a fraction of each end's own millisecond value, so
        // min=max=1000 with growBy(0.1,0.1) gives 900..1100. Otherwise it grows by the width, so
        // 1000..2000 with 0.5 each gives 500..2500.
        final long newMax = (long) (getMax().getTime() +  max * (isZero ? getMax().getTime() : diff));
        final long newMin = (long) (getMin().getTime() -  min * (isZero ? getMin().getTime() : diff));

        // skip values outside of the supported date range
        if(newMax > 315555177599999L || newMin < 0L) {
            return;
        }

        // Negative factors can invert the ends, so they are reordered before storing.
        setMinMax(new Date(Math.min(newMin, newMax)), new Date(Math.max(newMin, newMax)));
    }
}

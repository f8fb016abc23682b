/*
 * Long range built on NumericRange with the shared long math. growBy computes the new ends in
 * double, puts them back in order, and truncates them to long, so growth of less than one unit can
 * disappear.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class LongRange extends NumericRange<Long> {
    public LongRange() {
        this((long) 0, (long) 0);
    }

    public LongRange(Long min, Long max) {
        super(min, max, GenericMathFactory.LONG_MATH);
    }

    public LongRange(LongRange range) {
        super(range, GenericMathFactory.LONG_MATH);
    }

    @Override
    public IRange<Long> clone() throws CloneNotSupportedException {
        return new LongRange(this);
    }

    @Override
    public final Class<Long> getValueType() {
        return Long.class;
    }

    @Override
    public void growBy(double min, double max) {
        final double diff = math.toDouble(getDiff());
        final boolean isZero = getIsZero();
        final double minValue = getMinAsDouble();
        final double maxValue = getMaxAsDouble();
        // Example: 10..20 with growBy(0.05, 0.05) gives 9.5 and 20.5, which the long cast
        // truncates toward zero to 9..20.
        final double newMin = minValue - (isZero ? minValue : diff) * min;
        final double newMax = maxValue + (isZero ? maxValue : diff) * max;
        // Ordering before the cast keeps min <= max when negative factors make the ends cross.
        setMinMax((long) Math.min(newMin, newMax), (long) Math.max(newMin, newMax));
    }
}

/*
 * Holds a range of short values whose arithmetic comes from the shared short math helper, and can
 * widen itself by fractions of its span.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ShortRange extends NumericRange<Short> {
    public ShortRange() {
        this((short) 0, (short) 0);
    }

    public ShortRange(Short min, Short max) {
        super(min, max, GenericMathFactory.SHORT_MATH);
    }

    public ShortRange(ShortRange range) {
        super(range, GenericMathFactory.SHORT_MATH);
    }

    @Override
    public IRange<Short> clone() throws CloneNotSupportedException {
        return new ShortRange(this);
    }

    @Override
    public final Class<Short> getValueType() {
        return Short.class;
    }

    @Override
    public void growBy(double min, double max) {
        final double diff = math.toDouble(getDiff());
        final boolean isZero = getIsZero();
        final double minValue = getMinAsDouble();
        final double maxValue = getMaxAsDouble();
        // Each bound moves by a fraction of the span, or of its own value when getIsZero is true;
        // for 10..20, growBy(0.5, 0.5) gives 5..25.
        final double newMin = minValue - (isZero ? minValue : diff) * min;
        final double newMax = maxValue + (isZero ? maxValue : diff) * max;
        // Negative factors can cross the bounds, so min and max are reordered.
        setMinMax(toShort(Math.min(newMin, newMax)), toShort(Math.max(newMin, newMax)));
    }

    private static short toShort(double value) {
        // Clamping first makes out-of-range results saturate instead of wrapping, and the cast
        // then drops any fraction toward zero.
        return (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, value));
    }
}

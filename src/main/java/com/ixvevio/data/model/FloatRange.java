/*
 * Float range built on NumericRange with the shared float math. growBy widens each end by a
 * fraction of the span, or by a fraction of that end's own value when getIsZero is true, then puts
 * the ends back in order.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class FloatRange extends NumericRange<Float> {
    public FloatRange() {
        this((float) 0, (float) 0);
    }

    public FloatRange(Float min, Float max) {
        super(min, max, GenericMathFactory.FLOAT_MATH);
    }

    public FloatRange(FloatRange range) {
        super(range, GenericMathFactory.FLOAT_MATH);
    }

    @Override
    public IRange<Float> clone() throws CloneNotSupportedException {
        return new FloatRange(this);
    }

    @Override
    public final Class<Float> getValueType() {
        return Float.class;
    }

    @Override
    public void growBy(double min, double max) {
        final double diff = math.toDouble(getDiff());
        final boolean isZero = getIsZero();
        final double minValue = getMinAsDouble();
        final double maxValue = getMaxAsDouble();
        // Example: 10..20 with growBy(0.1, 0.2) has span 10 and gives 9..22; with getIsZero true,
        // an end at 5 and factor 0.1 moves by 0.5.
        final double newMin = minValue - (isZero ? minValue : diff) * min;
        final double newMax = maxValue + (isZero ? maxValue : diff) * max;
        // Taking the min and max of the two new ends keeps min <= max even when negative factors
        // make the ends cross.
        setMinMax((float) Math.min(newMin, newMax), (float) Math.max(newMin, newMax));
    }
}

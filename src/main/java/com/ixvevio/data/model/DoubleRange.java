/*
 * Double range whose growBy pads each side by a fraction of the width, or of the end's own value
 * when DoubleUtil.isZero finds the width zero, then reorders inverted ends.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class DoubleRange extends NumericRange<Double> {
    public DoubleRange() {
        this(0d, 0d);
    }

    public DoubleRange(Double min, Double max) {
        super(min, max, GenericMathFactory.DOUBLE_MATH);
    }

    public DoubleRange(DoubleRange range) {
        super(range, GenericMathFactory.DOUBLE_MATH);
    }

    @Override
    public IRange<Double> clone() throws CloneNotSupportedException {
        return new DoubleRange(this);
    }

    @Override
    public final Class<Double> getValueType() {
        return Double.class;
    }

    @Override
    public boolean getIsZero() {
        return DoubleUtil.isZero(getDiff());
    }

    @Override
    public void growBy(double min, double max) {
        final double diff = getDiff();
        boolean isZero = getIsZero();

        double newMin = getMin() - (isZero ? getMin() : diff) * min;
        double newMax = getMax() + (isZero ? getMax() : diff) * max;

        // Negative zero-width values invert: -10..-10 with 0.1 each gives newMin -9 and newMax
        // -11, which are swapped to -11..-9.
        if (newMin >= newMax) {
            final double temp = newMin;
            newMin = newMax;
            newMax = temp;
        }

        // A range still collapsed at zero, such as 0..0, can't grow proportionally, so it becomes
        // -1..1.
        if (DoubleUtil.isZero((newMin - newMax)) && DoubleUtil.isZero(newMin)) {
            newMin = -1;
            newMax = 1;
        }

        setMinMax(newMin, newMax);
    }
}

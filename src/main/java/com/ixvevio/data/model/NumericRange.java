package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

public abstract class NumericRange<T extends Comparable<T>> extends RangeBase<T> {
    protected NumericRange(T min, T max, IMath<T> math) {
        super(min, max, math);
    }

    protected NumericRange(RangeBase<T> range, IMath<T> math) {
        super(range, math);
    }

    /**
     * Both conversions go through the range's IMath, so subclasses only choose which math they
     * pass in.
     */
    @Override
    public double getMinAsDouble() {
        return math.toDouble(getMin());
    }

    @Override
    public double getMaxAsDouble() {
        return math.toDouble(getMax());
    }
}

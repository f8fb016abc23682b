/*
 * Integer range for indices. It counts as defined only when both ends are also non-negative, and
 * its growBy truncates each padding to int and swaps inverted ends.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IndexRange extends NumericRange<Integer> {
    public IndexRange() {
        this(0, 0);
    }

    public IndexRange(Integer min, Integer max) {
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IndexRange(IndexRange range) {
        super(range, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        return new IndexRange(this);
    }

    @Override
    public final Class<Integer> getValueType() {
        return Integer.class;
    }

    @Override
    public boolean getIsDefined() {
        return super.getIsDefined() && getMin() >= 0 && getMax() >= 0;
    }

    @Override
    public void growBy(double min, double max) {
        final int diff = getDiff();
        boolean isZero = getIsZero();

        // Padding truncates toward zero: 10..20 with 0.15 each has width 10 and pads by 1, giving
        // 9..21.
        int newMin = getMin() - (int) (min * (isZero ? getMin() : diff));
        int newMax = getMax() + (int) (max * (isZero ? getMax() : diff));

        if (newMin >= newMax) {
            // Swap without a temporary: ends 5 and 3 give newMax 8, then newMin 3, then newMax 5.
            newMax += newMin;
            newMin = newMax - newMin;
            newMax -= newMin;
        }

        setMinMax(newMin, newMax);
    }
}

/*
 * Integer range whose growBy pads each end by a truncated fraction of the width, or of the end's
 * own value when the width is zero, and does not reorder the ends.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class IntegerRange extends NumericRange<Integer> {
    public IntegerRange() {
        this(0, 0);
    }

    public IntegerRange(Integer min, Integer max) {
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IntegerRange(IntegerRange range) {
        super(range, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        return new IntegerRange(this);
    }

    @Override
    public final Class<Integer> getValueType() {
        return Integer.class;
    }

    @Override
    public void growBy(double min, double max) {
        final int diff = getDiff();
        // For 10..13 with 0.5 each, width 3 pads by 1, giving 9..14; a 0..0 range stays unchanged.
        final int newMin = getMin() - (int) ((diff == 0 ? getMin().intValue() : diff) * min);
        final int newMax = getMax() + (int) ((diff == 0 ? getMax().intValue() : diff) * max);
        setMinMax(newMin, newMax);
    }
}

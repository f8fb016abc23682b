package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

public class ByteRange extends NumericRange<Byte> {
    public ByteRange() {
        this((byte) 0, (byte) 0);
    }

    public ByteRange(Byte min, Byte max) {
        super(min, max, GenericMathFactory.BYTE_MATH);
    }

    public ByteRange(ByteRange range) {
        super(range, GenericMathFactory.BYTE_MATH);
    }

    @Override
    public IRange<Byte> clone() throws CloneNotSupportedException {
        return new ByteRange(this);
    }

    @Override
    public final Class<Byte> getValueType() {
        return Byte.class;
    }

    @Override
    public void growBy(double min, double max) {
        // A zero-width range grows by a fraction of its own value, e.g. min=10, max=10,
        // growBy(0.1,0.1) gives 9..11; the results are clamped to -128..127 and cast back
        // to byte.
        final byte diff = getDiff();
        boolean isZero = diff == 0;
        final byte newMin = toByte(getMin() - (isZero ? getMin().byteValue() : diff) * min);
        final byte newMax = toByte(getMax() + (isZero ? getMax() : diff) * max);
        setMinMax(newMin, newMax);
    }

    private static byte toByte(double value) {
        return (byte) Math.max(Byte.MIN_VALUE, Math.min(Byte.MAX_VALUE, value));
    }
}

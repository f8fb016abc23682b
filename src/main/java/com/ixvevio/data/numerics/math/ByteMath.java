/*
 * Implements IMath for Byte by doing each operation in int or double and narrowing the result back
 * to byte, so results out of range wrap around. Arguments are unboxed, so a null argument throws
 * NullPointerException.
 */
package com.ixvevio.data.numerics.math;

/**
 * Byte implementation of IMath; arithmetic wraps like a Java byte.
 */
final class ByteMath implements IMath<Byte> {
    @Override
    public Byte add(Byte a, Byte b) {
        // The sum is an int and the cast keeps its low 8 bits, so 100 + 100 gives -56.
        return (byte) (a + b);
    }

    @Override
    public Byte subtract(Byte a, Byte b) {
        return (byte) (a - b);
    }

    @Override
    public int compare(Byte a, Byte b) {
        return a.compareTo(b);
    }

    @Override
    public Byte dec(Byte value) {
        // dec of -128 wraps to 127, and inc of 127 wraps to -128.
        return (byte) (value - 1);
    }

    @Override
    public Byte inc(Byte value) {
        return (byte) (value + 1);
    }

    @Override
    public Byte fromDouble(double value) {
        // Values outside the byte range (and NaN) have no byte form; null is returned as IntegerMath does.
        if (Double.isNaN(value) || value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            return null;
        }
        // The range test uses the unrounded value, so 126.6 gives 127 but 127.2 gives null;
        // Math.round rounds halves upward, so 2.5 gives 3 and -2.5 gives -2.
        return (byte) Math.round(value);
    }

    @Override
    public double toDouble(Byte value) {
        return value;
    }

    @Override
    public Byte getMaxValue() {
        return Byte.MAX_VALUE;
    }

    @Override
    public Byte getMinValue() {
        return Byte.MIN_VALUE;
    }

    @Override
    public Byte getZeroValue() {
        return (byte) 0;
    }

    @Override
    public boolean isNan(Byte value) {
        return false;
    }

    @Override
    public Byte max(Byte a, Byte b) {
        // On a tie, max and min both return b.
        return a > b ? a : b;
    }

    @Override
    public Byte min(Byte a, Byte b) {
        return a < b ? a : b;
    }

    @Override
    public Byte mult(Byte value, double factor) {
        // The double product is truncated toward zero to an int and then wrapped to a byte: 5 *
        // 0.5 gives 2, and 50 * 3.0 gives 150 and then -106.
        return (byte) (value * factor);
    }

    @Override
    public Byte mult(Byte value, int factor) {
        // The int product wraps the same way, so 100 * 2 gives -56.
        return (byte) (value * factor);
    }
}

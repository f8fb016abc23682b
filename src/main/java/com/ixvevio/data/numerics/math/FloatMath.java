/*
 * Implements IMath for Float in float arithmetic, widening to double only to convert and to apply
 * double factors. Arguments are unboxed, so a null argument throws NullPointerException.
 */
package com.ixvevio.data.numerics.math;

/**
 * Float implementation of IMath.
 */
final class FloatMath implements IMath<Float> {
    @Override
    public Float add(Float a, Float b) {
        return a + b;
    }

    @Override
    public Float subtract(Float a, Float b) {
        return a - b;
    }

    @Override
    public int compare(Float a, Float b) {
        // Float.compareTo puts NaN above all other values and -0.0f below 0.0f.
        return a.compareTo(b);
    }

    @Override
    public Float dec(Float value) {
        return value - 1;
    }

    @Override
    public Float inc(Float value) {
        return value + 1;
    }

    @Override
    public Float fromDouble(double value) {
        // The narrowing cast rounds to the nearest float, and magnitudes beyond Float.MAX_VALUE
        // become infinity.
        return (float) value;
    }

    @Override
    public double toDouble(Float value) {
        return value;
    }

    @Override
    public Float getMaxValue() {
        return Float.MAX_VALUE;
    }

    @Override
    public Float getMinValue() {
        // -Float.MAX_VALUE is the most negative finite float, because Float.MIN_VALUE is the
        // smallest positive one.
        return -Float.MAX_VALUE;
    }

    @Override
    public Float getZeroValue() {
        return (float) 0;
    }

    @Override
    public boolean isNan(Float value) {
        return Float.isNaN(value);
    }

    @Override
    public Float max(Float a, Float b) {
        // Comparisons with NaN are false, so max and min then return b, as they also do on ties.
        return a > b ? a : b;
    }

    @Override
    public Float min(Float a, Float b) {
        return a < b ? a : b;
    }

    @Override
    public Float mult(Float value, double factor) {
        // The product is formed in double and then rounded to float once.
        return (float) (value * factor);
    }

    @Override
    public Float mult(Float value, int factor) {
        return value * factor;
    }
}

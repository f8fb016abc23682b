/*
 * Implements IMath for Double with plain double arithmetic. Arguments are unboxed, so a null
 * argument throws NullPointerException; NaN passes through unchanged, and isNan reports it.
 */
package com.ixvevio.data.numerics.math;

/**
 * Double implementation of IMath.
 */
final class DoubleMath implements IMath<Double> {
    @Override
    public Double add(Double a, Double b) {
        return a + b;
    }

    @Override
    public Double subtract(Double a, Double b) {
        return a - b;
    }

    @Override
    public int compare(Double a, Double b) {
        // Double.compareTo orders NaN above every other value and -0.0 below 0.0, unlike the < and
        // > operators that max and min use.
        return a.compareTo(b);
    }

    @Override
    public Double dec(Double value) {
        return value - 1;
    }

    @Override
    public Double inc(Double value) {
        // Above 2^53 the added one can be lost, so 1e17 + 1 equals 1e17.
        return value + 1;
    }

    @Override
    public Double fromDouble(double value) {
        return value;
    }

    @Override
    public double toDouble(Double value) {
        return value;
    }

    @Override
    public Double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public Double getMinValue() {
        // Double.MIN_VALUE is the smallest positive double, so the most negative finite value is
        // -Double.MAX_VALUE.
        return -Double.MAX_VALUE;
    }

    @Override
    public Double getZeroValue() {
        return (double) 0;
    }

    @Override
    public boolean isNan(Double value) {
        return Double.isNaN(value);
    }

    @Override
    public Double max(Double a, Double b) {
        // Any comparison with NaN is false, so b is returned: max(NaN, 1.0) is 1.0 but max(1.0,
        // NaN) is NaN. Ties also return b, and min behaves the same way.
        return a > b ? a : b;
    }

    @Override
    public Double min(Double a, Double b) {
        return a < b ? a : b;
    }

    @Override
    public Double mult(Double value, double factor) {
        return value * factor;
    }

    @Override
    public Double mult(Double value, int factor) {
        return value * factor;
    }
}

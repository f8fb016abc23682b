package com.ixvevio.data.numerics.math;

/**
 * Double implementation of IMath.
 */
final class DoubleMath implements IMath<Double> {
    @Override
    public Double add(Double arg0, Double arg1) {
        return arg0 + arg1;
    }

    @Override
    public Double subtract(Double arg0, Double arg1) {
        return arg0 - arg1;
    }

    @Override
    public int compare(Double arg0, Double arg1) {
        return arg0.compareTo(arg1);
    }

    @Override
    public Double dec(Double arg0) {
        return arg0 - 1;
    }

    @Override
    public Double inc(Double arg0) {
        return arg0 + 1;
    }

    @Override
    public Double fromDouble(double value) {
        return value;
    }

    @Override
    public double toDouble(Double arg0) {
        return arg0;
    }

    @Override
    public Double getMaxValue() {
        return Double.MAX_VALUE;
    }

    @Override
    public Double getMinValue() {
        return -Double.MAX_VALUE;
    }

    @Override
    public Double getZeroValue() {
        return (double) 0;
    }

    @Override
    public boolean isNan(Double arg0) {
        return Double.isNaN(arg0);
    }

    @Override
    public Double max(Double arg0, Double arg1) {
        return arg0 > arg1 ? arg0 : arg1;
    }

    @Override
    public Double min(Double arg0, Double arg1) {
        return arg0 < arg1 ? arg0 : arg1;
    }

    @Override
    public Double mult(Double arg0, double arg1) {
        return arg0 * arg1;
    }

    @Override
    public Double mult(Double arg0, int arg1) {
        return arg0 * arg1;
    }
}

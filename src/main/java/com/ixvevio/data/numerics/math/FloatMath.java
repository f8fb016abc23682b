package com.ixvevio.data.numerics.math;

/**
 * Float implementation of IMath.
 */
final class FloatMath implements IMath<Float> {
    @Override
    public Float add(Float arg0, Float arg1) {
        return arg0 + arg1;
    }

    @Override
    public Float subtract(Float arg0, Float arg1) {
        return arg0 - arg1;
    }

    @Override
    public int compare(Float arg0, Float arg1) {
        return arg0.compareTo(arg1);
    }

    @Override
    public Float dec(Float arg0) {
        return arg0 - 1;
    }

    @Override
    public Float inc(Float arg0) {
        return arg0 + 1;
    }

    @Override
    public Float fromDouble(double value) {
        return (float) value;
    }

    @Override
    public double toDouble(Float arg0) {
        return arg0;
    }

    @Override
    public Float getMaxValue() {
        return Float.MAX_VALUE;
    }

    @Override
    public Float getMinValue() {
        return -Float.MAX_VALUE;
    }

    @Override
    public Float getZeroValue() {
        return (float) 0;
    }

    @Override
    public boolean isNan(Float arg0) {
        return Float.isNaN(arg0);
    }

    @Override
    public Float max(Float arg0, Float arg1) {
        return arg0 > arg1 ? arg0 : arg1;
    }

    @Override
    public Float min(Float arg0, Float arg1) {
        return arg0 < arg1 ? arg0 : arg1;
    }

    @Override
    public Float mult(Float arg0, double arg1) {
        return (float) (arg0 * arg1);
    }

    @Override
    public Float mult(Float arg0, int arg1) {
        return arg0 * arg1;
    }
}

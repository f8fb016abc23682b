package com.ixvevio.data.numerics.math;

/**
 * Byte implementation of IMath; arithmetic wraps like a Java byte.
 */
final class ByteMath implements IMath<Byte> {
    @Override
    public Byte add(Byte arg0, Byte arg1) {
        return (byte) (arg0 + arg1);
    }

    @Override
    public Byte subtract(Byte arg0, Byte arg1) {
        return (byte) (arg0 - arg1);
    }

    @Override
    public int compare(Byte arg0, Byte arg1) {
        return arg0.compareTo(arg1);
    }

    @Override
    public Byte dec(Byte arg0) {
        return (byte) (arg0 - 1);
    }

    @Override
    public Byte inc(Byte arg0) {
        return (byte) (arg0 + 1);
    }

    @Override
    public Byte fromDouble(double value) {
        // Values outside the byte range (and NaN) have no byte form; null is returned as IntegerMath does.
        if (Double.isNaN(value) || value < Byte.MIN_VALUE || value > Byte.MAX_VALUE) {
            return null;
        }
        return (byte) Math.round(value);
    }

    @Override
    public double toDouble(Byte arg0) {
        return arg0;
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
    public boolean isNan(Byte arg0) {
        return false;
    }

    @Override
    public Byte max(Byte arg0, Byte arg1) {
        return arg0 > arg1 ? arg0 : arg1;
    }

    @Override
    public Byte min(Byte arg0, Byte arg1) {
        return arg0 < arg1 ? arg0 : arg1;
    }

    @Override
    public Byte mult(Byte arg0, double arg1) {
        return (byte) (arg0 * arg1);
    }

    @Override
    public Byte mult(Byte arg0, int arg1) {
        return (byte) (arg0 * arg1);
    }
}

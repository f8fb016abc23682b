/*
 * Maps data values to pixels through logarithms in base logBase, with max at offset; sign lets an
 * all-negative range work on magnitudes, and log and pow are shared with the flipped subclass.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Logarithmic mapping with the maximum at pixel 0. Negative ranges are mapped by their magnitude.
 */
class LogarithmicCoordinateCalculator extends CoordinateCalculatorBase implements ILogarithmicCoordinateCalculator {
    protected final double logBase;
    protected final double logMin;
    protected final double logMax;
    protected final double scale;
    protected final double sign;

    LogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logBase, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, isXAxis, flipCoordinates, offset);
        this.logBase = logBase;
        // Sign is taken from max only: when max is below zero every value is negated before its
        // log, and pow negates the result again.
        this.sign = max < 0 ? -1 : 1;
        this.logMin = log(min);
        this.logMax = log(max);
        final double diff = logMax - logMin;
        // Base 10 over 1..1000 with dimension 301 gives logMin 0, logMax 3 and scale 100, so 10
        // maps to pixel 200.
        scale = diff != 0 ? (viewportDimension - 1) / diff : 0;
    }

    protected final double log(double value) {
        return Math.log(value * sign) / Math.log(logBase);
    }

    protected final double pow(double value) {
        return sign * Math.pow(logBase, value);
    }

    @Override
    public float getCoordinate(double dataValue) {
        return (float) ((logMax - log(dataValue)) * scale) + offset;
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        // Zero scale means min and max have the same log; returning min avoids dividing by zero.
        return scale != 0 ? pow(logMax - (pixelCoordinate - offset) / scale) : min;
    }

    @Override
    public boolean isLogarithmicAxisCalculator() {
        return true;
    }

    @Override
    public double getLogarithmicBase() {
        return logBase;
    }
}

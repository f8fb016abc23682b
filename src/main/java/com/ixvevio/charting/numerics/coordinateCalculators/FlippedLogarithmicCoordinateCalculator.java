/*
 * Logarithmic mapping that reuses the parent's logMin, scale and sign but measures from logMin, so
 * min sits at offset and larger values move toward higher pixels.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Logarithmic mapping with the minimum at pixel 0.
 */
class FlippedLogarithmicCoordinateCalculator extends LogarithmicCoordinateCalculator {
    FlippedLogarithmicCoordinateCalculator(int viewportDimension, double min, double max, double logBase, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, logBase, isXAxis, isHorizontalAxis, flipCoordinates, offset);
    }

    @Override
    public float getCoordinate(double dataValue) {
        // Base 10 over 1..1000 with dimension 301 gives logMin 0 and scale 100, so value 100 maps
        // to pixel 200.
        return (float) ((log(dataValue) - logMin) * scale) + offset;
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        return scale != 0 ? pow(logMin + (pixelCoordinate - offset) / scale) : min;
    }
}

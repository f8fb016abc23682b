/*
 * Converts between data values and pixels linearly, placing max at offset and min at offset plus
 * viewportDimension minus one, and inverts that mapping.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Linear mapping with the maximum at pixel 0 (the usual direction of a vertical axis).
 */
class DoubleCoordinateCalculator extends CoordinateCalculatorBase {
    private final double scale;

    DoubleCoordinateCalculator(int viewportDimension, double min, double max, boolean isXAxis, boolean isHorizontalAxis, boolean flipCoordinates, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, isXAxis, flipCoordinates, offset);
        final double diff = max - min;
        // A zero span yields scale 0, so every value lands on offset and getDataValue returns min.
        // Dimension 101 over 0..50 gives scale 2.
        scale = diff != 0 ? (viewportDimension - 1) / diff : 0;
    }

    @Override
    public float getCoordinate(double dataValue) {
        return (float) ((max - dataValue) * scale) + offset;
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        return scale != 0 ? max - (pixelCoordinate - offset) / scale : min;
    }
}

package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Maps category indices linearly, minimum at pixel 0.
 */
class CategoryCoordinateCalculator extends CoordinateCalculatorBase {
    private final double scale;

    CategoryCoordinateCalculator(int viewportDimension, double min, double max, boolean isHorizontalAxis, int offset) {
        super(viewportDimension, min, max, isHorizontalAxis, true, false, offset);
        final double diff = max - min;
        scale = diff != 0 ? (viewportDimension - 1) / diff : 0;
    }

    @Override
    public float getCoordinate(double dataValue) {
        return (float) ((dataValue - min) * scale) + offset;
    }

    @Override
    public double getDataValue(float pixelCoordinate) {
        return scale != 0 ? min + (pixelCoordinate - offset) / scale : min;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return true;
    }
}

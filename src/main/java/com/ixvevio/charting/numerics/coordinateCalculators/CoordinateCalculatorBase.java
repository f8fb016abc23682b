package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

/**
 * Holds the viewport and range a calculator maps between; the array forms loop over the scalar
 * forms.
 */
public abstract class CoordinateCalculatorBase implements ICoordinateCalculator {
    protected final int viewportDimension;
    protected final double min;
    protected final double max;
    protected final boolean isHorizontalAxis;
    protected final boolean isXAxis;
    protected final boolean flipCoordinates;
    protected final int offset;

    protected CoordinateCalculatorBase(int viewportDimension, double min, double max, boolean isHorizontalAxis, boolean isXAxis, boolean flipCoordinates, int offset) {
        this.viewportDimension = viewportDimension;
        this.min = min;
        this.max = max;
        this.isHorizontalAxis = isHorizontalAxis;
        this.isXAxis = isXAxis;
        this.flipCoordinates = flipCoordinates;
        this.offset = offset;
    }

    @Override
    public void getCoordinates(double[] dataValues, float[] coordinates, int count) {
        for (int i = 0; i < count; i++) {
            coordinates[i] = getCoordinate(dataValues[i]);
        }
    }

    @Override
    public void getDataValues(float[] coordinates, double[] dataValues, int count) {
        for (int i = 0; i < count; i++) {
            dataValues[i] = getDataValue(coordinates[i]);
        }
    }

    @Override
    public final int getCoordinatesOffset() {
        return offset;
    }

    @Override
    public final int getViewportDimension() {
        return viewportDimension;
    }

    @Override
    public final double getMinAsDouble() {
        return min;
    }

    @Override
    public final double getMaxAsDouble() {
        return max;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return false;
    }

    @Override
    public boolean isLogarithmicAxisCalculator() {
        return false;
    }

    @Override
    public final boolean isHorizontalAxisCalculator() {
        return isHorizontalAxis;
    }

    @Override
    public final boolean isXAxisCalculator() {
        return isXAxis;
    }

    @Override
    public final boolean hasFlippedCoordinates() {
        return flipCoordinates;
    }

    /**
     * Moves the range by a pixel distance; a positive delta moves the content towards larger
     * coordinates, so the range moves the other way.
     */
    @Override
    public void translateBy(IRange range, float pixels) {
        final double newMin = getDataValue(getCoordinate(range.getMinAsDouble()) - pixels);
        final double newMax = getDataValue(getCoordinate(range.getMaxAsDouble()) - pixels);
        range.setMinMaxDouble(Math.min(newMin, newMax), Math.max(newMin, newMax));
    }
}

/*
 * Contract for one axis' conversion between data values and pixel coordinates, singly or over the
 * first count entries of parallel arrays, plus queries on the range, viewport and axis kind it was
 * built for.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

public interface ICoordinateCalculator {
    float getCoordinate(double dataValue);

    void getCoordinates(double[] dataValues, float[] coordinates, int count);

    double getDataValue(float pixelCoordinate);

    void getDataValues(float[] coordinates, double[] dataValues, int count);

    int getCoordinatesOffset();

    int getViewportDimension();

    double getMinAsDouble();

    double getMaxAsDouble();

    boolean isCategoryAxisCalculator();

    boolean isLogarithmicAxisCalculator();

    boolean isHorizontalAxisCalculator();

    boolean isXAxisCalculator();

    boolean hasFlippedCoordinates();

    void translateBy(IRange range, float pixels);
}

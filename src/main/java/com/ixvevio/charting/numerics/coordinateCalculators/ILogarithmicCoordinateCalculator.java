/*
 * Coordinate calculator of a logarithmic axis that also reports its logarithm base.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

public interface ILogarithmicCoordinateCalculator extends ICoordinateCalculator {
    double getLogarithmicBase();
}

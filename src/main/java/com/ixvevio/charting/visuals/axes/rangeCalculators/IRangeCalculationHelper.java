/*
 * Adds to the base range contract a windowed Y range, computed from X coordinate calculators keyed
 * by string.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

import java.util.Map;

public interface IRangeCalculationHelper<T extends Comparable<T>> extends IRangeCalculationHelperBase<T> {
    IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordinateCalculators);
}

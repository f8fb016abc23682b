/*
 * Base for category axes whose values are `Double`. It installs a category range-calculation
 * helper, builds a category coordinate calculator for each range, and converts between axis values
 * and doubles directly.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.CategoryRangeCalculationHelper;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public abstract class CategoryAxisBase extends AxisBase<Double> {
    protected CategoryAxisBase(IRange<Double> visibleRange, IAxisModifierSurface axisModifierSurface) {
        super(visibleRange, axisModifierSurface);
        // Set in the constructor, so every subclass starts with the category helper.
        setRangeCalculationHelper(new CategoryRangeCalculationHelper());
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double min, double max) {
        return CoordinateCalculatorFactory.createCategoryCalculator(axisParams, min, max);
    }

    @Override
    protected final Comparable fromDouble(double coordinate) {
        // Autoboxing returns the coordinate unchanged as a `Double`.
        return coordinate;
    }

    @Override
    protected Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() {
        return DoubleRange.class;
    }

    @Override
    protected double toDouble(Comparable comparable) {
        // Accepts any `Number` through `doubleValue`. A non-`Number` throws `ClassCastException`.
        return ((Number) comparable).doubleValue();
    }
}

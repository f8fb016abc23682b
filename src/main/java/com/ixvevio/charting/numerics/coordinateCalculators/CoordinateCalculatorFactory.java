/*
 * Creates the ICoordinateCalculator that converts data values to pixels for one axis, from its
 * AxisParams and the visible min and max; callers pick the method matching the axis kind: linear,
 * category, index or logarithmic.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;
import com.ixvevio.charting.visuals.axes.AxisParams;

public final class CoordinateCalculatorFactory {
    public static ICoordinateCalculator create(AxisParams params, double min, double max) {
        // The flipped class is chosen when exactly one of isXAxis and flipCoordinates is set, so a
        // plain X axis and a flipped Y axis get it, while a flipped X axis and a plain Y axis get
        // the unflipped one.
        return ((params.isXAxis ^ params.flipCoordinates)
                ? new FlippedDoubleCoordinateCalculator(params.viewportDimension, min, max, params.isXAxis, params.isHorizontalAxis, params.flipCoordinates, params.offset)
                : new DoubleCoordinateCalculator(params.viewportDimension, min, max, params.isXAxis, params.isHorizontalAxis, params.flipCoordinates, params.offset));
    }

    public static ICoordinateCalculator createCategoryCalculator(AxisParams params, double min, double max) {
        return new CategoryCoordinateCalculator(params.viewportDimension, min, max, params.isHorizontalAxis, params.offset);
    }

    public static ICoordinateCalculator createIndexCalculator(AxisParams params, double min, double max, IIndexCalculator indexCalculator) {
        return new IndexCoordinateCalculator(indexCalculator, params.viewportDimension, min, max, params.isHorizontalAxis, params.offset);
    }

    public static ICoordinateCalculator createLogarithmicCalculator(AxisParams params, double min, double max, double logarithmicBase) {
        return ((params.isXAxis ^ params.flipCoordinates)
                ? new FlippedLogarithmicCoordinateCalculator(params.viewportDimension, min, max, logarithmicBase, params.isXAxis, params.isHorizontalAxis, params.flipCoordinates, params.offset)
                : new LogarithmicCoordinateCalculator(params.viewportDimension, min, max, logarithmicBase, params.isXAxis, params.isHorizontalAxis, params.flipCoordinates, params.offset));
    }

}

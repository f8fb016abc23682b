package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.indexDataProvider.IIndexCalculator;

/**
 * Scroll and zoom of an index axis work on point indices, so gaps in the data take no room.
 */
public class IndexAxisInteractivityHelper extends AxisInteractivityHelper {
    private final IIndexCalculator indexCalculator;

    public IndexAxisInteractivityHelper(ICoordinateCalculator calculator, IIndexCalculator indexCalculator) {
        super(calculator);
        this.indexCalculator = indexCalculator;
    }

    /**
     * Data values become point indices, so scroll and zoom move across points evenly, however far
     * apart their values are.
     */
    @Override
    protected double fromData(double value) {
        return indexCalculator.getIndex(value);
    }

    @Override
    protected double toData(double value) {
        // Converts an index back to a data value after the shared arithmetic.
        return indexCalculator.getValue(value);
    }
}

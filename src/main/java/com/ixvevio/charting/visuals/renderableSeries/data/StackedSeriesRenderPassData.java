/*
 * Pass data for one layer of a stack. It keeps the base of each point in prevSeriesYValues next to
 * its top in yValues. The normal update maps yValues once; onEndStackedDataUpdate maps them again,
 * along with the base values, after stacking has changed them.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * After the collection stacks the series, yValues hold the top of each point and
 * prevSeriesYValues its base; onEndStackedDataUpdate turns both into pixel coordinates.
 */
public class StackedSeriesRenderPassData extends XyRenderPassData {
    public final DoubleValues prevSeriesYValues = new DoubleValues();
    public final FloatValues prevSeriesYCoords = new FloatValues();
    public float strokeThickness;

    public StackedSeriesRenderPassData() {
    }

    /**
     * Requires yCoordCalc, so it must follow onBeginDataUpdate. It replaces the yCoords computed
     * by updateCoords with coordinates of the stacked values.
     */
    public void onEndStackedDataUpdate() {
        final int count = pointsCount();
        yCoords.setSize(count);
        yCoordCalc.getCoordinates(yValues.getItemsArray(), yCoords.getItemsArray(), count);
        // prevSeriesYValues is resized to the point count before it is read, so the mapping never
        // reads past its end.
        prevSeriesYValues.setSize(count);
        prevSeriesYCoords.setSize(count);
        yCoordCalc.getCoordinates(prevSeriesYValues.getItemsArray(), prevSeriesYCoords.getItemsArray(), count);
    }

    @Override
    public void clear() {
        super.clear();
        prevSeriesYValues.clear();
        prevSeriesYCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        prevSeriesYValues.disposeItems();
        prevSeriesYCoords.disposeItems();
    }
}

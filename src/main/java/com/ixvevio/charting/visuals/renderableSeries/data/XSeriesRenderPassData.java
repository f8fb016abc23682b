/*
 * Holds the x part of every xy-style pass: resampled x values, the index each one came from, and
 * their pixel coordinates. The point count is defined by xValues, and every subclass sizes its
 * buffers to it. It also records whether the data was sorted ascending.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Resampled x values with the indices they came from, and their pixel coordinates.
 */
public abstract class XSeriesRenderPassData extends SeriesRenderPassData {
    public final DoubleValues xValues = new DoubleValues();
    public final IntegerValues indices = new IntegerValues();
    public final FloatValues xCoords = new FloatValues();
    private boolean coordinatesSortedAscending;

    /**
     * The count comes from xValues alone, so every y or extra buffer the caller fills must hold at
     * least this many entries.
     */
    @Override
    public int pointsCount() {
        return xValues.size();
    }

    /**
     * The sort flag is stored before the super call, so it is already set while updateCoords runs
     * and before the data is marked valid.
     */
    @Override
    public void onEndDataUpdate(boolean isDataSortedAscending, boolean isDataEvenlySpaced) {
        coordinatesSortedAscending = isDataSortedAscending;
        super.onEndDataUpdate(isDataSortedAscending, isDataEvenlySpaced);
    }

    public final boolean isCoordinatesSortedAscending() {
        return coordinatesSortedAscending;
    }

    /**
     * This is the root of the updateCoords chain. Every subclass calls super first, so xCoords are
     * always computed before any y buffers.
     */
    @Override
    protected void updateCoords(int pointsCount) {
        xCoords.setSize(pointsCount);
        xCoordCalc.getCoordinates(xValues.getItemsArray(), xCoords.getItemsArray(), pointsCount);
    }

    @Override
    public void clear() {
        super.clear();
        xValues.clear();
        indices.clear();
        xCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xValues.disposeItems();
        indices.disposeItems();
        xCoords.disposeItems();
    }
}

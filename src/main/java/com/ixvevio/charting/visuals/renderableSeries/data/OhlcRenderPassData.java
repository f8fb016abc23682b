/*
 * Holds OHLC bar data for a pass. This class extends XSeriesRenderPassData directly, so it has no
 * yValues; all four price series are stored here. When the update ends, xCoords are computed by
 * the superclass, then each value buffer is mapped through the same y calculator into its matching
 * coordinate buffer.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

/**
 * Open, high, low and close values of the resampled points with their y pixel coordinates, and
 * the candle width in pixels.
 */
public class OhlcRenderPassData extends XSeriesRenderPassData {
    /**
     * The caller fills these four value buffers, one entry per point, in step with xValues.
     */
    public final DoubleValues openValues = new DoubleValues();
    public final DoubleValues highValues = new DoubleValues();
    public final DoubleValues lowValues = new DoubleValues();
    public final DoubleValues closeValues = new DoubleValues();
    public final FloatValues openCoords = new FloatValues();
    public final FloatValues highCoords = new FloatValues();
    public final FloatValues lowCoords = new FloatValues();
    public final FloatValues closeCoords = new FloatValues();
    /**
     * Set by the caller; nothing in this class computes it.
     */
    public float dataPointWidthPx;

    public OhlcRenderPassData() {
    }

    /**
     * The value-to-coordinate pairs are fixed: open to openCoords, high to highCoords, and so on.
     * Swapping arguments would draw the wrong price silently.
     */
    @Override
    protected void updateCoords(int pointsCount) {
        super.updateCoords(pointsCount);
        toCoords(openValues, openCoords, pointsCount);
        toCoords(highValues, highCoords, pointsCount);
        toCoords(lowValues, lowCoords, pointsCount);
        toCoords(closeValues, closeCoords, pointsCount);
    }

    /**
     * The buffer is resized first so the calculator can write pointsCount floats. For example,
     * with 3 points, coords is set to size 3 and then filled from the first 3 values.
     */
    private void toCoords(DoubleValues values, FloatValues coords, int pointsCount) {
        coords.setSize(pointsCount);
        yCoordCalc.getCoordinates(values.getItemsArray(), coords.getItemsArray(), pointsCount);
    }

    /**
     * The value and coordinate buffers are emptied, but dataPointWidthPx keeps its last value.
     */
    @Override
    public void clear() {
        super.clear();
        openValues.clear();
        highValues.clear();
        lowValues.clear();
        closeValues.clear();
        openCoords.clear();
        highCoords.clear();
        lowCoords.clear();
        closeCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        openValues.disposeItems();
        highValues.disposeItems();
        lowValues.disposeItems();
        closeValues.disposeItems();
        openCoords.disposeItems();
        highCoords.disposeItems();
        lowCoords.disposeItems();
        closeCoords.disposeItems();
    }
}

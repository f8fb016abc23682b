/*
 * Adds a second y series, y1, with its own pixel coordinates, on top of the xy data.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;

public class XyyRenderPassData extends XyRenderPassData {
    public final DoubleValues y1Values = new DoubleValues();
    public final FloatValues y1Coords = new FloatValues();

    public XyyRenderPassData() {
    }

    /**
     * y1 is mapped through the same y calculator as y, so both curves share one vertical scale.
     */
    @Override
    protected void updateCoords(int pointsCount) {
        super.updateCoords(pointsCount);
        y1Coords.setSize(pointsCount);
        yCoordCalc.getCoordinates(y1Values.getItemsArray(), y1Coords.getItemsArray(), pointsCount);
    }

    @Override
    public void clear() {
        super.clear();
        y1Values.clear();
        y1Coords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        y1Values.disposeItems();
        y1Coords.disposeItems();
    }
}

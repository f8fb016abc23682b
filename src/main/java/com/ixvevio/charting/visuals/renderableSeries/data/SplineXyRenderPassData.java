package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.core.model.FloatValues;

/**
 * Xy pass data with the two Bezier control points (xa, ya) and (xb, yb) of each segment, worked
 * out from the pixel coordinates by the control points provider.
 */
public class SplineXyRenderPassData extends XyRenderPassData {
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
    protected final IBezierControlPointsProvider controlPointsProvider;

    public SplineXyRenderPassData(IBezierControlPointsProvider controlPointsProvider) {
        this.controlPointsProvider = controlPointsProvider;
    }

    @Override
    protected void updateCoords(int pointsCount) {
        // Pixel coordinates must exist first, because the control points are worked out from them.
        super.updateCoords(pointsCount);
        // The four control point buffers are not sized here; the provider fills them from xCoords
        // and yCoords.
        controlPointsProvider.calculateControlPoints(xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords);
    }

    @Override
    public void clear() {
        super.clear();
        xaCoords.clear();
        yaCoords.clear();
        xbCoords.clear();
        ybCoords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xaCoords.disposeItems();
        yaCoords.disposeItems();
        xbCoords.disposeItems();
        ybCoords.disposeItems();
    }
}

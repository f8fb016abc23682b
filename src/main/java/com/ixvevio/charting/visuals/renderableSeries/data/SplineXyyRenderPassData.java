/*
 * Extends Xyy pass data with Bezier control points for two curves. When the update ends, the
 * superclass first fills xCoords, yCoords and y1Coords. The provider then runs twice over the same
 * xCoords, once with yCoords to fill the a and b buffers, and once with y1Coords to fill the a1
 * and b1 buffers.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.core.model.FloatValues;

/**
 * Xyy pass data with Bezier control points for both the y and the y1 curve.
 */
public class SplineXyyRenderPassData extends XyyRenderPassData {
    public final FloatValues xaCoords = new FloatValues();
    public final FloatValues yaCoords = new FloatValues();
    public final FloatValues xbCoords = new FloatValues();
    public final FloatValues ybCoords = new FloatValues();
    public final FloatValues xa1Coords = new FloatValues();
    public final FloatValues ya1Coords = new FloatValues();
    public final FloatValues xb1Coords = new FloatValues();
    public final FloatValues yb1Coords = new FloatValues();
    /**
     * Given at construction and used on each update; nothing here checks it for null.
     */
    protected final IBezierControlPointsProvider controlPointsProvider;

    public SplineXyyRenderPassData(IBezierControlPointsProvider controlPointsProvider) {
        this.controlPointsProvider = controlPointsProvider;
    }

    /**
     * The super call must come first, because the provider reads the pixel coordinates that it
     * produces.
     */
    @Override
    protected void updateCoords(int pointsCount) {
        super.updateCoords(pointsCount);
        // The y curve's control points go into xa/ya/xb/yb.
        controlPointsProvider.calculateControlPoints(xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords);
        // The y1 curve shares the same x coordinates but writes to its own four buffers.
        controlPointsProvider.calculateControlPoints(xCoords, y1Coords, xa1Coords, ya1Coords, xb1Coords, yb1Coords);
    }

    /**
     * All eight control point buffers are emptied together with the inherited buffers.
     */
    @Override
    public void clear() {
        super.clear();
        xaCoords.clear();
        yaCoords.clear();
        xbCoords.clear();
        ybCoords.clear();
        xa1Coords.clear();
        ya1Coords.clear();
        xb1Coords.clear();
        yb1Coords.clear();
    }

    @Override
    public void dispose() {
        super.dispose();
        xaCoords.disposeItems();
        yaCoords.disposeItems();
        xbCoords.disposeItems();
        ybCoords.disposeItems();
        xa1Coords.disposeItems();
        ya1Coords.disposeItems();
        xb1Coords.disposeItems();
        yb1Coords.disposeItems();
    }
}

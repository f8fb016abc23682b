/*
 * Spline Xy pass data plus a zeroLineCoord value, passing the control points provider up.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineMountainRenderPassData extends SplineXyRenderPassData {
    public float zeroLineCoord;

    public SplineMountainRenderPassData(IBezierControlPointsProvider controlPointsProvider) {
        super(controlPointsProvider);
    }
}

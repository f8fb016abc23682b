/*
 * Spline Xy pass data with nothing added; it passes the control points provider up.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineLineRenderPassData extends SplineXyRenderPassData {
    public SplineLineRenderPassData(IBezierControlPointsProvider controlPointsProvider) {
        super(controlPointsProvider);
    }
}

/*
 * Spline Xyy pass data with isDigitalLine and closeGaps flags; control points for both curves come
 * from the superclass.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IBezierControlPointsProvider;

public class SplineBandRenderPassData extends SplineXyyRenderPassData {
    public boolean isDigitalLine;
    public boolean closeGaps;

    public SplineBandRenderPassData(IBezierControlPointsProvider controlPointsProvider) {
        super(controlPointsProvider);
    }
}

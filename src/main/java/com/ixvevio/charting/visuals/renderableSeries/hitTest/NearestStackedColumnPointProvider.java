/*
 * Resolves a 2D touch position to the nearest stacked column point and records it in a
 * HitTestInfo. Horizontal-only lookup is inherited from the x-based base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

public class NearestStackedColumnPointProvider extends NearestXPointProviderBase<StackedColumnRenderPassData> {
    public NearestStackedColumnPointProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        // The perpendicular search gets this series' y coordinates together with the previous
        // series' y coordinates, so for each x it sees both y values of the column.
        final int pointIndex = HitTestHelper.findNearestIndexByPerpendicular(
                currentRenderPassData.xCoords, 
                currentRenderPassData.yCoords, 
                currentRenderPassData.prevSeriesYCoords, 
                currentRenderPassData.isCoordinatesSortedAscending(), 
                x, y, pointDistance);

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, pointIndex);
    }
}

/*
 * Resolves a 2D touch position to the nearest x-y point, using Manhattan distance over the x and y
 * coordinate arrays, and records that point's index in a HitTestInfo. Horizontal-only lookup is
 * inherited from the x-based base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider extends NearestXPointProviderBase<XyRenderPassData> {
    public NearestXyPointProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        final int pointIndex = HitTestHelper.findNearestIndexManhattan(
                currentRenderPassData.xCoords,
                currentRenderPassData.yCoords, 
                currentRenderPassData.isCoordinatesSortedAscending(), 
                x, y, pointDistance);

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, pointIndex);
    }
}

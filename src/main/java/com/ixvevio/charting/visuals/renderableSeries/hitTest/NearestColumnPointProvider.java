/*
 * Resolves a 2D touch position to the nearest column data point and records it in a HitTestInfo.
 * Horizontal-only lookup is inherited from the x-based base class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class NearestColumnPointProvider extends NearestXPointProviderBase<ColumnRenderPassData> {
    public NearestColumnPointProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        // The index search receives each column's x and y coordinates together with the zero line
        // coordinate. The same pointDistance is passed both to the search and to the result.
        final int pointIndex = HitTestHelper.findNearestIndexByLineDistance(
                currentRenderPassData.xCoords, 
                currentRenderPassData.yCoords, 
                currentRenderPassData.zeroLineCoord, 
                currentRenderPassData.isCoordinatesSortedAscending(), 
                x, y, pointDistance);

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, pointIndex);
    }
}

/*
 * Resolves a 2D touch position to the nearest OHLC bar and records it in a HitTestInfo, using each
 * bar's close coordinate as its y position.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class NearestOhlcPointProvider extends NearestXPointProviderBase<OhlcRenderPassData> {
    public NearestOhlcPointProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        // Manhattan distance is measured only against the close coordinates, so the open, high and
        // low positions never affect which bar is chosen.
        final int pointIndex = HitTestHelper.findNearestIndexManhattan(
                currentRenderPassData.xCoords, 
                currentRenderPassData.closeCoords, 
                currentRenderPassData.isCoordinatesSortedAscending(), 
                x, y, pointDistance);

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, pointIndex);
    }
}

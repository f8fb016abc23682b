/*
 * Finds the bubble point nearest the touch point for a bubble series. The index search uses the X,
 * Y and Z coordinates, the sort order and the allowance, and setHitResult then writes the outcome
 * into the hit info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;

public class NearestBubblePointProvider extends NearestXPointProviderBase<BubbleRenderPassData>
{
    public NearestBubblePointProvider()
    {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float allowance)
    {
        final int index = HitTestCalculator.findNearestPointIndex(
                currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.zCoords,
                currentRenderPassData.isCoordinatesSortedAscending(), x, y, allowance);

        HitTestCalculator.setHitResult(hitTestInfo, x, y, allowance, currentRenderPassData, index);
    }
}

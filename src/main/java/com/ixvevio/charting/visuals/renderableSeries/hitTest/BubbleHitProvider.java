/*
 * Hit-tests bubble series, where each bubble's pixel radius is its Z coordinate in the render-pass
 * data. A 2D test hits when the pointer lies inside the circle. A vertical test hits when the
 * pointer's X lies within the radius of the bubble's centre.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class BubbleHitProvider extends HitProviderBase<BubbleRenderPassData> {

    public BubbleHitProvider() {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo refHitTestInfo) {
        final PointF pivot = refHitTestInfo.hitTestPoint;

        final float x = pivot.x;
        final float y = pivot.y;

        final int dataseriesPointIndex = refHitTestInfo.pointSeriesIndex;
        final float bubbleXCenter = currentRenderPassData.xCoords.get(dataseriesPointIndex);
        final float bubbleYCenter = currentRenderPassData.yCoords.get(dataseriesPointIndex);
        final float bubbleRadius = currentRenderPassData.zCoords.get(dataseriesPointIndex);

        // Strict comparison, so a pointer exactly on the rim is not a hit. Example: centre (100,
        // 50), radius 10 and pointer (106, 58) give distance 10, so no hit.
        refHitTestInfo.isHit = PointUtil.distance(x, y, bubbleXCenter, bubbleYCenter) < bubbleRadius;
        // The radius serves as the X tolerance, so the whole width of the bubble counts as within
        // bounds.
        refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXTolerance(refHitTestInfo, currentRenderPassData, bubbleRadius);
    }

    @Override
    public void updateVertical(HitTestInfo refHitTestInfo) {

        final float radiusPixels = currentRenderPassData.zCoords.get(refHitTestInfo.pointSeriesIndex);
        refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(refHitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        refHitTestInfo.isHit = HitTestCalculator.isWithinXTolerance(refHitTestInfo, currentRenderPassData, radiusPixels);
    }
}

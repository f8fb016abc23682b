/*
 * Hit-tests an error bar series against a touch point, using the render pass coordinates held by
 * the base class. In the 2D case a point is a hit when it falls inside a rectangle around the bar
 * at pointSeriesIndex. Along the error direction that rectangle runs from the low end to the high
 * end, and across it the rectangle extends cap on each side of the data point. The vertical case
 * checks only along X.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class ErrorBarsHitProvider  extends HitProviderBase<ErrorBarsRenderPassData>
{
    public ErrorBarsHitProvider()
    {
        super(ErrorBarsRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo)
    {
        final float x = hitTestInfo.hitTestPoint.x;
        final float y = hitTestInfo.hitTestPoint.y;

        int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
        final float x1 = currentRenderPassData.xCoords.get(pointSeriesIndex);
        final float y1 = currentRenderPassData.yCoords.get(pointSeriesIndex);
        float high = currentRenderPassData.highCoords.get(pointSeriesIndex);
        float low = currentRenderPassData.lowCoords.get(pointSeriesIndex);

        // Half of the larger of the hit radius and the data point width, so the band is never
        // narrower than half the touch radius on each side; radius 10 and width 6 give cap 5.
        final float cap = Math.max(hitTestInfo.hitTestRadius, currentRenderPassData.dataPointWidthPx) / 2;

        final boolean isHorizontal = currentRenderPassData.errorDirection == ErrorDirection.Horizontal;

        // a one-sided error bar has no opposite end, so that end sits at the data point
        if (currentRenderPassData.errorMode == ErrorMode.High)
        {
            low = isHorizontal ? x1 : y1;
        }
        if (currentRenderPassData.errorMode == ErrorMode.Low)
        {
            high = isHorizontal ? x1 : y1;
        }

        final boolean isWithinXYBoundsTolerancedRect;
        if (isHorizontal)
        {
            // A horizontal bar spans X from low to high and Y from y1 - cap to y1 + cap; the
            // vertical branch swaps these roles.
            isWithinXYBoundsTolerancedRect = PointUtil.isInBounds(x, y, low, y1 - cap, high, y1 + cap);
        }
        else
        {
            isWithinXYBoundsTolerancedRect = PointUtil.isInBounds(x, y, x1 - cap, high, x1 + cap, low);
        }

        hitTestInfo.isHit = isWithinXYBoundsTolerancedRect;
        hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXTolerance(hitTestInfo, currentRenderPassData, cap);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo)
    {
        final boolean isWithinXRange = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);

        hitTestInfo.isWithinDataBounds = isWithinXRange;
        // Here the hit uses half the data point width as X tolerance, while data bounds come from
        // the series X range, which is the reverse of how update2D fills the two flags.
        hitTestInfo.isHit = HitTestCalculator.isWithinXTolerance(hitTestInfo, currentRenderPassData, currentRenderPassData.dataPointWidthPx / 2);
    }
}

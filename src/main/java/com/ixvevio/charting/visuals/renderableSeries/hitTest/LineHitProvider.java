/*
 * Hit-tests a line series by measuring the touch point's distance to the segment nearest it around
 * pointSeriesIndex. A stairs line is tested as two legs. The vertical case uses only the series X
 * range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class LineHitProvider extends HitProviderBase<LineRenderPassData>
{
    public LineHitProvider()
    {
        super(LineRenderPassData.class);
    }

    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    @Override
    public void update2D(HitTestInfo hitTestInfo)
    {
        final float x = hitTestInfo.hitTestPoint.x;
        final float y = hitTestInfo.hitTestPoint.y;


        final boolean hasNearestSegment = segment.findNearestSegment(currentRenderPassData.xCoords, currentRenderPassData.yCoords,
                hitTestInfo.pointSeriesIndex, x, y, currentRenderPassData.closeGaps);
        // When no segment is found, the method returns and leaves both hit flags as they were.
        if (!hasNearestSegment)
        {
            return;
        }
        final float x1 = segment.startPoint.x;
        final float y1 = segment.startPoint.y;
        final float x2 = segment.endPoint.x;
        final float y2 = segment.endPoint.y;

        if (currentRenderPassData.isDigitalLine)
        {
            // The stairs shape runs flat from (x1, y1) to (x2, y1), then vertically to (x2, y2),
            // and a hit on either leg counts. The bound is strict and, unlike the impulse test, it
            // ignores stroke thickness.
            hitTestInfo.isHit = PointUtil.distanceFromLineSegment(x, y, x1, y1, x2, y1) < hitTestInfo.hitTestRadius
                    || PointUtil.distanceFromLineSegment(x, y, x2, y1, x2, y2) < hitTestInfo.hitTestRadius;
        }
        else
        {
            hitTestInfo.isHit = PointUtil.distanceFromLineSegment(x, y, x1, y1, x2, y2) < hitTestInfo.hitTestRadius;
        }

        hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo)
    {
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

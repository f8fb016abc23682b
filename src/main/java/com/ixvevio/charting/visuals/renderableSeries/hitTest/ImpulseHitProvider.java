/*
 * Hit-tests an impulse series, where each point is drawn as a vertical stem from its data point to
 * the zero line. In 2D the touch point is a hit when its distance to that stem is within the hit
 * radius plus half the stroke thickness. The vertical case uses only the series X range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class ImpulseHitProvider extends HitProviderBase<ImpulseRenderPassData>
{
    public ImpulseHitProvider()
    {
        super(ImpulseRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo)
    {
        final float x = hitTestInfo.hitTestPoint.x;
        final float y = hitTestInfo.hitTestPoint.y;

        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

        final float x1 = xCoords.get(pointSeriesIndex);
        final float y1 = yCoords.get(pointSeriesIndex);
        final float y2 = currentRenderPassData.zeroLineCoord;

        final float strokeThickness = renderableSeries.getStrokeStyle().thickness;
        final float hitTestDistance = PointUtil.distanceFromLineSegment(x, y, x1, y1, x1, y2);

        // Radius 10 and stroke thickness 4 give a threshold of 12 pixels, and a distance equal to
        // the threshold still counts as a hit.
        hitTestInfo.isHit = hitTestDistance <= (hitTestInfo.hitTestRadius + strokeThickness / 2);
        hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo)
    {
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

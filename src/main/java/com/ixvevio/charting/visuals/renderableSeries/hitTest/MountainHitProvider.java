/*
 * Hit-tests a mountain series by passing the nearest-segment test to
 * HitTestCalculator.hitTestLineSegment. It supplies the zero line, gap and stairs settings of the
 * current render pass, plus a segment object this provider reuses on every call. The vertical case
 * sets both flags from the series X range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;

public class MountainHitProvider extends HitProviderBase<MountainRenderPassData>
{
    public MountainHitProvider()
    {
        super(MountainRenderPassData.class);
    }

    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    @Override
    public void update2D(HitTestInfo hitTestInfo)
    {
        final boolean closeGaps = currentRenderPassData.closeGaps;
        final boolean isDigitalLine = currentRenderPassData.isDigitalLine;
        final float zeroLineY = currentRenderPassData.zeroLineCoord;

        HitTestCalculator.hitTestLineSegment(hitTestInfo, currentRenderPassData, renderableSeries, closeGaps, isDigitalLine, zeroLineY, segment);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo)
    {
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

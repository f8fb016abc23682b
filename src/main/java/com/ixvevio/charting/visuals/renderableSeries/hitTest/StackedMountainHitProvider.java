/*
 * Hit-tests one series in a stacked mountain chart through the shared line-segment test. It passes
 * the previous stacked series' y at the hit point as the alternate y coordinate, together with the
 * render pass flags for closing gaps and for digital lines. Vertical tests use only the x range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;

public class StackedMountainHitProvider extends HitProviderBase<StackedMountainRenderPassData> {
    /**
     * Reused holder, passed to the calculator on every 2D test.
     */
    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    public StackedMountainHitProvider() {
        super(StackedMountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        final int pointSeriesIndex = hitInfo.pointSeriesIndex;

        final boolean closeGaps = currentRenderPassData.closeGaps;
        final boolean isDigitalLine = currentRenderPassData.isDigitalLine;
        // Read at the hit point's index, so the previous series' coordinates must align with this
        // series' points.
        final float alternateYCoord = currentRenderPassData.prevSeriesYCoords.get(pointSeriesIndex);

        HitTestCalculator.hitTestLineSegment(hitInfo, currentRenderPassData, renderableSeries, closeGaps, isDigitalLine, alternateYCoord, segment);
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        // Only the x range decides here, so both flags get the same value.
        hitInfo.isWithinDataBounds = hitInfo.isHit = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

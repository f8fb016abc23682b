/*
 * Hit-tests one series in a stacked column chart. A 2D hit is checked against the column's bounds:
 * its width is the render pass column width, and its far edge is the previous stacked series' y at
 * the same point. A vertical hit needs the touch within half a column width of the point in x.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

public class StackedColumnHitProvider extends HitProviderBase<StackedColumnRenderPassData> {
    public StackedColumnHitProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        final int pointSeriesIndex = hitInfo.pointSeriesIndex;

        final float columnPixelWidth = currentRenderPassData.columnPixelWidth;
        // Read at the hit point's index, so prevSeriesYCoords must line up point for point with
        // this series' coordinates.
        final float prevSeriesYCoord = currentRenderPassData.prevSeriesYCoords.get(pointSeriesIndex);

        HitTestCalculator.hitTestPointBounds(hitInfo, currentRenderPassData, columnPixelWidth, prevSeriesYCoord);
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        hitInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        // Half the column width is the x tolerance, e.g. 10 pixels on either side for a 20-pixel
        // column.
        hitInfo.isHit = HitTestCalculator.isWithinXTolerance(hitInfo, currentRenderPassData, currentRenderPassData.columnPixelWidth / 2);
    }
}

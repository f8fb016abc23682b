/*
 * Converts the touch point to data values with the current render pass's coordinate calculators.
 * It then marks a hit when both values fall inside the heatmap's x and y data ranges, and vertical
 * hit tests use the same check.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

/**
 * A heatmap is hit wherever the point lies inside its cells' data bounds.
 */
public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {
    public UniformHeatmapHitProvider() {
        super(UniformHeatmapRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final UniformHeatmapRenderPassData data = currentRenderPassData;
        // On a vertical chart the screen axes are swapped, so the x data value comes from the
        // touch's y pixel.
        final boolean vertical = data.isVerticalChart();
        final float x = vertical ? hitTestInfo.hitTestPoint.y : hitTestInfo.hitTestPoint.x;
        final float y = vertical ? hitTestInfo.hitTestPoint.x : hitTestInfo.hitTestPoint.y;
        final double xValue = data.getXCoordinateCalculator().getDataValue(x);
        final double yValue = data.getYCoordinateCalculator().getDataValue(y);

        // The bounds are inclusive, and both flags get the same result. With xStart 0 and xEnd 10,
        // an x value of exactly 10 still counts as a hit.
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = xValue >= data.xStart && xValue <= data.xEnd && yValue >= data.yStart && yValue <= data.yEnd;
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        update2D(hitTestInfo);
    }
}

/*
 * Hit-tests column series. A 2D test delegates to HitTestCalculator.hitTestPointBounds with the
 * column's pixel width and the zero-line coordinate. A vertical test marks a hit when the
 * pointer's X lies within half a column width of the point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class ColumnHitProvider extends HitProviderBase<ColumnRenderPassData>{

    public ColumnHitProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo refHitTestInfo) {
        final float pixelWidth = currentRenderPassData.columnPixelWidth;
        final float zeroCoord = currentRenderPassData.zeroLineCoord;
        HitTestCalculator.hitTestPointBounds(refHitTestInfo, currentRenderPassData, pixelWidth, zeroCoord);
    }

    @Override
    public void updateVertical(HitTestInfo refHitTestInfo) {

        final float pixelWidth = currentRenderPassData.columnPixelWidth;

        refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(refHitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        // Half the width is passed as the tolerance, as the candlestick provider does with its
        // body width.
        refHitTestInfo.isHit = HitTestCalculator.isWithinXTolerance(refHitTestInfo, currentRenderPassData, pixelWidth / 2);
    }
}

/*
 * Hit-tests candlesticks. A 2D hit is a pointer inside the body rectangle, which spans
 * dataPointWidthPx around the candle's X and runs between the open and close coordinates. A
 * pointer within hitTestRadius of the high-low wick also counts. A vertical test only checks
 * whether the pointer's X lies within half the candle width.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class CandlestickHitProvider extends HitProviderBase<OhlcRenderPassData> {

    public CandlestickHitProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo refHitTestInfo) {
        final PointF pivot = refHitTestInfo.hitTestPoint;
        final float x = pivot.x;
        final float y = pivot.y;

        final int pointIndex = refHitTestInfo.pointSeriesIndex;
        final float xValue = currentRenderPassData.xCoords.get(pointIndex);
        final float openValue = currentRenderPassData.openCoords.get(pointIndex);
        final float closeValue = currentRenderPassData.closeCoords.get(pointIndex);
        final float highValue = currentRenderPassData.highCoords.get(pointIndex);
        final float lowValue = currentRenderPassData.lowCoords.get(pointIndex);

        // Example: a width of 20 px gives 10, so the body spans from X - 10 to X + 10.
        final float halfDataPointWidth = currentRenderPassData.dataPointWidthPx / 2;

        // The smaller of the open and close coordinates is passed first as the upper bound. When
        // open equals close the else branch runs and the body has zero height.
        refHitTestInfo.isHit = openValue < closeValue ?
                PointUtil.isInBounds(x, y, xValue - halfDataPointWidth, openValue, xValue + halfDataPointWidth, closeValue) :

                PointUtil.isInBounds(x, y, xValue - halfDataPointWidth, closeValue, xValue + halfDataPointWidth, openValue);

        final float wickDistance = PointUtil.distanceFromLineSegment(x, y, xValue, highValue, xValue, lowValue);
        // OR-ing in the wick test means a pointer near a thin wick still hits even when it lies
        // outside the body.
        refHitTestInfo.isHit |= wickDistance < refHitTestInfo.hitTestRadius;
        // Half the candle width serves as the X tolerance for the data-bounds check.
        refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXTolerance(refHitTestInfo, currentRenderPassData, halfDataPointWidth);
    }

    @Override
    public void updateVertical(HitTestInfo refHitTestInfo) {
        final float halfDataPointWidth = currentRenderPassData.dataPointWidthPx / 2;
        refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(refHitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        refHitTestInfo.isHit = HitTestCalculator.isWithinXTolerance(refHitTestInfo, currentRenderPassData, halfDataPointWidth);
    }
}

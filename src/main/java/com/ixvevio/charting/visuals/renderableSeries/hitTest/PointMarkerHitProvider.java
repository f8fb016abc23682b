/*
 * Decides whether a touch hits the point marker of an x-y series. In 2D mode the touch must fall
 * inside a box the marker's width and height, centered on the already chosen point. In vertical
 * mode any touch within the series' x range counts. With no point marker, both methods leave the
 * hit info untouched.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData> {
    public PointMarkerHitProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void update2D(final HitTestInfo hitTestInfo) {
        final IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker == null) {
            return;
        }

        // pointSeriesIndex must already be set by an earlier nearest-point step, because it
        // indexes the render pass coordinates.
        final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

        final float x = currentRenderPassData.xCoords.get(pointSeriesIndex);
        final float y = currentRenderPassData.yCoords.get(pointSeriesIndex);

        // For example, a 10 by 6 marker at (50,20) gives a box spanning (45,17) to (55,23).
        final float pointMarkerHalfWidth = pointMarker.getWidth() / 2;
        final float pointMarkerHalfHeight = pointMarker.getHeight() / 2;

        hitTestInfo.isWithinDataBounds = HitTestHelper.isWithinXRange(hitTestInfo.hitTestPoint,
                renderableSeries, currentRenderPassData);
        hitTestInfo.isHit = PointUtil.isInBounds(hitTestInfo.hitTestPoint.x, hitTestInfo.hitTestPoint.y,
                x - pointMarkerHalfWidth, y - pointMarkerHalfHeight,
                x + pointMarkerHalfWidth, y + pointMarkerHalfHeight);
    }

    @Override
    public void updateVertical(final HitTestInfo hitTestInfo) {
        final IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker == null) {
            return;
        }
        // Both flags receive the same x-range result.
        hitTestInfo.isWithinDataBounds =  hitTestInfo.isHit = HitTestHelper.isWithinXRange(hitTestInfo.hitTestPoint,
                renderableSeries, currentRenderPassData);
    }
}

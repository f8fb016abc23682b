/*
 * Finds the nearest point on a series that has two y values per x. Each y line is searched
 * separately by Manhattan distance against the shared x coordinates. The candidate with the
 * smaller straight-line distance to the touch wins.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestXyyPointProvider extends NearestXPointProviderBase<XyyRenderPassData> {
    public NearestXyyPointProvider() {
        super(XyyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        final FloatValues xCoords = currentRenderPassData.xCoords;

        final FloatValues yCoords = currentRenderPassData.yCoords;
        final FloatValues y1Coords = currentRenderPassData.y1Coords;

        final boolean isSortedAscending = currentRenderPassData.isCoordinatesSortedAscending();

        final int pointIndex1 = HitTestHelper.findNearestIndexManhattan(
                xCoords,
                yCoords,
                isSortedAscending,
                x, y, pointDistance);

        final int pointIndex2 = HitTestHelper.findNearestIndexManhattan(
                xCoords,
                y1Coords,
                isSortedAscending,
                x, y, pointDistance);

        // The comparison is strict, so ties go to the y1 candidate. For example, a touch at (0,0)
        // with candidates (3,4) and (0,5), both at distance 5, picks pointIndex2. The result
        // carries only the index, not which y line won.
        final int pointIndex = PointUtil.distance(x, y, xCoords.get(pointIndex1), yCoords.get(pointIndex1))
                < PointUtil.distance(x, y, xCoords.get(pointIndex2), y1Coords.get(pointIndex2))
                ? pointIndex1
                : pointIndex2;

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, pointIndex);
    }
}

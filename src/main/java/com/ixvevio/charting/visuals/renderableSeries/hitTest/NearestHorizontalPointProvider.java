/*
 * For a touch at x, finds the index of the closest x coordinate in the current render pass data
 * and stores it as the hit result. The y position does not affect which point is chosen.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

/**
 * Picks the point nearest in x also for 2D hit tests, for series drawn as vertical stems or bars.
 */
public class NearestHorizontalPointProvider extends NearestXPointProviderBase<XSeriesRenderPassData> {
    public NearestHorizontalPointProvider() {
        super(XSeriesRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(final HitTestInfo hitTestInfo, final float x, final float y, final float pointDistance) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        // SearchMode.Nearest returns the closest x coordinate, and the sort-order flag tells the
        // search which direction the coordinates run. Only x is searched, so y and pointDistance
        // reach the result solely through setHitResult.
        final int index = SciListUtil.instance().findIndex(
                xCoords.getItemsArray(), 0, xCoords.size(),
                currentRenderPassData.isCoordinatesSortedAscending(), x, SearchMode.Nearest);

        HitTestHelper.setHitResult(hitTestInfo, x, y, pointDistance, currentRenderPassData, index);
    }
}

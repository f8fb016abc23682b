/*
 * Adds horizontal-only hit testing for series whose render pass data holds x coordinates. The
 * point whose x is nearest the touch x is found by an index search and stored in the result. The
 * touch y plays no part in choosing the point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class NearestXPointProviderBase<T extends XSeriesRenderPassData> extends NearestPointProviderBase<T> {
    protected NearestXPointProviderBase(final Class<T> renderPassDataType) {
        super(renderPassDataType);
    }

    @Override
    public void setNearestHorizontalPointResult(final HitTestInfo hitTestInfo, final float x, final float y) {
        final FloatValues xCoords = currentRenderPassData.xCoords;

        // The search covers the whole coordinate array and follows its sort direction, and
        // SearchMode.Nearest picks the closest x. Zero is passed as the point distance to the
        // result.
        final int index = SciListUtil.instance().findIndex(
                xCoords.getItemsArray(), 0, xCoords.size(),
                currentRenderPassData.isCoordinatesSortedAscending(), x, SearchMode.Nearest);

        HitTestHelper.setHitResult(hitTestInfo, x, y, 0, currentRenderPassData, index);
    }
}

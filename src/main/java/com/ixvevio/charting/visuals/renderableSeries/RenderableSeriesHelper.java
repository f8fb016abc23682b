package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;

public final class RenderableSeriesHelper {
    private RenderableSeriesHelper() {
    }

    /**
     * A running transformation saved the old buffers; it must take the freshly computed ones.
     */
    public static void onRenderPassDataUpdated(BaseRenderableSeries renderableSeries) {
        final IRenderPassDataTransformation transformation = renderableSeries.getRenderPassDataTransformation();
        // Nothing to notify when no transformation is set.
        if (transformation != null) {
            transformation.onRenderPassDataChanged();
        }
    }

    /**
     * A stacked series depends on the ones below it, so the whole stack is rebuilt.
     */
    public static void invalidate(IStackedRenderableSeries renderableSeries) {
        renderableSeries.invalidateRenderPassData();
    }

    public static void prepareStackedSeries(IRenderableSeries renderableSeries) {
        // Marks the render pass data stale so it is recomputed before the next draw.
        renderableSeries.invalidateRenderPassData();
    }
}

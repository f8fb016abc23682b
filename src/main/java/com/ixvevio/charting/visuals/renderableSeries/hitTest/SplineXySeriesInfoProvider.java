/*
 * Supplies hit-test data and tooltips for XY series using a SplineXySeriesInfo. The base class
 * receives the XY series class, and the shared text tooltip displays the info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class SplineXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, SplineXySeriesInfo> {
    public SplineXySeriesInfoProvider() {
        super(XyRenderableSeriesBase.class);
    }

    @Override
    protected SplineXySeriesInfo getSeriesInfoInternal() {
        return new SplineXySeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, SplineXySeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // All modifier types receive the same tooltip.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

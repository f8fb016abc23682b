/*
 * Supplies hit-test data and tooltips for XY series using a LerpXySeriesInfo. The base class
 * receives the XY series class, and the default text tooltip shows the info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class LerpXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, LerpXySeriesInfo> {
    public LerpXySeriesInfoProvider() {
        super(XyRenderableSeriesBase.class);
    }

    @Override
    protected LerpXySeriesInfo getSeriesInfoInternal() {
        return new LerpXySeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, LerpXySeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // Every modifier type gets the same tooltip here.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

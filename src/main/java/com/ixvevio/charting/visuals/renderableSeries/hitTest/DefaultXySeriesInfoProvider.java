/*
 * Supplies hit-test data and tooltips for XY series. An XySeriesInfo wraps the attached series,
 * and the default tooltip shows the series name followed by the formatted X and Y values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase, XySeriesInfo<XyRenderableSeriesBase>> {
    public DefaultXySeriesInfoProvider() {
        super(XyRenderableSeriesBase.class);
    }

    @Override
    protected XySeriesInfo<XyRenderableSeriesBase> getSeriesInfoInternal() {
        return new XySeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XySeriesInfo<XyRenderableSeriesBase> seriesInfo, Class<?> tooltipModifierType) {
        // Every modifier type gets the same X and Y text tooltip.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

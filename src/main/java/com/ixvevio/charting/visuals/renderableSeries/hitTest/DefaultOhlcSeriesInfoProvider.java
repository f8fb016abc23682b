/*
 * Supplies hit-test data and tooltips for OHLC series. A new OhlcSeriesInfo wraps the attached
 * series, and the default tooltip renders it as labelled X, O, H, L and C lines.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultOhlcSeriesInfoProvider extends SeriesInfoProviderBase<OhlcRenderableSeriesBase, OhlcSeriesInfo> {
    public DefaultOhlcSeriesInfoProvider() {
        super(OhlcRenderableSeriesBase.class);
    }

    @Override
    protected OhlcSeriesInfo getSeriesInfoInternal() {
        return new OhlcSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, OhlcSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // The modifier type is not consulted when the tooltip is built.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

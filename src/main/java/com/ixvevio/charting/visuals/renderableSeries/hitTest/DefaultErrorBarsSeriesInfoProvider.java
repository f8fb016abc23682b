/*
 * Supplies hit-test data and tooltips for error-bar series. The base class is handed the series
 * class it serves, an ErrorBarsSeriesInfo is built over the attached series, and that info is
 * shown in the default text tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastErrorBarsRenderableSeries, ErrorBarsSeriesInfo> {
    public DefaultErrorBarsSeriesInfoProvider() {
        super(FastErrorBarsRenderableSeries.class);
    }

    @Override
    protected ErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new ErrorBarsSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, ErrorBarsSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // The modifier type is ignored, so every modifier gets the same text tooltip.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

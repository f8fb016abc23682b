/*
 * Supplies hit-test data and tooltips for fixed error-bar series. The base class receives the
 * series class, a FixedErrorBarsSeriesInfo wraps the attached series, and the shared text tooltip
 * displays it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultFixedErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastFixedErrorBarsRenderableSeries, FixedErrorBarsSeriesInfo> {
    public DefaultFixedErrorBarsSeriesInfoProvider() {
        super(FastFixedErrorBarsRenderableSeries.class);
    }

    @Override
    protected FixedErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new FixedErrorBarsSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, FixedErrorBarsSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // The modifier type plays no part here; every modifier gets this one tooltip kind.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

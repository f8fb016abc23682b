/*
 * Supplies hit-test data and tooltips for band series. A LerpBandSeriesInfo wraps the attached
 * series, and the default text tooltip displays that info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class LerpBandSeriesInfoProvider extends SeriesInfoProviderBase<BaseBandRenderableSeries, LerpBandSeriesInfo> {
    public LerpBandSeriesInfoProvider() {
        super(BaseBandRenderableSeries.class);
    }

    @Override
    protected LerpBandSeriesInfo getSeriesInfoInternal() {
        return new LerpBandSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, LerpBandSeriesInfo seriesInfo, Class<?> tooltipModifierType) {
        // The modifier type is ignored, so all modifiers share this tooltip.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

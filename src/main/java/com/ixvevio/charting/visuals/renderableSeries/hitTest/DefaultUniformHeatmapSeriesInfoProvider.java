/*
 * Supplies hit-test data and tooltips for uniform heatmap series. It wraps the attached series in
 * a plain SeriesInfo with no point values, so the shared tooltip shows only the series name in the
 * series colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultUniformHeatmapSeriesInfoProvider extends SeriesInfoProviderBase<FastUniformHeatmapRenderableSeries, SeriesInfo<FastUniformHeatmapRenderableSeries>> {
    public DefaultUniformHeatmapSeriesInfoProvider() {
        super(FastUniformHeatmapRenderableSeries.class);
    }

    @Override
    protected SeriesInfo<FastUniformHeatmapRenderableSeries> getSeriesInfoInternal() {
        return new SeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, SeriesInfo<FastUniformHeatmapRenderableSeries> seriesInfo, Class<?> tooltipModifierType) {
        // Plain SeriesInfo matches neither branch of SeriesInfoTooltip, so no X or Y lines are
        // added.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

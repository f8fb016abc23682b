/*
 * Supplies hit-test data and tooltips for XYZ series. The base class is given the series class, an
 * XyzSeriesInfo wraps the attached series, and the default text tooltip shows it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultXyzSeriesInfoProvider extends SeriesInfoProviderBase<XyzRenderableSeriesBase, XyzSeriesInfo<XyzRenderableSeriesBase>> {
    public DefaultXyzSeriesInfoProvider() {
        super(XyzRenderableSeriesBase.class);
    }

    @Override
    protected XyzSeriesInfo<XyzRenderableSeriesBase> getSeriesInfoInternal() {
        return new XyzSeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XyzSeriesInfo<XyzRenderableSeriesBase> seriesInfo, Class<?> tooltipModifierType) {
        // The modifier type is ignored, so each modifier receives the same tooltip.
        return new SeriesInfoTooltip<>(context, seriesInfo);
    }
}

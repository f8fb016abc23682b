/*
 * Adapts a renderable series to the series-info provider interface. The public getters are final
 * and hand the work to two abstract hooks: getSeriesInfoInternal builds the info object and
 * getSeriesTooltipInternal builds the tooltip from it. getSeriesTooltip reads the series context
 * and the info object, then passes both, with the modifier type, to the hook. The no-argument
 * overload always uses TooltipModifier.class. By default the legend gets the wrapped series
 * itself.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.TooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.RenderableSeriesProviderBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.utility.Guard;

import java.util.List;

public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>>
        extends RenderableSeriesProviderBase<TRenderableSeries>
            implements ISeriesInfoProvider {

    protected SeriesInfoProviderBase(Class<TRenderableSeries> renderableSeriesType) {
        super(renderableSeriesType);
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip(Class<?> tooltipModifierType) {
        final Context context = renderableSeries.getContext();
        final TSeriesInfo seriesInfo = getSeriesInfoInternal();
        // The info object has already been built by this point, so getSeriesInfoInternal runs even
        // when the context turns out to be null.
        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, seriesInfo, tooltipModifierType);
    }

    @Override
    public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource) {
        // Adds one entry, the series itself; the stacked collection provider overrides this to add
        // its children instead.
        legendDataSource.add(renderableSeries);
    }

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo seriesInfo, Class<?> tooltipModifierType);

    @Override
    public final ISeriesTooltip getSeriesTooltip() {
        return getSeriesTooltip(TooltipModifier.class);
    }
}

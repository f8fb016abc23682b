/*
 * Base for objects that build series info and tooltips for a pie series. Attaching takes the pie
 * series from the service container and lets the subclass accept or reject its type. Subclasses
 * supply the info object and the tooltip. Being attached simply means holding a non-null series,
 * and the no-argument tooltip call uses PieChartTooltipModifier as the tooltip type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.modifiers.PieChartTooltipModifier;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieSeriesInfoProviderBase<TRenderableSeries extends IPieRenderableSeries, TSeriesInfo extends PieSeriesInfo<? extends TRenderableSeries>> implements IPieSeriesInfoProvider {
    protected TRenderableSeries renderableSeries;

    /**
     * Returns the series if the subclass accepts it. A rejected non-null series throws
     * UnsupportedOperationException naming both classes. A rejected null returns null, which
     * leaves the provider detached.
     */
    private IPieRenderableSeries validateSeries(final IPieRenderableSeries renderableSeries) {
        if (isOfValidType(renderableSeries))
            return renderableSeries;
        
        if(renderableSeries != null) {
            throw new UnsupportedOperationException(String.format("%s is not supported by %s type", renderableSeries.getClass().getSimpleName(), getClass().getSimpleName()));
        }

        return null;
    }

    protected abstract boolean isOfValidType(final IPieRenderableSeries renderableSeries);

    @Override
    public void attachTo(final IServiceContainer services) {
        this.renderableSeries = (TRenderableSeries) validateSeries(services.getService(IPieRenderableSeries.class));
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final PieSeriesInfo getSeriesInfo() {
        return getSeriesInfoInternal();
    }

    @Override
    public final IPieSeriesTooltip getSeriesTooltip(final Class<?> tooltipType) {
        // Requires an attached series. The context is read before the info is built, but it is
        // checked for null only after getSeriesInfoInternal has run.
        final Context context = renderableSeries.getContext();
        final TSeriesInfo seriesInfo = getSeriesInfoInternal();
        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, seriesInfo, tooltipType);
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract IPieSeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo seriesInfo, Class<?> tooltipType);

    @Override
    public final IPieSeriesTooltip getSeriesTooltip() {
        return getSeriesTooltip(PieChartTooltipModifier.class);
    }
}

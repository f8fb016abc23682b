/*
 * Supplies series info and legend entries for a collection of stacked series. Each info request
 * builds a new StackedSeriesInfo on the collection. The legend receives each child series in
 * collection order instead of the collection itself. Tooltip creation is left to subclasses.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

import java.util.List;

public abstract class StackedSeriesCollectionInfoProviderBase extends SeriesInfoProviderBase<StackedSeriesCollectionBase, StackedSeriesInfo> {
    protected StackedSeriesCollectionInfoProviderBase() {
        // Binds the provider to StackedSeriesCollectionBase as its series type.
        this(StackedSeriesCollectionBase.class);
    }

    protected StackedSeriesCollectionInfoProviderBase(Class<StackedSeriesCollectionBase> renderableSeriesType) {
        super(renderableSeriesType);
    }

    @Override
    protected StackedSeriesInfo getSeriesInfoInternal() {
        return new StackedSeriesInfo(renderableSeries);
    }

    @Override
    public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource) {
        final StackedSeriesCollectionBase collection = renderableSeries;
        for (int i = 0, seriesCount = collection.size(); i < seriesCount; i++) {
            // The local name shadows the field, which still refers to the collection; the cast
            // requires every child to be an IStackedRenderableSeries, and each child adds its own
            // legend entries.
            IStackedRenderableSeries renderableSeries = (IStackedRenderableSeries) collection.get(i);
            renderableSeries.tryAddSeriesToLegendDataSource(legendDataSource);
        }
    }

}

/*
 * Series that can join a stacked collection, exposing its first render pass data and data series
 * plus checks on whether stacked data must be rebuilt.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.common.Size;

import java.util.List;

public interface IStackedRenderableSeries extends IRenderableSeries
{
    /**
     * HorizontallyStackedColumnsCollection casts this result to StackedColumnRenderPassData.
     */
    ISeriesRenderPassData getFirstRenderPassData();

    IDataSeries getFirstDataSeries();

    void tryAddSeriesToLegendDataSource(List<IRenderableSeries> result);

    boolean hasValidRenderPassData();

    boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator, Size viewport);
}

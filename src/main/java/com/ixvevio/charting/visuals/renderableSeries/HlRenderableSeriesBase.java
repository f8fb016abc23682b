/*
 * Base for series whose data has high and low values alongside x and y. During updates, the x and
 * y values are resampled into the pass data by a point resampler chosen for the series' x and y
 * types. The high and low values are then gathered at the indices the resampler produced, so all
 * four arrays line up. isOfValidType is final, so subclasses cannot accept other data types.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class HlRenderableSeriesBase extends BaseRenderableSeries {

    protected HlRenderableSeriesBase(HlRenderPassData emptyRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(emptyRenderPassData, hitProvider, nearestPointProvider);
    }

    private void resampleRenderPassData(HlRenderPassData renderPassData, IHlDataSeriesValues dataSeries, ResamplingMode resamplingMode,
            IPointResamplerFactory pointResamplerFactory) throws Exception {
        // The resampler is chosen from the data series' x and y value types.
        IPointResampler pointResampler = pointResamplerFactory.get(dataSeries.getXType(), dataSeries.getYType());

        // This series is the output target for execute. It is built from the pass data's xValues,
        // yValues and indices, and those indices are used below to pick high and low values.
        Point2DSeries series = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);

        IndexRange xPointRange = renderPassData.xPointRange;

        ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();
        // These flags and the axis's viewport size and visible min and max are passed to execute
        // along with the mode and the visible index range.
        boolean isEvenlySpacedXCoords = dataSeries.isDataEvenlySpaced();
        boolean isSorted = dataSeries.isDataSortedAscending();
        boolean isCategoryAxis = xCoordinateCalculator.isCategoryAxisCalculator();
        int viewportDimension = xCoordinateCalculator.getViewportDimension();
        double minCoordinate = xCoordinateCalculator.getMinAsDouble();
        double maxCoordinate = xCoordinateCalculator.getMaxAsDouble();

        pointResampler.execute(series, dataSeries.getXValues(), dataSeries.getYValues(), resamplingMode, xPointRange, isCategoryAxis, isSorted,
                isEvenlySpacedXCoords, viewportDimension, minCoordinate, maxCoordinate);

        // This must come after execute, because it reads the indices the resampler produced so
        // that high and low values match the resampled points.
        dataSeries.getHighValues().getDoubleValues(renderPassData.highValues, renderPassData.indices);

        dataSeries.getLowValues().getDoubleValues(renderPassData.lowValues, renderPassData.indices);
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode,
            IPointResamplerFactory pointResamplerFactory) throws Exception {
        // The casts require an HlRenderPassData and an IHlDataSeriesValues, the data type that
        // isOfValidType accepts.
        this.resampleRenderPassData((HlRenderPassData) renderPassData, (IHlDataSeriesValues) dataSeries, resamplingMode, pointResamplerFactory);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries series) {
        return series instanceof IHlDataSeriesValues;
    }
}

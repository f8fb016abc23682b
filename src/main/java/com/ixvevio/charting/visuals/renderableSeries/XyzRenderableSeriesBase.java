/*
 * Base for renderable series whose data carries X, Y and Z values, feeding an XyzRenderPassData
 * during each render-pass update. The constructor installs a default XYZ series-info provider.
 * isOfValidType admits only data series implementing IXyzDataSeriesValues.
 * internalUpdateRenderPassData casts its arguments to the XYZ types and hands them to resample.
 * resample reads the axis state from the pass data's X coordinate calculator, resamples X and Y,
 * and then gathers Z values at the indices that survived resampling.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXyzSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

/**
 * Provides a base capabilities for all data and view model component of XYZ series that can be rendered on a IxveVioSurface
 */
@SuppressWarnings("UnusedDeclaration")
public abstract class XyzRenderableSeriesBase extends BaseRenderableSeries {

    protected XyzRenderableSeriesBase(XyzRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
        setSeriesInfoProvider(new DefaultXyzSeriesInfoProvider());
    }

    /**
     * The resampler writes into a Point2DSeries that wraps the pass data's own xValues, yValues
     * and indices buffers, so the resampled points land directly in the pass data without a copy
     * step. Z is not resampled itself; it is looked up afterwards through the source indices the
     * resampler recorded.
     */
    private void resample(XyzRenderPassData renderPassData, IXyzDataSeriesValues ds, ResamplingMode mode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        final IPointResampler resampler = pointResamplerFactory.get(ds.getXType(), ds.getYType());
        final Point2DSeries resampleOutput = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);

        final IndexRange pointRange = renderPassData.xPointRange;
        final ICoordinateCalculator calc = renderPassData.getXCoordinateCalculator();
        final boolean isEvenlySpaced = ds.isDataEvenlySpaced();
        final boolean isAscendingOrder = ds.isDataSortedAscending();
        final boolean isCategory = calc.isCategoryAxisCalculator();
        final int viewportDimension = calc.getViewportDimension();
        final double min = calc.getMinAsDouble();
        final double max = calc.getMaxAsDouble();

        // The category flag, sort order, even spacing, viewport size and visible min/max all come
        // from the data series or the X calculator. They let the resampler choose how to reduce
        // the points in pointRange to fit the viewport.
        resampler.execute(resampleOutput, ds.getXValues(), ds.getYValues(), mode, pointRange,
                          isCategory, isAscendingOrder, isEvenlySpaced, viewportDimension, min, max);

        // This must run after execute, because resampleOutput.indices is only filled by it.
        // Reading Z through those indices keeps each Z value aligned with the X/Y point it belongs
        // to.
        ds.getZValues().getDoubleValues(renderPassData.zValues, resampleOutput.indices);
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> ds, ResamplingMode mode, IPointResamplerFactory pointResamplerFactory)
            throws Exception {
        // These casts throw ClassCastException for any other pass data or series type;
        // isOfValidType is the check that admits only IXyzDataSeriesValues series.
        final XyzRenderPassData xyzRenderPassData = (XyzRenderPassData) renderPassData;
        final IXyzDataSeriesValues xyzDataSeries = (IXyzDataSeriesValues) ds;
        resample(xyzRenderPassData, xyzDataSeries, mode, pointResamplerFactory);
    }

    @Override
    protected final boolean isOfValidType(IDataSeries d) {
        return (d instanceof IXyzDataSeriesValues);
    }
}

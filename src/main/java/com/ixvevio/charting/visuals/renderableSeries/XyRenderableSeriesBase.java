/*
 * Base for series drawn from one X and one Y array. It accepts only data series that expose X and
 * Y values and installs the default XY series info provider. It fills the render pass data by
 * running a point resampler, chosen for the data's X and Y types, over the render pass data's X
 * point range. The resampler writes straight into the render pass data's X, Y and index lists. The
 * viewport width in pixels and the visible data bounds decide how far points may be reduced.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;

public abstract class XyRenderableSeriesBase extends BaseRenderableSeries
{
	protected XyRenderableSeriesBase(XyRenderPassData renderPassDataFactory, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
	{
		super(renderPassDataFactory, hitProvider, nearestPointProvider);
		setSeriesInfoProvider(new DefaultXySeriesInfoProvider());
	}

	@Override
	protected final boolean isOfValidType(IDataSeries dataSeries)
	{
		// Rejects any data series that does not provide XY values.
		return dataSeries instanceof IXyDataSeriesValues;
	}

	@Override
	protected void internalUpdateRenderPassData(ISeriesRenderPassData
		renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory) throws Exception
	{
		XyRenderPassData xyRenderPassData = (XyRenderPassData)renderPassData;
		IXyDataSeriesValues xyDataSeries = (IXyDataSeriesValues)dataSeries;
		executeResampling(xyRenderPassData, xyDataSeries, resamplingMode, resamplerFactory);
	}

	private void executeResampling(XyRenderPassData renderPassData, IXyDataSeriesValues dataSeries, ResamplingMode resamplingMode,
		IPointResamplerFactory resamplerFactory)
	{
		final IPointResampler resampler = resamplerFactory.get(
			dataSeries.getXType(),
			dataSeries.getYType());
		// Wraps the render pass data's own lists, so the resampler's output lands there with no
		// later copy.
		final Point2DSeries pointSeries = new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices);
		final IndexRange xPointRange = renderPassData.xPointRange;
		final ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();

		// Sort order, even spacing and category-axis mode are passed to the resampler along with
		// the pixel count and visible data bounds.
		final boolean isEvenlySpaced = dataSeries.isDataEvenlySpaced();
		final boolean isSortedAscending = dataSeries.isDataSortedAscending();
		final boolean isCategoryAxis = xCoordinateCalculator.isCategoryAxisCalculator();
		final int pixelsCount = xCoordinateCalculator.getViewportDimension();
		final double leftDataValue = xCoordinateCalculator.getMinAsDouble();
		final double rightDataValue = xCoordinateCalculator.getMaxAsDouble();
		resampler.execute(pointSeries, dataSeries.getXValues(), dataSeries.getYValues(), resamplingMode, xPointRange, isCategoryAxis,
			isSortedAscending, isEvenlySpaced, pixelsCount, leftDataValue, rightDataValue);
	}
}

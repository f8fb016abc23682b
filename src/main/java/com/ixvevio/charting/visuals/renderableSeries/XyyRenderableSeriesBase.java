/*
 * Base for series with one X array and two Y arrays (Y and Y1). When the visible range needs
 * reduction, Y and Y1 are resampled separately into scratch point series. Their kept indices are
 * merged, and X, Y and Y1 are all read back at the merged indices so both lines share the same X
 * positions. Otherwise the X and Y values are resampled with no reduction straight into the render
 * pass data, and Y1 is read at the same indices. Only data series exposing XYY values are
 * accepted.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;

public abstract class XyyRenderableSeriesBase extends BaseRenderableSeries
{
	/**
	 * Scratch outputs for resampling Y and Y1 separately; they are cleared after each merge and
	 * their items are released in disposeCachedData.
	 */
	private final Point2DSeries primarySeries = new Point2DSeries();
	private final Point2DSeries secondarySeries = new Point2DSeries();

	protected XyyRenderableSeriesBase(XyyRenderPassData renderPassDataFactory, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
	{
		super(renderPassDataFactory, hitProvider, nearestPointProvider);
	}

	@Override
	protected void disposeCachedData()
	{
		super.disposeCachedData();
		primarySeries.disposeItems();
		secondarySeries.disposeItems();
	}

	@Override
	protected final boolean isOfValidType(IDataSeries dataSeries)
	{
		return dataSeries instanceof IXyyDataSeriesValues;
	}

	@Override
	protected void internalUpdateRenderPassData(ISeriesRenderPassData
		renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplerFactory) throws Exception
	{
		XyyRenderPassData xyyRenderPassData = (XyyRenderPassData)renderPassData;
		IXyyDataSeriesValues xyyDataSeries = (IXyyDataSeriesValues)dataSeries;

		executeResampling(xyyRenderPassData, xyyDataSeries, resamplingMode, resamplerFactory);
	}

	private void executeResampling(XyyRenderPassData renderPassData, IXyyDataSeriesValues dataSeries, ResamplingMode resamplingMode,
		IPointResamplerFactory resamplerFactory)
	{
		final IPointResampler resampler = resamplerFactory.get(
			dataSeries.getXType(),
			dataSeries.getYType());
		final IndexRange xPointRange = renderPassData.xPointRange;
		final ICoordinateCalculator xCoordinateCalculator = renderPassData.getXCoordinateCalculator();

		final int pixelsCount = xCoordinateCalculator.getViewportDimension();
		final boolean isCategoryAxis = xCoordinateCalculator.isCategoryAxisCalculator();
		final double leftDataValue = xCoordinateCalculator.getMinAsDouble();
		final double rightDataValue = xCoordinateCalculator.getMaxAsDouble();
		final boolean isEvenlySpaced = dataSeries.isDataEvenlySpaced();
		final boolean isSortedAscending = dataSeries.isDataSortedAscending();

		// Reduction is needed depending on the resampling mode, the size of the X point range and
		// the viewport's pixel count.
		if (PointResamplerUtil.requiresReduction(resamplingMode, xPointRange, pixelsCount))
		{
			resampler.execute(primarySeries, dataSeries.getXValues(), dataSeries.getYValues(), resamplingMode, xPointRange, isCategoryAxis,
				isSortedAscending,
				isEvenlySpaced, pixelsCount, leftDataValue, rightDataValue);

			resampler.execute(secondarySeries, dataSeries.getXValues(), dataSeries.getY1Values(), resamplingMode, xPointRange, isCategoryAxis,
				isSortedAscending,
				isEvenlySpaced, pixelsCount, leftDataValue, rightDataValue);

			final IntegerValues destinationIndices = renderPassData.indices;

			try
			{
				// Combining both index sets into one keeps points that either line needs; the
				// finally block clears the scratch series even when merging throws.
				DrawingHelper.mergeIndices(primarySeries.indices, secondarySeries.indices, destinationIndices);
			}
			finally
			{
				primarySeries.clear();
				secondarySeries.clear();
			}

			// On a category axis X values are generated from the merged indices instead of being
			// read from the data series.
			if (isCategoryAxis)
			{
				DrawingHelper.fillCategoryValues(renderPassData.xValues, destinationIndices);
			}
			else
			{
				dataSeries.getXValues().getDoubleValues(renderPassData.xValues, destinationIndices);
			}
			// Y and Y1 are both read at the merged indices, so the two lines stay point-aligned.
			dataSeries.getYValues().getDoubleValues(renderPassData.yValues, destinationIndices);
			dataSeries.getY1Values().getDoubleValues(renderPassData.y1Values, destinationIndices);
		}
		else
		{
			// Without reduction the resampler fills X, Y and indices directly, and Y1 is then
			// fetched at exactly those indices.
			final IntegerValues indices = renderPassData.indices;

			resampler.execute(new Point2DSeries(renderPassData.xValues, renderPassData.yValues, renderPassData.indices), dataSeries.getXValues(),
				dataSeries.getYValues(),
				ResamplingMode.None, xPointRange, isCategoryAxis, isSortedAscending, isEvenlySpaced, pixelsCount, leftDataValue, rightDataValue);

			dataSeries.getY1Values().getDoubleValues(renderPassData.y1Values, indices);
		}
	}
}

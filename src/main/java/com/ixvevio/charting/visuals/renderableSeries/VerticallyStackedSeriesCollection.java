/*
 * Combines several series into one vertically stacked group. Before drawing,
 * updateStackedRenderPassDataValues checks that all visible series have the same point count. It
 * replaces each series' Y values with running totals, kept apart for positive and negative values,
 * and records the level each segment starts from. It can then rescale to percentages before the
 * subclass repositions X values. The Y range is computed separately from the raw data series,
 * summing each index in fixed-size chunks. The first visible series answers the X range, first
 * data series and render pass data queries for the whole group.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.VerticallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.SciListUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public abstract class VerticallyStackedSeriesCollection<T extends IStackedRenderableSeries> extends StackedSeriesCollectionBase<T> implements
		IStackedRenderableSeries
{
	/**
	 * Chunk length for the Y-range sums and the initial capacity of tempValues; positiveSubArray
	 * and negativeSubArray each hold one chunk.
	 */
	private static final int BUFFER_SIZE = 128;

	protected final SmartPropertyBoolean isOneHundredPercent = new NotifiableSmartPropertyBoolean(this.invalidateElementCallback, false);

	/**
	 * Per-point positive and negative running totals, plus the NaN marker array, reused across
	 * updates and zeroed by resizeBuffers.
	 */
	private final DoubleValues positiveValues = new DoubleValues();
	private final DoubleValues negativeValues = new DoubleValues();
	private final IntegerValues indices = new IntegerValues();

	/**
	 * Scratch range reused for every series in getIndicesXRange, so its contents are shared state
	 * on this instance.
	 */
	private final IndexRange tempIndexRange = new IndexRange();
	private final DoubleValues tempValues = new DoubleValues(BUFFER_SIZE);
	private final double[] positiveSubArray = new double[BUFFER_SIZE];
	private final double[] negativeSubArray = new double[BUFFER_SIZE];

	public VerticallyStackedSeriesCollection()
	{
		super(new VerticallyStackedSeriesCollectionInfoProvider());
	}

	public VerticallyStackedSeriesCollection(Collection<T> renderableSeries)
	{
		super(renderableSeries, new VerticallyStackedSeriesCollectionInfoProvider());
	}

	/**
	 * When true, the Y-Values of each stacked series are scaled so that the stacked values are expressed as a percentage of the total height at each
	 * point
	 * 
	 * @return value indicates whether series are calculated as 100% or not.
	 */
	public boolean getIsOneHundredPercent()
	{
		return isOneHundredPercent.getValue();
	}

	public void setIsOneHundredPercent(boolean isOneHundredPercent)
	{
		this.isOneHundredPercent.setStrongValue(isOneHundredPercent);
	}

	@Override
	public void getCategoryXRange(IRange<Double> output)
	{
		// With no visible series the output is set to NaN at both ends.
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		if (seriesCount > 0)
		{
			renderableSeries.get(0).getCategoryXRange(output);
		}
		else
		{
			output.setMinMaxDouble(Double.NaN, Double.NaN);
		}
	}

	@Override
	public IDataSeries getFirstDataSeries()
	{
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		if (seriesCount > 0)
		{
			return renderableSeries.get(0).getDataSeries();
		}
		else
		{
			return null;
		}
	}

	@Override
	public ISeriesRenderPassData getFirstRenderPassData()
	{
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		if (seriesCount > 0)
		{
			return renderableSeries.get(0).getCurrentRenderPassData();
		}
		else
		{
			return null;
		}
	}

	@Override
	public IRange getXRange()
	{
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		if (seriesCount > 0)
		{
			return renderableSeries.get(0).getXRange();
		}
		return null;
	}

	@Override
	public IRange getYRange()
	{
		// Covers every index up to the longest visible data series, not only the part in view; the
		// overload taking a coordinate calculator limits it to the visible X span.
		IndexRange xIndexRange = new IndexRange();
		setIndexRangeToMaxCount(xIndexRange);
		return calculateYRange(xIndexRange);
	}

	@Override
	public final boolean hasValidRenderPassData()
	{
		List<T> renderableSeries = getVisibleSeries();
		// True when at least one visible series has valid data; using |= instead of returning
		// early still queries every series.
		boolean result = false;
		int seriesCount = renderableSeries.size();
		for (int i = 0; i < seriesCount; i++)
		{
			result |= renderableSeries.get(i).hasValidRenderPassData();
		}
		return result;
	}

	@Override
	public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator,
			Size renderSurfaceSize)
	{
		List<T> renderableSeries = getVisibleSeries();
		// True if any visible series needs its stacked data rebuilt; every series is asked.
		boolean result = false;
		int seriesCount = renderableSeries.size();
		for (int i = 0; i < seriesCount; i++)
		{
			result |= renderableSeries.get(i).isUpdateOfStackedRenderPassDataRequired(xCoordinateCalculator, yCoordinateCalculator, renderSurfaceSize);
		}
		return result;
	}

	@Override
	public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> dataSource)
	{
		// Adds whatever this collection iterates over, so the legend gets one entry per member
		// series rather than one for the group; visibility is not filtered here.
		dataSource.addAll(this);
	}

	/**
	 * Unions the index ranges each visible series covers within the calculator's visible X span; a
	 * series whose range is undefined is skipped.
	 */
	private void getIndicesXRange(IndexRange output, ICoordinateCalculator xCoordinateCalculator)
	{
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		IndexRange temp = this.tempIndexRange;
		for (int i = 0; i < seriesCount; i++)
		{
			((IXyDataSeries)renderableSeries.get(i).getDataSeries()).getIndicesXRange(temp, xCoordinateCalculator);
			if (temp.getIsDefined())
			{
				output.union(temp);
			}
		}
	}

	/**
	 * Callers use the result as the chunk length; e.g. start 256, exclusive end 300 and max 128
	 * give 44, and 0 or less ends the loop.
	 */
	private static int getChunkLength(int startIndex, int endIndexExclusive, int maxChunkLength)
	{
		final int length = endIndexExclusive - startIndex;
		return Math.min(length, maxChunkLength);
	}

	/**
	 * Sums positive and negative values separately at each index across all visible series, then
	 * returns the lowest negative stack and highest positive stack as the range.
	 */
	private IRange calculateYRange(IndexRange xIndexRange)
	{
		List<T> renderableSeries = getVisibleSeries();
		int seriesCount = renderableSeries.size();
		if (seriesCount == 0)
		{
			// No visible series gives an inverted range from MAX_VALUE down to -MAX_VALUE rather
			// than null.
			return new DoubleRange(Double.MAX_VALUE, -Double.MAX_VALUE);
		}

		double maxPositiveValue = -Double.MAX_VALUE;
		double minNegativeValue = Double.MAX_VALUE;

		DoubleValues tempValues = this.tempValues;
		// Example: indices 0 to 299 give a diff of 299, so 300 points, processed as chunks of 128,
		// 128 and 44.
		int dataSeriesCount = xIndexRange.getDiff().intValue() + 1;
		int startIndex = xIndexRange.getMin().intValue();
		int endIndexExclusive = startIndex + dataSeriesCount;
		SciListUtil.ISciListUtilProvider p = SciListUtil.instance();

		// sums the stacked values chunk by chunk to keep the buffers small
		while (true)
		{
			int endIndex = getChunkLength(startIndex, endIndexExclusive, BUFFER_SIZE);
			if (endIndex <= 0)
			{
				break;
			}
			
			// The chunk arrays are reused, so their sums must restart at zero for every chunk.
			Arrays.fill(positiveSubArray, 0, endIndex, 0d);
			Arrays.fill(negativeSubArray, 0, endIndex, 0d);

			for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
			{
				IXyDataSeries<?, ?> xySeries = (IXyDataSeries<?, ?>)renderableSeries.get(seriesIndex).getDataSeries();
				// Copies each series' Y values for this chunk into tempValues, which
				// accumulateSums then splits by sign.
				xySeries.getYValues().getDoubleValues(tempValues, startIndex, endIndex);
				accumulateSums(positiveSubArray, negativeSubArray, tempValues, endIndex);
			}

			// The chunk's tallest positive stack and deepest negative stack update the overall
			// extremes.
			double localPositiveMax = p.maximum(positiveSubArray, 0, endIndex);
			double localNegativeMin = p.minimum(negativeSubArray, 0, endIndex);

			if (localPositiveMax > maxPositiveValue)
			{
				maxPositiveValue = localPositiveMax;
			}

			if (localNegativeMin < minNegativeValue)
			{
				minNegativeValue = localNegativeMin;
			}
			
			startIndex += endIndex;
		}

		// Example: max 30 and min -10 give a height of 40 and a range of -25 to 75.
		if (getIsOneHundredPercent())
		{
			double totalHeight = maxPositiveValue - minNegativeValue;
			maxPositiveValue = 100d * maxPositiveValue / totalHeight;
			minNegativeValue = 100d * minNegativeValue / totalHeight;
		}

		return new DoubleRange(minNegativeValue, maxPositiveValue);
	}

	/**
	 * Adds each value to its index's positive or negative sum, with zero going to the positive
	 * side, where it changes nothing.
	 */
	private static void accumulateSums(double[] positives, double[] negatives, DoubleValues tempValues, int endIndex)
	{
		double[] array = tempValues.getItemsArray();

		for (int j = 0; j < endIndex; j++)
		{
			double value = array[j];
			if (value >= 0)
			{
				positives[j] += value;
			}
			else
			{
				negatives[j] += value;
			}
		}
	}

	private void setIndexRangeToMaxCount(IndexRange output)
	{
		int numPoints = 0;

		List<T> renderableSeries = getVisibleSeries();
		int numSeries = renderableSeries.size();
		for (int i = 0; i < numSeries; i++)
		{
			IXyDataSeries<?, ?> series = (IXyDataSeries<?, ?>)renderableSeries.get(i).getDataSeries();
			numPoints = Math.max(numPoints, series.getCount());
		}

		// Example: series with 5 and 8 points give the range 0 to 7.
		output.setMinMaxDouble(0, numPoints - 1);
	}

	private void resizeBuffers(int seriesCount)
	{
		DoubleValues positiveValues = this.positiveValues;
		// Zeroing the backing arrays lets stackYValues read them as totals that start at zero.
		Arrays.fill(positiveValues.getItemsArray(), 0d);
		positiveValues.clear();
		positiveValues.setSize(seriesCount);

		DoubleValues negativeValues = this.negativeValues;
		Arrays.fill(negativeValues.getItemsArray(), 0d);
		negativeValues.clear();
		negativeValues.setSize(seriesCount);

		IntegerValues indexes = this.indices;
		Arrays.fill(indexes.getItemsArray(), 0);
		indexes.clear();
		indexes.setSize(seriesCount);
	}

	/**
	 * Rewrites each series' Y values in list order as cumulative stack tops. Example at one index
	 * with values 5, -3, 2: the first gets start 0 and top 5, the second start 0 and top -3, the
	 * third start 5 and top 7.
	 */
	private void stackYValues(double[] positiveValues, double[] negativeValues, int[] indices)
	{
		List<T> renderableSeries = getVisibleSeries();
		final int seriesCount = renderableSeries.size();

		for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
		{
			final IStackedRenderableSeries series = renderableSeries.get(seriesIndex);
			final StackedSeriesRenderPassData stackedRenderPassData = (StackedSeriesRenderPassData)series.getCurrentRenderPassData();
			final int pointsCount = stackedRenderPassData.xValues.size();

			// One slot per point for the level where this series' segment begins.
			stackedRenderPassData.prevSeriesYValues.setSize(pointsCount);

			for (int i = 0; i < pointsCount; i++)
			{
				final double value = stackedRenderPassData.yValues.get(i);
				final double lastValue;
				final double valueToSet;

				// NaN in any series marks that index -1 and becomes a zero-height segment at zero.
				if (Double.isNaN(value))
				{
					// NaN points are marked with -1 in the indices
					valueToSet = 0;
					lastValue = 0;
					indices[i] = -1;
				}
				else if (value > 0)
				{
					// Positive values stack on the positive total, so a -3 in a middle series does
					// not lower later positive segments.
					lastValue = positiveValues[i];
					valueToSet = lastValue + value;
					positiveValues[i] = valueToSet;
				}
				else if (value < 0)
				{
					// Negative values stack downward on their own total.
					lastValue = negativeValues[i];
					valueToSet = lastValue + value;
					negativeValues[i] = valueToSet;
				}
				else
				{
					// A zero value sits at the baseline whatever the current totals are.
					lastValue = 0;
					valueToSet = 0;
				}

				stackedRenderPassData.prevSeriesYValues.set(i, lastValue);
				stackedRenderPassData.yValues.set(i, valueToSet);
			}
		}
	}

	/**
	 * Converts segment starts and tops into percentages of the full height at each point, the
	 * positive total minus the negative total. Example: totals 30 and -10 give 40, so a top of 15
	 * becomes 37.5.
	 */
	private void normalizeToPercent(double[] positiveValues, double[] negativeValues)
	{
		List<T> renderableSeries = getVisibleSeries();
		final int seriesCount = renderableSeries.size();

		for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
		{
			final IStackedRenderableSeries series = renderableSeries.get(seriesIndex);
			final StackedSeriesRenderPassData stackedRenderPassData = (StackedSeriesRenderPassData)series.getCurrentRenderPassData();
			final int pointsCount = stackedRenderPassData.xValues.size();

			for (int i = 0; i < pointsCount; i++)
			{
				final double positiveHeight = positiveValues[i];
				final double negativeHeight = negativeValues[i];
				final double totalHeight = positiveHeight - negativeHeight;

				final double value = stackedRenderPassData.yValues.get(i);
				// The start level is scaled by the same height so segments stay contiguous.
				final double lastValue = 100d * stackedRenderPassData.prevSeriesYValues.get(i) / totalHeight;

				stackedRenderPassData.prevSeriesYValues.set(i, lastValue);
				stackedRenderPassData.yValues.set(i, 100d * value / totalHeight);
			}

			stackedRenderPassData.onEndStackedDataUpdate();
		}
	}

	@Override
	protected void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis)
	{
		// The point count comes from the first visible series, and is then checked against the
		// visible series from index 1 on.
		List<T> renderableSeries = getVisibleSeries();
		final int seriesCount = renderableSeries.size();
		// Needs at least one visible series; the get(0) call throws otherwise.
		final int pointsCount = ((StackedSeriesRenderPassData)renderableSeries.get(0).getCurrentRenderPassData()).xValues.size();

		for (int seriesIndex = 1; seriesIndex < seriesCount; seriesIndex++)
		{
			final IStackedRenderableSeries series = renderableSeries.get(seriesIndex);
			final StackedSeriesRenderPassData stackedRenderPassData = (StackedSeriesRenderPassData)series.getCurrentRenderPassData();
			final int currentPointsCount = stackedRenderPassData.xValues.size();
			// A length mismatch throws before any Y value is modified.
			if (currentPointsCount != pointsCount)
			{
				throw new IllegalArgumentException("All stacked series in on collection should have the same amount of X Values");
			}
		}

		resizeBuffers(pointsCount);

		double[] positiveValues = this.positiveValues.getItemsArray();
		double[] negativeValues = this.negativeValues.getItemsArray();
		int[] indices = this.indices.getItemsArray();

		// normalizeToPercent divides by the totals stackYValues has just built, so it must run
		// after it and before the subclass reads the indices.
		stackYValues(positiveValues, negativeValues, indices);
		if (getIsOneHundredPercent())
		{
			normalizeToPercent(positiveValues, negativeValues);
		}

		// Each visible series is told its stacked data is final and is invalidated for redraw.
		for (int i = 0; i < seriesCount; i++)
		{
			final IStackedRenderableSeries series = renderableSeries.get(i);
			final StackedSeriesRenderPassData stackedRenderPassData = (StackedSeriesRenderPassData)series.getCurrentRenderPassData();
			stackedRenderPassData.onEndStackedDataUpdate();
			RenderableSeriesHelper.invalidate(series);
		}

		updateXValuesPositions(indices);
	}

	@Override
	public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, final boolean invertCalculator)
	{
		IndexRange xIndexRange = new IndexRange();
		// Limits the stacking sums to the indices that fall in the calculator's visible X span.
		getIndicesXRange(xIndexRange, xCoordinateCalculator);
		return calculateYRange(xIndexRange);
	}

	/**
	 * Updates the X values positions after the Y values have been stacked
	 * 
	 * @param indices
	 *            the point indexes, where -1 marks a NaN point
	 */
	protected abstract void updateXValuesPositions(int[] indices);
}

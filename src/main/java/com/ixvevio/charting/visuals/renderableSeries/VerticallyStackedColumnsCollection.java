/*
 * Sizes and positions the columns of a vertically stacked column group. On each update the pixel
 * step between neighbouring X coordinates of the first visible series is multiplied by the data
 * point width fraction. The resulting width is pushed to every visible child series, and column
 * shifts and X position updates are forwarded to the visible children in the same way. The width
 * fraction lives in a property built with the element's invalidate callback.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.drawing.common.IAssetManager2D;

import java.util.List;

/**
 * Represents a collection of vertically stacked column {@link IRenderableSeries}
 * 
 */
public class VerticallyStackedColumnsCollection extends VerticallyStackedSeriesCollection<StackedColumnRenderableSeries> implements
		IStackedColumnRenderableSeries
{

	public final double getDataPointWidth()
	{
		return dataPointWidthProperty.getValue();
	}

	@Override
	protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
	{
		// Only the first visible series is measured, since all members share X values; when no
		// series is visible this is null and child widths are left unchanged.
		final XSeriesRenderPassData xSeriesRenderPassData = (StackedColumnRenderPassData)getFirstRenderPassData();
		if (xSeriesRenderPassData != null)
		{
			final double xStep = DrawingHelper.calculateXStep(xSeriesRenderPassData.xCoords, getXAxis().getAxisViewportDimension());
			// Example: an X step of 20 pixels with the default fraction 0.8 gives 16-pixel
			// columns.
			final float columnPixelWidth = (float)(xStep * getDataPointWidth());
			this.updateColumnPixelWidth(columnPixelWidth);
		}
	}

	public final void setDataPointWidth(double dataPointWidth)
	{
		dataPointWidthProperty.setStrongValue(dataPointWidth);
	}

	/**
	 * Fraction of the X step that each column fills, defaulting to 0.8.
	 */
	protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(this.invalidateElementCallback, 0.8);

	@Override
	public void shiftColumnCenters(int[] indexes, int[] offsets, float shift, float columnWidth)
	{
		final List<StackedColumnRenderableSeries> renderableSeries = getVisibleSeries();

		for (int seriesIndex = 0; seriesIndex < renderableSeries.size(); seriesIndex++)
		{
			final IStackedColumnRenderableSeries series = renderableSeries.get(seriesIndex);
			series.shiftColumnCenters(indexes, offsets, shift, columnWidth);
		}
	}

	@Override
	public void updateColumnPixelWidth(float columnPixelWidth)
	{
		final List<StackedColumnRenderableSeries> renderableSeries = getVisibleSeries();

		for (int seriesIndex = 0; seriesIndex < renderableSeries.size(); seriesIndex++)
		{
			final IStackedColumnRenderableSeries series = renderableSeries.get(seriesIndex);
			series.updateColumnPixelWidth(columnPixelWidth);
		}
	}

	@Override
	protected final void updateXValuesPositions(int[] indices)
	{
		final List<StackedColumnRenderableSeries> renderableSeries = getVisibleSeries();
		final int seriesCount = renderableSeries.size();

		// Each visible child's current render pass data must be a StackedColumnRenderPassData, or
		// the cast throws.
		for (int seriesIndex = 0; seriesIndex < seriesCount; seriesIndex++)
		{
			((StackedColumnRenderPassData)renderableSeries.get(seriesIndex).getCurrentRenderPassData()).updateXValuesPositions(indices);
		}
	}
}

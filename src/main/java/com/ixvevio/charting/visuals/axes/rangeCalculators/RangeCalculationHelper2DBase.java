/*
 * Computes the data and maximum ranges of a 2D chart axis from the renderable series of its
 * surface. attachTo gets the axis and surface from the service container. updateDataRange resets
 * the range to NaN, then unions the X or Y ranges of the visible, updatable series bound to this
 * axis. For Y axes, the maximum range comes from getWindowedYRange, which measures each series' Y
 * values through a coordinate calculator of its X axis. It then widens zero-width results, applies
 * the axis grow-by, and falls back when no range is defined.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Map;
import java.util.Objects;

public abstract class RangeCalculationHelper2DBase<T extends Comparable<T>> extends RangeCalculatorHelperBase<T, IAxis> implements IRangeCalculationHelper<T>
{
	/**
	 * Set by attachTo and cleared by detach. While it is null, both range computations skip the
	 * series and end on the fallback range.
	 */
	protected IIxveVioSurface parentSurface;

	protected RangeCalculationHelper2DBase(IRange<T> maximumRange, IRange<T> dataRange, IMath<T> math)
	{
		super(IAxis.class, maximumRange, dataRange, math);
	}

	@Override
	public void attachTo(IServiceContainer services)
	{
		super.attachTo(services);
		axis = services.getService(IAxis.class);
		parentSurface = services.getService(IIxveVioSurface.class);
	}

	@Override
	public void detach()
	{
		axis = null;
		parentSurface = null;
		super.detach();
	}

	@Override
	public IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xOfPivotsMap)
	{
		// NaN bounds leave the range undefined, so the first series sets it and later ones union
		// into it. Series with 2..5 and 4..9 give 2..9.
		maximumRange.setMinMaxDouble(Double.NaN, Double.NaN);
		if (parentSurface != null && !ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries()))
		{
			RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();

			String axisId = axis.getAxisId();

			for (int i = 0, count = renderableSeries.size(); i < count; i++)
			{
				IRenderableSeries series = renderableSeries.get(i);

				if (!isValidSeriesForYAxis(series, axisId))
				{
					continue;
				}

				String xAxisId = series.getXAxisId();

				// Try to get X calculator from the pivots map, while it uses for RS which has pivot points calculated. 
				ICoordinateCalculator xCoordCalc;
				// Else get the Current coordinate calculator
				if (xOfPivotsMap == null || !xOfPivotsMap.containsKey(xAxisId))
				{
					IAxisCore xAxis = series.getXAxis();
					if (xAxis == null)
					{
						xAxis = parentSurface.getXAxes().getAxisById(series.getXAxisId(), true);
					}
					xCoordCalc = xAxis.getCurrentCoordinateCalculator();
				}
				else
				{
					xCoordCalc = xOfPivotsMap.get(xAxisId);
				}

				// A series whose X axis has no calculator yet cannot be windowed, so it is
				// skipped.
				if (xCoordCalc == null)
				{
					continue;
				}

				IRange seriesRange = series.getYRange(xCoordCalc, false);

				if (seriesRange != null && seriesRange.getIsDefined())
				{
					T min = math.fromDouble(seriesRange.getMinAsDouble());
					T max = math.fromDouble(seriesRange.getMaxAsDouble());
					if (maximumRange.getIsDefined())
					{
						maximumRange.union(min, max);
					}
					else
					{
						maximumRange.setMinMax(min, max);
					}
				}
			}

			// A zero-width result such as 5..5 is widened by ZERO_RANGE_GROW_BY at both ends.
			if (maximumRange.getIsZero())
			{
				coerceZeroRange(maximumRange);
			}

			IRange<Double> growBy = axis.getGrowBy();
			if (growBy != null)
			{
				growBy(maximumRange, growBy);
			}
		}

		// Also reached when there is no surface or no series. The range then becomes the axis's
		// visible range or its default non-zero range.
		if (!maximumRange.getIsDefined())
		{
			coerceUndefinedRange(maximumRange);
		}

		return maximumRange;
	}

	protected boolean isValidSeriesForXAxis(IRenderableSeries series, String axisId)
	{
		// Objects.equals lets a null series axis id match a null axis id.
		return Objects.equals(series.getXAxisId(), axisId) && series.getIsVisible() && series.isValidForUpdate();
	}

	protected boolean isValidSeriesForYAxis(IRenderableSeries series, String axisId)
	{
		return Objects.equals(series.getYAxisId(), axisId) && series.getIsVisible() && series.isValidForUpdate();
	}

	@Override
	protected void updateDataRange(IRange<T> dataRange)
	{
		// getDataRange passes in the dataRange field, so this reset and the writes in
		// updateXDataRange and updateYDataRange affect the same object.
		dataRange.setMinMaxDouble(Double.NaN, Double.NaN);

		if (parentSurface == null || ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries()))
		{
			return;
		}

		RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();

		// The axis's orientation decides which series bound axis id is matched and which range
		// each series gives.
		if (this.axis.isXAxis())
		{
			updateXDataRange(renderableSeries);
		}
		else
		{
			updateYDataRange(renderableSeries);
		}
	}

	@Override
	protected void updateMaximumRange(IRange<T> maximumRange, boolean force)
	{
		IAxis axis = this.axis;
		// X axes copy and pad the data range in the base class. Y axes use the windowed Y range
		// instead.
		if (axis.isXAxis())
		{
			super.updateMaximumRange(maximumRange, force);
		}
		else
		{
			// The result lands in the maximumRange field, the same object passed in by
			// getMaximumRange. The force flag has no effect on this path.
			getWindowedYRange(null); // null: use the current coordinate calculator of each series' X axis
		}
	}

	protected void updateXDataRange(RenderableSeriesCollection renderableSeriesCollection)
	{
		String axisId = axis.getAxisId();

		for (int i = 0, count = renderableSeriesCollection.size(); i < count; i++)
		{
			IRenderableSeries renderableSeries = renderableSeriesCollection.get(i);

			if (!isValidSeriesForXAxis(renderableSeries, axisId))
			{
				continue;
			}

			IRange seriesRange = renderableSeries.getXRange();
			if (seriesRange != null && seriesRange.getIsDefined())
			{
				T min = math.fromDouble(seriesRange.getMinAsDouble());
				T max = math.fromDouble(seriesRange.getMaxAsDouble());
				// After the first defined series sets the range, each later one only extends it.
				if (dataRange.getIsDefined())
				{
					dataRange.union(min, max);
				}
				else
				{
					dataRange.setMinMax(min, max);
				}
			}
		}
	}

	protected void updateYDataRange(RenderableSeriesCollection renderableSeriesCollection)
	{
		String axisId = axis.getAxisId();

		for (int i = 0, count = renderableSeriesCollection.size(); i < count; i++)
		{
			IRenderableSeries renderableSeries = renderableSeriesCollection.get(i);

			if (!isValidSeriesForYAxis(renderableSeries, axisId))
			{
				continue;
			}

			// The no-argument getYRange is called without an X coordinate calculator, unlike
			// getWindowedYRange, which passes one per series.
			IRange seriesRange = renderableSeries.getYRange();
			if (seriesRange != null && seriesRange.getIsDefined())
			{
				T min = math.fromDouble(seriesRange.getMinAsDouble());
				T max = math.fromDouble(seriesRange.getMaxAsDouble());
				if (dataRange.getIsDefined())
				{
					dataRange.union(min, max);
				}
				else
				{
					dataRange.setMinMax(min, max);
				}
			}
		}
	}
}

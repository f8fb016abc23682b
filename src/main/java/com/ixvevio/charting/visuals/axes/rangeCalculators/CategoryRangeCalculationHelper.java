/*
 * Gets the X data range of a category axis from a single series: the first visible, updatable
 * series bound to this axis. The Y-range methods, and the X path when the axis is not an X axis,
 * throw InvalidParameterException. Double ranges and double math hold both the maximum and the
 * data range.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.security.InvalidParameterException;
import java.util.Map;

public class CategoryRangeCalculationHelper extends RangeCalculationHelper2DBase<Double>
{
	public CategoryRangeCalculationHelper()
	{
		super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
	}

	@Override
	public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xOfPivotsMap)
	{
		// A windowed Y range only applies to Y axes, so this X-only helper rejects every call.
		throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
	}

	@Override
	protected void updateXDataRange(RenderableSeriesCollection renderableSeries)
	{
		if (!axis.isXAxis())
		{
			throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
		}

		// The NaN bounds stay if no series matches, leaving the range undefined for
		// coerceUndefinedRange to replace later.
		dataRange.setMinMaxDouble(Double.NaN, Double.NaN);

		// Find first visible series
		final String axisId = axis.getAxisId();
		// Only the first matching series counts. The base class instead unions the ranges of all
		// matching series.
		final IRenderableSeries firstSeries = ListUtil.firstOrDefault(
				parentSurface.getRenderableSeries(), new Predicate<IRenderableSeries>()
				{
					@Override
					public boolean select(IRenderableSeries series)
					{
						return isValidSeriesForXAxis(series, axisId);
					}
				});

		if (firstSeries != null)
		{
			// The series writes its category range straight into the shared dataRange instance.
			firstSeries.getCategoryXRange(dataRange);
		}
	}

	@Override
	protected void updateYDataRange(RenderableSeriesCollection renderableSeries)
	{
		throw new InvalidParameterException("CategoryDateAxis is only valid as an X-Axis");
	}
}

/*
 * Date range helper that applies the axis grow-by margins through the axis's interactivity helper
 * zoomBy, not through the range's own growBy.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.IRange;

import java.util.Date;

public class IndexDateRangeCalculationHelper extends DateRangeCalculationHelper
{
	@Override
	protected void growBy(IRange<Date> range, IRange<Double> growBy)
	{
		axis.getCurrentInteractivityHelper().zoomBy(range, growBy.getMin(), growBy.getMax());
	}
}

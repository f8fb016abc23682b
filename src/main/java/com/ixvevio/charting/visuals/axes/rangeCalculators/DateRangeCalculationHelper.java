/*
 * Date version of RangeCalculationHelper2DBase. It passes two new DateRange instances and
 * DATE_MATH as the arithmetic for its range work.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

public class DateRangeCalculationHelper extends RangeCalculationHelper2DBase<Date> {
    public DateRangeCalculationHelper() {
        super(new DateRange(), new DateRange(), GenericMathFactory.DATE_MATH);
    }
}

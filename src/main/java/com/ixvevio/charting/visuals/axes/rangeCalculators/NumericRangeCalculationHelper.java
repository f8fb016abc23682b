/*
 * Double version of RangeCalculationHelper2DBase. It passes two new DoubleRange instances and
 * DOUBLE_MATH as the arithmetic for its range work.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

public class NumericRangeCalculationHelper extends RangeCalculationHelper2DBase<Double> {
    public NumericRangeCalculationHelper() {
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
    }
}

/*
 * Range helper for double axes. When the axis is an ILogarithmicNumericAxis and both ends are
 * positive, growBy pads the range by fractions of its span in log space; otherwise it falls back
 * to the base helper's growth.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.visuals.axes.ILogarithmicNumericAxis;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * Range helper of a logarithmic axis: GrowBy applies in log space, so both ends keep their sign.
 */
public class LogarithmicRangeCalculationHelper extends RangeCalculationHelper2DBase<Double> {
    public LogarithmicRangeCalculationHelper() {
        super(new DoubleRange(), new DoubleRange(), GenericMathFactory.DOUBLE_MATH);
    }

    @Override
    protected void growBy(IRange<Double> range, IRange<Double> growBy) {
        final double min = range.getMinAsDouble(), max = range.getMaxAsDouble();
        // The log of zero or a negative number is undefined, so such ranges and non-logarithmic
        // axes use the base growth.
        if (!(axis instanceof ILogarithmicNumericAxis) || min <= 0 || max <= 0) {
            super.growBy(range, growBy);
            return;
        }
        final double base = Math.log(((ILogarithmicNumericAxis) axis).getLogarithmicBase());
        final double logMin = Math.log(min) / base, logMax = Math.log(max) / base;
        final double diff = logMax - logMin;
        // Example: base 10, range 10 to 1000, growBy 0.1 on each side. The logs are 1 and 3 with
        // diff 2, so the new range is 10^0.8 ≈ 6.31 to 10^3.2 ≈ 1585.
        range.setMinMaxDouble(Math.exp((logMin - diff * growBy.getMin()) * base), Math.exp((logMax + diff * growBy.getMax()) * base));
    }
}

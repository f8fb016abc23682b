/*
 * Adds the logarithm base, which LogarithmicRangeCalculationHelper reads when it grows a range.
 */
package com.ixvevio.charting.visuals.axes;

public interface ILogarithmicNumericAxis extends IAxisCore {
    double getLogarithmicBase();

    void setLogarithmicBase(double logarithmicBase);
}

/*
 * Gives the base helper's fromData and toData as a logarithm in the calculator's base and its
 * inverse, so scroll and zoom move evenly through orders of magnitude.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;

/**
 * Scroll and zoom of a logarithmic axis work on the logarithms of the range.
 */
public class LogarithmicAxisInteractivityHelper extends AxisInteractivityHelper {
    private final double logBase;

    public LogarithmicAxisInteractivityHelper(ILogarithmicCoordinateCalculator calculator) {
        super(calculator);
        // ln(base) is stored so that fromData gets log_base(v) as ln(|v|) / ln(base). Example:
        // base 10 and value 1000 give 3.
        logBase = Math.log(calculator.getLogarithmicBase());
    }

    @Override
    protected double fromData(double value) {
        return Math.log(Math.abs(value)) / logBase;
    }

    @Override
    protected double toData(double value) {
        // The sign comes from the calculator's max, because fromData drops it with abs. Example:
        // max -5, value 2 and base 10 give -100.
        return Math.signum(calculator.getMaxAsDouble()) * Math.exp(value * logBase);
    }
}

/*
 * Builds logarithmic tick spacing by handing each request to a new LogarithmicDeltaSolver with the
 * current base.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public class LogarithmicDeltaCalculator extends NumericDeltaCalculatorBase {

    /**
     * Defaults to 10; a change applies to later calls.
     */
    private double logarithmicBase;

    public LogarithmicDeltaCalculator() {
        logarithmicBase = 10d;
    }

    @Override
    protected IAxisDelta<Double> calculateDeltaInternal(double min, double max, int minorTicks, int divisions) {
        final LogarithmicDeltaSolver solver = new LogarithmicDeltaSolver(min, max, logarithmicBase, minorTicks, divisions);
        solver.calculate();
        return solver.getDelta();
    }

    public final double getLogarithmicBase() {
        return logarithmicBase;
    }

    public final void setLogarithmicBase(double logarithmicBase) {
        this.logarithmicBase = logarithmicBase;
    }

}

/*
 * Produces linear tick spacing by running a new LinearDeltaSolver for each request.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public class NumericDeltaCalculator extends NumericDeltaCalculatorBase {

    @Override
    protected IAxisDelta<Double> calculateDeltaInternal(double min, double max, int minorsPerMajor, int divisions) {
        final LinearDeltaSolver solver = new LinearDeltaSolver(min, max, minorsPerMajor, divisions);
        solver.calculate();
        return solver.getDelta();
    }

}

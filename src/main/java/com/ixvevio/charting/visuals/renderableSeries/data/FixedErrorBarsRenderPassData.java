/*
 * Error-bar pass data in which one errorHigh/errorLow pair applies to every point, instead of
 * per-point errors held in the high and low buffers. updateHighLowCoords sizes those buffers,
 * fills them with bounds derived from the fixed errors, and projects them through the Y or X
 * calculator according to errorDirection.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class FixedErrorBarsRenderPassData extends ErrorBarsRenderPassData {

    public double errorHigh;
    public double errorLow;

    /**
     * The sign of maxError sets the direction and its absolute value sets the size. In relative
     * mode the size scales with each value. Example: value -10 with maxError 0.1 relative gives
     * errorValue 1, so the bound is -9. The low side passes -0.1, giving -11. A maxError of 0
     * yields the value itself, since Math.signum(0) is 0.
     */
    private void applyFixedError(double[] errors, double[] values, int pointsCount, double maxError) {
        final boolean isRelative = errorType == ErrorType.Relative;
        double errorValue = Math.abs(maxError);
        for (int i = 0; i < pointsCount; i++) {
            if(isRelative)
                errorValue = Math.abs(values[i] * maxError);
            errors[i] = values[i] + Math.signum(maxError) * errorValue;
        }
    }

    @Override
    protected void updateHighLowCoords(int pointsCount, ICoordinateCalculator xCoordCalc) {
        // The buffers are written by index below, so they must hold pointsCount entries first.
        highValues.setSize(pointsCount);
        lowValues.setSize(pointsCount);
        ICoordinateCalculator yCoordCalc;
        if (errorDirection == ErrorDirection.Vertical)  {
            yCoordCalc = this.yCoordCalc;
            applyFixedError(highValues.getItemsArray(), yValues.getItemsArray(), pointsCount, errorHigh);
            // Negating errorLow turns it into a downward offset, so a positive errorLow puts the
            // low bound below the value.
            applyFixedError(lowValues.getItemsArray(), yValues.getItemsArray(), pointsCount, -errorLow);
        }
        else {
            yCoordCalc = this.xCoordCalc;
            applyFixedError(highValues.getItemsArray(), xValues.getItemsArray(), pointsCount, errorHigh);
            applyFixedError(lowValues.getItemsArray(), xValues.getItemsArray(), pointsCount, -errorLow);

        }
        highCoords.setSize(pointsCount);
        yCoordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), pointsCount);
        lowCoords.setSize(pointsCount);
        yCoordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), pointsCount);
    }
}

/*
 * Render-pass data for error bars, built on high/low pass data. Before updateHighLowCoords runs,
 * the high and low buffers hold per-point error amounts. They are overwritten in place with
 * absolute bounds (value plus or minus the error) and then converted to pixel coordinates.
 * errorDirection chooses whether the errors are applied to the Y values with the Y calculator or
 * to the X values with the X calculator. clear and dispose restore the width, direction and mode
 * defaults.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;

public class ErrorBarsRenderPassData extends HlRenderPassData {

    public float dataPointWidthPx;
    public ErrorMode errorMode;
    public ErrorType errorType;
    public ErrorDirection errorDirection;

    public ErrorBarsRenderPassData() {
    }

    private void resetDefaults() {
        dataPointWidthPx = Float.NaN;
        errorDirection = ErrorDirection.Vertical;
        errorMode = ErrorMode.Both;
    }

    /**
     * Overwrites errors in place, so it must run only once per update; a second call would add the
     * value again. Example: value 10 with relative error 0.2 gives err = 0.2 × 10 = 2, so high
     * becomes 12 and, with negate, low becomes 8. An absolute error of 3 gives 13 and 7.
     */
    private void addErrorToValues(double[] errors, double[] values, int pointsCount, boolean negate) {
        final boolean isRelative = errorType == ErrorType.Relative;
        final double mul = negate ? -1 : 1;

        for (int i = 0; i < pointsCount; i++) {
            final double value = values[i];
            final double err = errors[i] * (isRelative ? value : 1) * mul;
            errors[i] = value + err;
        }
    }

    @Override
    public void clear() {
        super.clear();
        resetDefaults();
    }

    @Override
    public void dispose() {
        super.dispose();
        resetDefaults();
    }

    @Override
    protected void updateHighLowCoords(int pointsCount, ICoordinateCalculator xCoordCalc) {
        final ICoordinateCalculator yCoordCalc;
        if (errorDirection == ErrorDirection.Vertical) {
            yCoordCalc = this.yCoordCalc;
            addErrorToValues(highValues.getItemsArray(), yValues.getItemsArray(), pointsCount, false);
            addErrorToValues(lowValues.getItemsArray(), yValues.getItemsArray(), pointsCount, true);
        } else {
            // For horizontal bars the local named yCoordCalc actually holds the X calculator,
            // because the errors were applied to X values.
            yCoordCalc = this.xCoordCalc;
            addErrorToValues(highValues.getItemsArray(), xValues.getItemsArray(), pointsCount, false);
            addErrorToValues(lowValues.getItemsArray(), xValues.getItemsArray(), pointsCount, true);
        }
        // Each coordinate buffer is sized to pointsCount before getCoordinates writes into its
        // backing array.
        highCoords.setSize(pointsCount);
        yCoordCalc.getCoordinates(highValues.getItemsArray(), highCoords.getItemsArray(), pointsCount);
        lowCoords.setSize(pointsCount);
        yCoordCalc.getCoordinates(lowValues.getItemsArray(), lowCoords.getItemsArray(), pointsCount);
    }
}

/*
 * Builds tooltip values for a fixed error bar series, whose high and low are not stored per point
 * but derived from the series-wide error settings. After the base update it reads X and Y at
 * dataSeriesIndex and computes high and low through applyError as doubles. It then converts them
 * back with the Y math so they keep the series' Y type. The pixel coordinate comes from the render
 * pass at pointSeriesIndex, with the axes swapped for vertical charts.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.ErrorType;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.data.numerics.math.IMath;

public class FixedErrorBarsSeriesInfo extends XySeriesInfo<FastFixedErrorBarsRenderableSeries>
{
    /**
     * High and low ends of the bar in the Y value type; updateErrorValues sets them and the
     * formatted getters read them.
     */
    public Comparable<?> highValue;
    public Comparable<?> lowValue;

    public FixedErrorBarsSeriesInfo(FastFixedErrorBarsRenderableSeries renderableSeries)
    {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean resetSpecificTo)
    {
        super.update(hitTestInfo, resetSpecificTo);

        final IXyDataSeriesValues dataSeriesValues = (IXyDataSeriesValues) renderableSeries.getDataSeries();

        // Without a data series, the values set by the base update are kept as they are.
        if (dataSeriesValues == null)
        {
            return;
        }

        xValue = (Comparable<?>) dataSeriesValues.getXValues().get(dataSeriesIndex);

        final double errorHigh = renderableSeries.getErrorHigh();
        // The low error is negated so that applyError moves below yValue; high 0.2, low 0.1,
        // Absolute and yValue 10 give high 10.2 and low 9.9.
        final double errorLow = -renderableSeries.getErrorLow();
        final ErrorType errorType = renderableSeries.getErrorType();

        updateErrorValues(dataSeriesValues, dataSeriesIndex, errorLow, errorHigh, errorType);

        final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();

        // Vertical charts swap the screen axes, so the pair is stored Y first.
        if (renderPassData.isVerticalChart())
        {
            xyCoordinate.set(renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
        }
        else
        {
            xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
        }
    }

    /**
     * The result is yValue plus |error| times |yValue| for Relative. For any other type it is
     * yValue plus |error|. Either term takes the sign of error. For example, error -0.1, Relative
     * and yValue 10 give 10 + 1 × -1 = 9.
     */
    private static double applyError(double error, ErrorType errorType, double yValue)
    {
        final double err = errorType == ErrorType.Relative
                ? Math.abs(error * yValue)
                : Math.abs(error);

        // Math.signum returns 0 for a zero error, so that end falls on yValue itself.
        return yValue + err * Math.signum(error);
    }

    private void updateErrorValues(IXyDataSeriesValues dataSeriesValues, int dataSeriesIndex, double errorLow, double errorHigh, ErrorType errorType)
    {
        final IMath yMath = dataSeriesValues.getYMath();

        final Comparable<?> yComparable = (Comparable<?>) dataSeriesValues.getYValues().get(dataSeriesIndex);
        final double yNumber = yMath.toDouble(yComparable);

        final double high = applyError(errorHigh, errorType, yNumber);
        final double low = applyError(errorLow, errorType, yNumber);

        yValue = yComparable;
        highValue = (Comparable<?>) yMath.fromDouble(high);
        lowValue = (Comparable<?>) yMath.fromDouble(low);
    }

    public final CharSequence getFormattedHighValue()
    {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue()
    {
        return formatYCursorValue(lowValue);
    }
}

/*
 * Fills tooltip values for one error bar point. After the base update it reads X, Y, high and low
 * at dataSeriesIndex from the HL data series, then sets the pixel coordinate from the render pass
 * at pointSeriesIndex. So the values come from the data index, while the coordinate comes from the
 * render pass index.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;

public class ErrorBarsSeriesInfo extends HlSeriesInfo<FastErrorBarsRenderableSeries>
{
    public ErrorBarsSeriesInfo(FastErrorBarsRenderableSeries renderableSeries)
    {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean resetSpecificTo)
    {
        super.update(hitTestInfo, resetSpecificTo);

        final IHlDataSeriesValues dataSeriesValues = (IHlDataSeriesValues) renderableSeries.getDataSeries();

        // A missing series, or an index at or past the count, clears the info; a count of 5 with
        // index 5 clears it.
        if (dataSeriesValues == null || dataSeriesValues.getCount() <= dataSeriesIndex)
        {
            clear();
            return;
        }

        xValue = (Comparable<?>) dataSeriesValues.getXValues().get(dataSeriesIndex);
        yValue = (Comparable<?>) dataSeriesValues.getYValues().get(dataSeriesIndex);
        highValue = (Comparable<?>) dataSeriesValues.getHighValues().get(dataSeriesIndex);
        lowValue = (Comparable<?>) dataSeriesValues.getLowValues().get(dataSeriesIndex);

        final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();

        // Vertical charts swap the screen axes, so the Y coordinate is stored first.
        if (renderPassData.isVerticalChart())
        {
            xyCoordinate.set(renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
        }
        else
        {
            xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
        }
    }
}

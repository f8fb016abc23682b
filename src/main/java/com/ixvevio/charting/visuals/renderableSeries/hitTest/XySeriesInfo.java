/*
 * Holds the x and y data values and the pixel position of the hit point for an XY series. update
 * copies the values at dataSeriesIndex from the data series and the point's pixel coordinates from
 * the current render pass. It clears everything when the data series is missing or the index is
 * past its end. The formatted getters pass the stored values to the cursor formatters.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class XySeriesInfo<TRenderableSeries extends XyRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;

    public XySeriesInfo(TRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();
        xValue = null;
        yValue = null;
    }

    public final CharSequence getFormattedXValue()
    {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue()
    {
        return formatYCursorValue(yValue);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        super.update(hitInfo, interpolate);

        final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        // dataSeriesIndex comes from the base update; a count of 5 with index 5 fails this check
        // and clears the info.
        if (dataSeries != null && dataSeries.getCount() > dataSeriesIndex) {
            xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
            yValue = (Comparable<?>) dataSeries.getYValues().get(dataSeriesIndex);

            XyRenderPassData currentRenderPassData = (XyRenderPassData) renderableSeries.getCurrentRenderPassData();
            // Pixel coordinates are read at pointSeriesIndex, the render pass index, not
            // dataSeriesIndex; on a vertical chart the y coordinate is stored first.
            if (currentRenderPassData.isVerticalChart()) {
                xyCoordinate.set(currentRenderPassData.yCoords.get(hitInfo.pointSeriesIndex), currentRenderPassData.xCoords.get(hitInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(currentRenderPassData.xCoords.get(hitInfo.pointSeriesIndex), currentRenderPassData.yCoords.get(hitInfo.pointSeriesIndex));
            }
        } else {
            // Nulls both values as well as whatever the base clear resets.
            clear();
        }
    }
}

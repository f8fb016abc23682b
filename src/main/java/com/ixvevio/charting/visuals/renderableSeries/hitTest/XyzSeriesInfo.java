/*
 * Holds the x, y and z values of a hit point in an XYZ series, and its screen coordinate. update
 * lets the base class apply the hit result first, which supplies dataSeriesIndex. It then reads
 * the three values from the data series at that index and the coordinate from the current render
 * pass. clear resets everything, and update calls it when there is no data series or the index is
 * out of range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyzDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;

public class XyzSeriesInfo<TRenderableSeries extends XyzRenderableSeriesBase> extends SeriesInfo<TRenderableSeries> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> zValue;

    public XyzSeriesInfo(TRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();
        xValue = null;
        yValue = null;
        zValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(this.xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(this.yValue);
    }

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean updateCoordinates) {
        super.update(hitTestInfo, updateCoordinates);

        // Throws ClassCastException if the series' data does not implement IXyzDataSeriesValues.
        final IXyzDataSeriesValues dataSeries = (IXyzDataSeriesValues) this.renderableSeries.getDataSeries();

        if (dataSeries != null && dataSeries.getCount() > this.dataSeriesIndex) {
            this.xValue = (Comparable<?>) dataSeries.getXValues().get(this.dataSeriesIndex);
            this.yValue = (Comparable<?>) dataSeries.getYValues().get(this.dataSeriesIndex);
            this.zValue = (Comparable<?>) dataSeries.getZValues().get(this.dataSeriesIndex);

            // Values come from dataSeriesIndex, but screen coordinates come from the render-pass
            // index hitTestInfo.pointSeriesIndex.
            final XyzRenderPassData currentRenderPassData = (XyzRenderPassData) this.renderableSeries.getCurrentRenderPassData();

            // On a vertical chart the y coordinates run horizontally, so the two coordinates are
            // swapped to give screen x and y.
            if (currentRenderPassData.isVerticalChart()) {
                xyCoordinate.set(currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex),
                        currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
            } else {
                xyCoordinate.set(currentRenderPassData.xCoords.get(hitTestInfo.pointSeriesIndex),
                        currentRenderPassData.yCoords.get(hitTestInfo.pointSeriesIndex));
            }
        } else {
            this.clear();
        }
    }
}

/*
 * Holds tooltip data for an OHLC series at a hit point. After the base update copies the hit
 * index, it reads the x, open, high, low and close values at that index from the data series. The
 * screen coordinate is taken from the close position. The formatting getters pass values through
 * the series' x or y axis cursor formatter, and clear resets all five values to null.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class OhlcSeriesInfo extends SeriesInfo<OhlcRenderableSeriesBase> {
    public Comparable<?> xValue;
    public Comparable<?> openValue;
    public Comparable<?> highValue;
    public Comparable<?> lowValue;
    public Comparable<?> closeValue;

    public OhlcSeriesInfo(final OhlcRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();

        xValue = null;
        openValue = null;
        highValue = null;
        lowValue = null;
        closeValue = null;
    }

    public final CharSequence getFormattedCloseValue() {
        return formatYCursorValue(closeValue);
    }

    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }

    public final CharSequence getFormattedOpenValue() {
        return formatYCursorValue(openValue);
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean exactHit) {
        // The base update must run first because it sets dataSeriesIndex, which every read below
        // uses.
        super.update(hitTestInfo, exactHit);

        final IOhlcDataSeriesValues dataSeries = (IOhlcDataSeriesValues) renderableSeries.getDataSeries();
        // A missing data series, or an index at or beyond the count, clears the whole info. For
        // example, a count of 5 with index 5 clears.
        if (dataSeries == null || dataSeries.getCount() <= dataSeriesIndex) {
            clear();
            return;
        }

        xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
        openValue = (Comparable<?>) dataSeries.getOpenValues().get(dataSeriesIndex);
        highValue = (Comparable<?>) dataSeries.getHighValues().get(dataSeriesIndex);
        lowValue = (Comparable<?>) dataSeries.getLowValues().get(dataSeriesIndex);
        closeValue = (Comparable<?>) dataSeries.getCloseValues().get(dataSeriesIndex);

        // The screen point is looked up with hitTestInfo.pointSeriesIndex, the render pass index,
        // rather than dataSeriesIndex, and the close coordinate serves as y.
        final OhlcRenderPassData renderPassData = (OhlcRenderPassData) renderableSeries.getCurrentRenderPassData();

        // Vertical charts swap the axes, so the close coordinate goes into x and the x coordinate
        // into y.
        if(renderPassData.isVerticalChart()) {
            xyCoordinate.set(renderPassData.closeCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex));
        } else {
            xyCoordinate.set(renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex), renderPassData.closeCoords.get(hitTestInfo.pointSeriesIndex));
        }
    }
}

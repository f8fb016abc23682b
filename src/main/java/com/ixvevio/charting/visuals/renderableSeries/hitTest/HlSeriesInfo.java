package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.HlRenderableSeriesBase;

/**
 * Series info with the x, y, high and low values of the hit point; subclasses read them from
 * their data series.
 */
public class HlSeriesInfo<T extends HlRenderableSeriesBase> extends SeriesInfo<T> {
    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> highValue;
    public Comparable<?> lowValue;

    public HlSeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void clear() {
        super.clear();
        // Values are reset together with the base state so a miss never shows the previous point.
        xValue = null;
        yValue = null;
        highValue = null;
        lowValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }

    /**
     * High and low are y-axis values, so they share the y formatter.
     */
    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }
}

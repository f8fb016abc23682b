/*
 * Builds the tooltip text afresh on every update. OHLC info gets five labelled value lines, XY
 * info gets two, and any other info shows only the series name. Text is coloured with the series
 * colour each time.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.SeriesTooltipBase;

/**
 * The default tooltip of the series info providers: the series name, then the hit point's
 * values, one per line, in the series colour.
 */
final class SeriesInfoTooltip<T extends SeriesInfo<?>> extends SeriesTooltipBase<T> {
    SeriesInfoTooltip(Context context, T seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(T seriesInfo) {
        final SpannableStringBuilder text = new SpannableStringBuilder();
        // A null name simply omits the first line. Value lines carry no trailing newline, so the
        // tooltip has no empty last row.
        if (seriesInfo.seriesName != null) text.append(seriesInfo.seriesName).append('\n');
        // The OHLC branch is tested first, so an info object that is both kinds gets the OHLC
        // layout.
        if (seriesInfo instanceof OhlcSeriesInfo) {
            final OhlcSeriesInfo ohlc = (OhlcSeriesInfo) seriesInfo;
            text.append("X: ").append(ohlc.getFormattedXValue()).append('\n')
                    .append("O: ").append(ohlc.getFormattedOpenValue()).append('\n')
                    .append("H: ").append(ohlc.getFormattedHighValue()).append('\n')
                    .append("L: ").append(ohlc.getFormattedLowValue()).append('\n')
                    .append("C: ").append(ohlc.getFormattedCloseValue());
        } else if (seriesInfo instanceof XySeriesInfo) {
            final XySeriesInfo<?> xy = (XySeriesInfo<?>) seriesInfo;
            text.append("X: ").append(xy.getFormattedXValue()).append('\n')
                    .append("Y: ").append(xy.getFormattedYValue());
        }
        setText(text);
        // Colour is reset on every update because the info's series colour can change between
        // hits.
        setTooltipTextColor(seriesInfo.seriesColor);
    }
}

/*
 * Holds the brushes for candle bodies together with their asset manager. getBrush chooses among
 * them by comparing a candle's close with its open.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;

/**
 * Brushes for rising, falling and unchanged (open equal to close) candle bodies.
 */
public class CandlestickFillPainter {
    public final IAssetManager2D assetManager;
    public final IBrush2D upBrush;
    public final IBrush2D downBrush;
    public final IBrush2D flatBrush;

    public CandlestickFillPainter(IAssetManager2D assetManager, IBrush2D upBrush, IBrush2D downBrush, IBrush2D flatBrush) {
        this.assetManager = assetManager;
        this.upBrush = upBrush;
        this.downBrush = downBrush;
        this.flatBrush = flatBrush;
    }

    public final IBrush2D getBrush(double open, double close) {
        // For example, open 10 and close 12 give upBrush, open 12 and close 10 give downBrush, and
        // equal values give flatBrush. If either value is NaN both comparisons are false, so
        // flatBrush is returned.
        return close > open ? upBrush : close < open ? downBrush : flatBrush;
    }
}

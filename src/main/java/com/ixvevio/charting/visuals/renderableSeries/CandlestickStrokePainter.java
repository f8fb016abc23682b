/*
 * Holds the pens for candles together with their asset manager. getPen chooses among them by
 * comparing a candle's close with its open.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;

/**
 * Pens for rising, falling and unchanged (open equal to close) candles.
 */
public class CandlestickStrokePainter {
    public final IAssetManager2D assetManager;
    public final IPen2D upPen;
    public final IPen2D downPen;
    public final IPen2D flatPen;

    public CandlestickStrokePainter(IAssetManager2D assetManager, IPen2D upPen, IPen2D downPen, IPen2D flatPen) {
        this.assetManager = assetManager;
        this.upPen = upPen;
        this.downPen = downPen;
        this.flatPen = flatPen;
    }

    public final IPen2D getPen(double open, double close) {
        // Close 5 over open 4 gives upPen, the reverse gives downPen, and equal values give
        // flatPen. NaN in either value also ends in flatPen.
        return close > open ? upPen : close < open ? downPen : flatPen;
    }
}

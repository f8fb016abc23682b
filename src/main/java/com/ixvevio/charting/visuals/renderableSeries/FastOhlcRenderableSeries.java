/*
 * Draws open-high-low-close data from an OhlcRenderPassData. internalDraw gets the
 * ISeriesDrawingManager service and wraps all drawing in beginDraw and endDraw. Between those
 * calls it draws candlesticks when bars are wider than one pixel, and otherwise uses the inherited
 * drawAsLines. drawCandlesticks makes an up pen and a down pen at the series opacity, then hands
 * the coordinate arrays to iterateOhlc. It takes a palette path when the palette provider supports
 * strokes, and a plain two-pen path when it does not.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastOhlcRenderableSeries extends OhlcRenderableSeriesBase {

    public FastOhlcRenderableSeries() {
        // The default wiring uses an empty OHLC pass data object, a candlestick hit provider and a
        // nearest-OHLC-point provider.
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    /**
     * Subclasses can supply their own pass data, hit provider and nearest-point provider through
     * this constructor.
     */
    protected FastOhlcRenderableSeries(final OhlcRenderPassData emptyRenderPassData, final IHitProvider hitProvider,
            final INearestPointProvider nearestPointProvider) {

        super(emptyRenderPassData, hitProvider, nearestPointProvider);
    }

    private void drawCandlesticks(final IAssetManager2D assetManager, final ISeriesDrawingManager drawingManager,
            final OhlcRenderPassData renderPassData) {
        final float opacity = getOpacity();

        // The check is an exact float comparison, so only an opacity of exactly zero skips
        // drawing; for example, 0.001 still draws.
        if (opacity == 0) {
            return;
        }

        final PenStyle strokeUpStyle = getStrokeUpStyle();

        final PenStyle strokeDownStyle = getStrokeDownStyle();

        // Both styles must be non-null. Drawing is skipped only when both are invisible; if just
        // one is visible, both pens are still created and passed on.
        if (strokeUpStyle == null || strokeDownStyle == null || (!strokeUpStyle.isVisible() && !strokeDownStyle.isVisible())) {
            return;
        }

        // The opacity is applied when each pen is made, so pens are rebuilt on every draw.
        final IPen2D strokeUpPen = assetManager.createPen(strokeUpStyle, opacity);
        final IPen2D strokeDownPen = assetManager.createPen(strokeDownStyle, opacity);

        final IDrawingContext drawingContext = PointMarkerContextFactory.getDrawingContext();

        final IPaletteProvider paletteProvider = getPaletteProvider();

        if (paletteProvider instanceof IStrokePaletteProvider) {
            // Only a stroke palette provider takes the palette branch; any other provider falls
            // back to the plain pens.
            final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);

            final CandlestickStrokePainter strokePainter = new CandlestickStrokePainter(assetManager, strokeUpPen, strokeDownPen, strokeDownPen);

            // The palette path passes the same coordinate arrays, open and close values, and bar
            // width as the plain path, plus the stroke palette provider and the painter.
            drawingManager.iterateOhlc(drawingContext, strokePainter, renderPassData.xCoords, renderPassData.openCoords, renderPassData.highCoords,
                    renderPassData.lowCoords, renderPassData.closeCoords, renderPassData.openValues, renderPassData.closeValues, strokePaletteProvider, renderPassData.dataPointWidthPx);
        } else {
            drawingManager.iterateOhlc(drawingContext, strokeUpPen, strokeDownPen, renderPassData.xCoords, renderPassData.openCoords,
                    renderPassData.highCoords, renderPassData.lowCoords, renderPassData.closeCoords, renderPassData.openValues,
                    renderPassData.closeValues, renderPassData.dataPointWidthPx);
        }
    }

    @Override
    protected void internalDraw(final IRenderContext2D context, final IAssetManager2D assetManager, final ISeriesRenderPassData renderPassData) {

        // This cast requires the pass data to be an OhlcRenderPassData; any other type throws
        // ClassCastException.
        final OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) renderPassData;

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

        drawingManager.beginDraw(context, ohlcRenderPassData);

        // Bar width decides the style: a width of 1.5 px draws candlesticks, while 1.0 px or 0.5
        // px draws lines.
        if (ohlcRenderPassData.dataPointWidthPx > 1) {
            drawCandlesticks(assetManager, drawingManager, ohlcRenderPassData);
        } else {
            drawAsLines(assetManager, drawingManager, ohlcRenderPassData);
        }

        // The early returns in drawCandlesticks only leave that helper, so endDraw still runs
        // after beginDraw.
        drawingManager.endDraw();
    }
}

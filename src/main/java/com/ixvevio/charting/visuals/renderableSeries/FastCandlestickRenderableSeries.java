/*
 * Draws OHLC data as candlesticks: internalDraw casts the pass data to OhlcRenderPassData, opens
 * the series drawing manager, and picks a path from the per-point pixel width. Wide points go to
 * drawFilledCandlesticks, which builds up and down pens and brushes at the series opacity and
 * passes them, or palette-aware painters, to the drawing manager's candlestick iteration. Narrow
 * points take the line path instead. The up and down fill styles are smart properties: themes set
 * them weakly and the public setters set them strongly, and any change invalidates the element.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CandlestickHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestOhlcPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * Adds up and down body fills on top of the stroke styles that OhlcRenderableSeriesBase provides.
 */
public class FastCandlestickRenderableSeries extends OhlcRenderableSeriesBase {

    /**
     * Each change to either fill property fires invalidateElementCallback, so a new brush style
     * leads to a redraw.
     */
    protected final SmartProperty<BrushStyle> fillUpBrushStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, new SolidBrushStyle(0));
    protected final SmartProperty<BrushStyle> fillDownBrushStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, new SolidBrushStyle(0xFF4682B4));

    public FastCandlestickRenderableSeries() {
        this(new OhlcRenderPassData(), new CandlestickHitProvider(), new NearestOhlcPointProvider());
    }

    protected FastCandlestickRenderableSeries(
            final OhlcRenderPassData currentRenderPassData,
            final IHitProvider hitProvider,
            final INearestPointProvider nearestPointProvider) {
        super(currentRenderPassData, hitProvider, nearestPointProvider);
    }

    /**
     * The base class theme is applied first; the candle fills are then set as weak values, while
     * setFillUpBrushStyle and setFillDownBrushStyle use strong values.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        fillDownBrushStyleProperty.setWeakValue(themeProvider.getDefaultCandleFillDownStyle());
        fillUpBrushStyleProperty.setWeakValue(themeProvider.getDefaultCandleFillUpStyle());
    }

    public final BrushStyle getFillDownBrushStyle() {
        return fillDownBrushStyleProperty.getValue();
    }

    public final BrushStyle getFillUpBrushStyle() {
        return fillUpBrushStyleProperty.getValue();
    }

    /**
     * The drawing manager is fetched from the series services on every draw; beginDraw and endDraw
     * bracket both paths, so either branch must draw between them.
     */
    @Override
    protected void internalDraw(
            final IRenderContext2D renderContext,
            final IAssetManager2D assetManager,
            final ISeriesRenderPassData renderPassData) {

        // The cast assumes the pass data is the OhlcRenderPassData given to the constructor; any
        // other type throws ClassCastException.
        final OhlcRenderPassData passData = (OhlcRenderPassData) renderPassData;

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        drawingManager.beginDraw(renderContext, passData);

        // A body needs more than one pixel of width. For example, 1.0 px goes to the line path and
        // 1.5 px draws filled bodies.
        if (passData.dataPointWidthPx > 1f) {
            drawFilledCandlesticks(assetManager, drawingManager, passData);
        } else {
            drawAsLines(assetManager, drawingManager, passData);
        }

        drawingManager.endDraw();
    }

    /**
     * Nothing is drawn if opacity is zero, if any of the four styles is null, or if all four are
     * invisible.
     */
    private void drawFilledCandlesticks(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager, OhlcRenderPassData passData) {
        final float opacity = getOpacity();

        if (opacity != 0) {
            final PenStyle strokeUpStyle = getStrokeUpStyle();
            final PenStyle strokeDownStyle = getStrokeDownStyle();
            final BrushStyle fillUpBrushStyle = getFillUpBrushStyle();
            final BrushStyle fillDownBrushStyle = getFillDownBrushStyle();

            // All four styles are required, even when only one of them is visible.
            if (strokeUpStyle != null && strokeDownStyle != null && fillUpBrushStyle != null && fillDownBrushStyle != null) {
                // If at least one style is visible, all four assets are still created, because
                // every candle is drawn as either up or down.
                if (strokeUpStyle.isVisible() || strokeDownStyle.isVisible() || fillUpBrushStyle.isVisible() || fillDownBrushStyle.isVisible()) {
                    final IPen2D strokeUpPen = assetManager.createPen(strokeUpStyle, opacity);
                    final IPen2D strokeDownPen = assetManager.createPen(strokeDownStyle, opacity);
                    // PerPrimitive mapping is used for both brushes, whatever mode the series has
                    // set.
                    final IBrush2D fillUpBrush = assetManager.createBrush(fillUpBrushStyle, TextureMappingMode.PerPrimitive, opacity);
                    final IBrush2D fillDownBrush = assetManager.createBrush(fillDownBrushStyle, TextureMappingMode.PerPrimitive, opacity);

                    // Strokes and fills go to separate drawing contexts, and the drawing manager
                    // receives both.
                    final IDrawingContext strokeDrawingContext = SeriesDrawingContexts.getLineStrokeContext();
                    final IDrawingContext fillDrawingContext = SeriesDrawingContexts.getFillContext();

                    // With a palette provider, the provider is narrowed to its stroke and fill
                    // interfaces, and the assets are wrapped in painters so that colours can vary
                    // per point.
                    final IPaletteProvider paletteProvider = getPaletteProvider();
                    if (paletteProvider != null) {
                        final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                        final IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);

                        // The coordinate arrays give pixel positions, while openValues and
                        // closeValues are data values passed alongside them, presumably for
                        // deciding up versus down per candle.
                        drawingManager.iterateCandlestisks(
                                fillDrawingContext,
                                new CandlestickFillPainter(assetManager, fillUpBrush, fillDownBrush, fillDownBrush),
                                strokeDrawingContext,
                                new CandlestickStrokePainter(assetManager, strokeUpPen, strokeDownPen, strokeDownPen),
                                passData.xCoords,
                                passData.openCoords,
                                passData.highCoords,
                                passData.lowCoords,
                                passData.closeCoords,
                                passData.openValues,
                                passData.closeValues,
                                fillPaletteProvider,
                                strokePaletteProvider,
                                passData.dataPointWidthPx);
                    } else {
                        // Without a palette, the plain up and down pens and brushes are passed
                        // directly, with the same coordinate arrays and width.
                        drawingManager.iterateCandlestisks(
                                fillDrawingContext,
                                fillUpBrush,
                                fillDownBrush,
                                strokeDrawingContext,
                                strokeUpPen,
                                strokeDownPen,
                                passData.xCoords,
                                passData.openCoords,
                                passData.highCoords,
                                passData.lowCoords,
                                passData.closeCoords,
                                passData.openValues,
                                passData.closeValues,
                                passData.dataPointWidthPx);
                    }
                }
            }
        }
    }

    /**
     * These setters store strong values, unlike the weak values set by applyThemeProvider.
     */
    public final void setFillDownBrushStyle(BrushStyle value) {
        fillDownBrushStyleProperty.setStrongValue(value);
    }

    public final void setFillUpBrushStyle(BrushStyle value) {
        fillUpBrushStyleProperty.setStrongValue(value);
    }
}

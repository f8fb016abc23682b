package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * Turns a series' coordinate buffers into draw calls on the render context, between beginDraw and
 * endDraw.
 */
public interface ISeriesDrawingManager {
    /**
     * Receives the render context and the series' pass data for the session that the following
     * calls draw into.
     */
    void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData);

    void endDraw();

    void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2, float opacity);

    /**
     * Each xCoords/yCoords pair is one vertex. DrawingHelper.drawErrorBars puts a NaN pair after
     * each two-point segment and passes closeGaps as false, so with that flag off a NaN vertex
     * breaks the polyline.
     */
    void iterateLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps);

    /**
     * Paletted form of iterateLines: the painter carries the asset manager and default pen, and
     * the palette provider comes as a separate argument. Every plain pen or brush method here that
     * has a painter twin follows the same split.
     */
    void iterateLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider paletteProvider, boolean isDigitalLine, boolean closeGaps);

    void iteratePoints(IDrawingContext context, PointMarkerStyle style, FloatValues xCoords, FloatValues yCoords);

    /**
     * The adapter supplies defaultStyle, paired with a point-marker palette provider.
     */
    void iteratePoints(IDrawingContext context, PalettedPointMarkerAdapter adapter, FloatValues xCoords, FloatValues yCoords, IPointMarkerPaletteProvider paletteProvider);

    /**
     * Candles take pixel buffers for open, high, low and close, together with the raw open and
     * close values and separate up and down brushes and pens. Fill and stroke go through separate
     * drawing contexts, and dataPointWidth sets how wide each candle is drawn.
     */
    void iterateCandlestisks(IDrawingContext fillContext, IBrush2D upBrush, IBrush2D downBrush, IDrawingContext strokeContext, IPen2D upPen, IPen2D downPen,
            FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords,
            DoubleValues openValues, DoubleValues closeValues, float dataPointWidth);

    void iterateCandlestisks(IDrawingContext fillContext, CandlestickFillPainter fillPainter, IDrawingContext strokeContext, CandlestickStrokePainter strokePainter,
            FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords,
            DoubleValues openValues, DoubleValues closeValues, IFillPaletteProvider fillPaletteProvider, IStrokePaletteProvider strokePaletteProvider, float dataPointWidth);

    /**
     * Line-only candle form: only the high and low coordinates are passed, with the open and close
     * values still given beside them.
     */
    void iterateCandlesticksAsLines(IDrawingContext context, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues highCoords, FloatValues lowCoords,
            DoubleValues openValues, DoubleValues closeValues);

    void iterateCandlesticksAsLines(IDrawingContext context, CandlestickStrokePainter painter, FloatValues xCoords, FloatValues highCoords, FloatValues lowCoords,
            DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider paletteProvider);

    /**
     * OHLC bars take the same four coordinate buffers as candles, but only up and down pens, with
     * no fill context or brush.
     */
    void iterateOhlc(IDrawingContext context, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords,
            FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, float dataPointWidth);

    void iterateOhlc(IDrawingContext context, CandlestickStrokePainter painter, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords,
            FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider paletteProvider, float dataPointWidth);

    /**
     * zeroLineCoord is one baseline coordinate shared by every column, and columnWidth is one
     * width for all of them. DrawingHelper.calculateXStep returns the smallest spacing between
     * neighbouring x coordinates, a width that keeps adjacent columns apart.
     */
    void iterateColumns(IDrawingContext fillContext, IBrush2D brush, IDrawingContext strokeContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords,
            float zeroLineCoord, float columnWidth);

    void iterateColumns(IDrawingContext fillContext, ColumnFillPainter fillPainter, IDrawingContext strokeContext, ColumnStrokePainter strokePainter,
            FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float zeroLineCoord, float columnWidth);

    /**
     * Outline-only column form: a single pen and the baseline, with no width.
     */
    void iterateColumnsAsLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord);

    void iterateColumnsAsLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider paletteProvider, float zeroLineCoord);

    /**
     * Stacked columns take prevSeriesYCoords in place of zeroLineCoord, one entry per point, so
     * each column's base can differ from point to point.
     */
    void iterateStackedColumns(IDrawingContext fillContext, IBrush2D brush, IDrawingContext strokeContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords,
            FloatValues prevSeriesYCoords, float columnWidth);

    void iterateStackedColumns(IDrawingContext fillContext, ColumnFillPainter fillPainter, IDrawingContext strokeContext, ColumnStrokePainter strokePainter,
            FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float columnWidth);

    void iterateStackedColumnsAsLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords);

    void iterateStackedColumnsAsLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords,
            IStrokePaletteProvider paletteProvider);

    /**
     * Mountain area takes the same isDigitalLine and closeGaps flags as iterateLines, plus the
     * zeroLineCoord baseline.
     */
    void iterateMountainArea(IDrawingContext context, IBrush2D brush, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps, float zeroLineCoord);

    void iterateMountainArea(IDrawingContext context, ColumnFillPainter painter, FloatValues xCoords, FloatValues yCoords, IFillPaletteProvider paletteProvider,
            boolean isDigitalLine, boolean closeGaps, float zeroLineCoord);

    /**
     * A band area spans two y buffers over one x buffer and uses two brushes.
     */
    void iterateBandArea(IDrawingContext context, IBrush2D brush, IBrush2D brush1, FloatValues xCoords, FloatValues yCoords, FloatValues y1Coords,
            boolean isDigitalLine, boolean closeGaps, boolean isFlippedCoordinates);

    /**
     * Besides each point, cubic lines take two more coordinate buffers, xa/ya and xb/yb.
     */
    void iterateCubicLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords);

    void iterateCubicLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, IStrokePaletteProvider paletteProvider);

    /**
     * Cubic mountain area takes the same extra buffers as iterateCubicLines, plus zeroLineCoord.
     */
    void iterateCubicMountainArea(IDrawingContext context, IBrush2D brush, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, float zeroLineCoord);

    void iterateCubicMountainArea(IDrawingContext context, ColumnFillPainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, IFillPaletteProvider paletteProvider, float zeroLineCoord);

    /**
     * Bubbles take a third buffer, zCoords, beside x and y; this form draws through a
     * TextureBubbleDrawer.
     */
    void iterateBubbles(IDrawingContext context, TextureBubbleDrawer bubbleDrawer, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords);

    /**
     * This bubble form colours through an IDynamicPathColorProvider and a fill palette provider
     * instead of a texture drawer.
     */
    void iterateBubbles(IDrawingContext context, IDynamicPathColorProvider colorProvider, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords,
            IFillPaletteProvider paletteProvider);
}

/*
 * beginDraw stores the render context and orientation that every iterate method then uses, and
 * endDraw clears them, so all drawing calls belong between the two. Each iterate method appends
 * coordinate pairs through put into one reusable buffer, hands the filled prefix to a drawing
 * context and resets the count; the array itself is kept and only grows. The painter-and-palette
 * overloads forward to the pen-and-brush versions. Two-colour series such as candles and OHLC bars
 * are drawn in separate batches per colour.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;

/**
 * Canvas drawing manager: builds a float buffer of primitives per call and hands it to the drawing
 * context. In a vertical chart x coordinates run down the screen, so every pair is swapped.
 * The palette providers expose no per-point colours, so the painters' default pens and brushes
 * draw every point.
 */
public class SeriesDrawingManager implements ISeriesDrawingManager {
    /**
     * Each Bézier segment is split into this many straight pieces: a segment becomes 8 lines in
     * iterateCubicLines and adds 8 vertex pairs to the strip in iterateCubicMountainArea.
     */
    private static final int CUBIC_STEPS = 8;

    /**
     * Set by beginDraw and used by every draw call; outside a beginDraw/endDraw pair it is null,
     * and drawTexture would then throw NullPointerException.
     */
    private IRenderContext2D renderContext;
    private boolean isVertical;
    /**
     * Scratch space of coordinate floats; it starts at 256 floats (128 points), doubles when full
     * and never shrinks, so later calls reuse the grown array.
     */
    private float[] buffer = new float[256];
    /**
     * Number of floats written; every iterate method ends with it back at 0, so the next call
     * starts with an empty batch.
     */
    private int size;

    @Override
    public void beginDraw(IRenderContext2D renderContext, ISeriesRenderPassData renderPassData) {
        this.renderContext = renderContext;
        // Orientation is read once per pass; put consults it for every point.
        this.isVertical = renderPassData.isVerticalChart();
        this.size = 0;
    }

    @Override
    public void endDraw() {
        // Drops the render context so it is not held between passes; the buffer is kept for reuse.
        this.renderContext = null;
        this.size = 0;
    }

    private void put(float x, float y) {
        // Grows before writing two floats: with 256 floats and size 256 the array becomes 512 and
        // the 256 written floats are copied across.
        if (size + 2 > buffer.length) {
            final float[] grown = new float[buffer.length * 2];
            System.arraycopy(buffer, 0, grown, 0, size);
            buffer = grown;
        }
        // Swaps the pair for vertical charts: put(10, 40) stores 40 then 10, so callers always
        // work in horizontal-chart terms.
        buffer[size++] = isVertical ? y : x;
        buffer[size++] = isVertical ? x : y;
    }

    private void line(float x1, float y1, float x2, float y2) {
        put(x1, y1);
        put(x2, y2);
    }

    /**
     * Stores the two opposite corners in the same layout as a line; it is the drawing context the
     * caller passes that turns each pair into a rectangle.
     */
    private void rect(float x1, float y1, float x2, float y2) {
        put(x1, y1);
        put(x2, y2);
    }

    private void flush(IDrawingContext context, IPathColor color) {
        // A null pen or brush draws nothing, but the buffer is still emptied so the next batch
        // does not inherit these floats.
        if (size > 0 && color != null) context.draw(renderContext, color, buffer, 0, size);
        size = 0;
    }

    @Override
    public void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2, float opacity) {
        // Goes straight to the render context, without the vertical swap that put applies.
        renderContext.drawTexture(texture, x1, y1, x2, y2, opacity);
    }

    /**
     * Segments join neighbouring points; a NaN point breaks the line unless gaps are closed, and
     * a digital line steps horizontally first.
     */
    @Override
    public void iterateLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps) {
        // Extra values in the longer coordinate list are ignored.
        final int count = Math.min(xCoords.size(), yCoords.size());
        int prev = -1;
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            final float y = yCoords.get(i);
            if (Float.isNaN(x) || Float.isNaN(y)) {
                // Forgetting the previous point ends the run; with closeGaps it is kept, so for
                // points 0, 1, NaN, 3 the segments are 0–1 alone without closing and 0–1 plus 1–3
                // with it.
                if (!closeGaps) prev = -1;
                continue;
            }
            if (prev >= 0) {
                final float px = xCoords.get(prev);
                final float py = yCoords.get(prev);
                // Step shape, first along x at the old y, then along y to the new value: from
                // (0,5) to (4,9) that gives (0,5)-(4,5) and (4,5)-(4,9).
                if (isDigitalLine) {
                    line(px, py, x, py);
                    line(x, py, x, y);
                } else {
                    line(px, py, x, y);
                }
            }
            prev = i;
        }
        // All segments go to the context in one call as independent point pairs: a run of n points
        // gives n-1 segments, or 2(n-1) for a digital line.
        flush(context, pen);
    }

    @Override
    public void iterateLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider paletteProvider, boolean isDigitalLine, boolean closeGaps) {
        iterateLines(context, painter.defaultPen, xCoords, yCoords, isDigitalLine, closeGaps);
    }

    @Override
    public void iteratePoints(IDrawingContext context, PointMarkerStyle style, FloatValues xCoords, FloatValues yCoords) {
        final int count = Math.min(xCoords.size(), yCoords.size());
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            final float y = yCoords.get(i);
            // NaN points are just dropped, since markers do not connect to their neighbours.
            if (!Float.isNaN(x) && !Float.isNaN(y)) put(x, y);
        }
        // Drawn with a null colour and without flush's null check: the marker context from
        // PointMarkerContextFactory.createDrawingContext takes stroke and fill from the marker and
        // ignores the colour argument.
        if (size > 0) context.draw(renderContext, null, buffer, 0, size);
        size = 0;
    }

    @Override
    public void iteratePoints(IDrawingContext context, PalettedPointMarkerAdapter adapter, FloatValues xCoords, FloatValues yCoords, IPointMarkerPaletteProvider paletteProvider) {
        iteratePoints(context, adapter.defaultStyle, xCoords, yCoords);
    }

    /**
     * Rising candles (close above open) take the up pen and brush, the others the down ones. The
     * bodies are filled first, then wicks and body outlines are stroked over them.
     */
    @Override
    public void iterateCandlestisks(IDrawingContext fillContext, IBrush2D upBrush, IBrush2D downBrush, IDrawingContext strokeContext, IPen2D upPen, IPen2D downPen,
            FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords,
            DoubleValues openValues, DoubleValues closeValues, float dataPointWidth) {
        final float half = dataPointWidth / 2f;
        final int count = xCoords.size();
        // Pass 0 draws rising candles and pass 1 falling ones, so each colour costs one fill call
        // and one stroke call instead of one per candle.
        for (int pass = 0; pass < 2; pass++) {
            final boolean up = pass == 0;
            for (int i = 0; i < count; i++) {
                if (isUp(openValues, closeValues, i) != up) continue;
                final float x = xCoords.get(i);
                // Body from open to close, half the data-point width either side of x: x=100 with
                // width 10 gives corners (95, open) and (105, close).
                rect(x - half, openCoords.get(i), x + half, closeCoords.get(i));
            }
            // Bodies of one colour are filled before their outlines are built, because flush
            // empties the buffer that the outlines then reuse.
            flush(fillContext, up ? upBrush : downBrush);
            for (int i = 0; i < count; i++) {
                if (isUp(openValues, closeValues, i) != up) continue;
                final float x = xCoords.get(i);
                final float open = openCoords.get(i);
                final float close = closeCoords.get(i);
                // Taking min and max puts top/bottom at the body ends and high/low at the range
                // ends whichever way the coordinates are ordered, so wicks never overlap the body.
                final float top = Math.min(open, close);
                final float bottom = Math.max(open, close);
                final float high = Math.min(highCoords.get(i), lowCoords.get(i));
                final float low = Math.max(highCoords.get(i), lowCoords.get(i));
                // Upper wick from the range end to the body, lower wick from the body to the other
                // end: open 40, close 60, high 20, low 80 gives wicks 20–40 and 60–80.
                line(x, high, x, top);
                line(x, bottom, x, low);
                // Four edges traced round the body, in order top, right, bottom, left.
                line(x - half, top, x + half, top);
                line(x + half, top, x + half, bottom);
                line(x + half, bottom, x - half, bottom);
                line(x - half, bottom, x - half, top);
            }
            flush(strokeContext, up ? upPen : downPen);
        }
    }

    @Override
    public void iterateCandlestisks(IDrawingContext fillContext, CandlestickFillPainter fillPainter, IDrawingContext strokeContext, CandlestickStrokePainter strokePainter,
            FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords, FloatValues closeCoords,
            DoubleValues openValues, DoubleValues closeValues, IFillPaletteProvider fillPaletteProvider, IStrokePaletteProvider strokePaletteProvider, float dataPointWidth) {
        iterateCandlestisks(fillContext, fillPainter.upBrush, fillPainter.downBrush, strokeContext, strokePainter.upPen, strokePainter.downPen,
                xCoords, openCoords, highCoords, lowCoords, closeCoords, openValues, closeValues, dataPointWidth);
    }

    private static boolean isUp(DoubleValues openValues, DoubleValues closeValues, int i) {
        // Compares data values rather than screen coordinates; a close equal to the open counts as
        // rising, so flat candles take the up colours.
        return closeValues.get(i) >= openValues.get(i);
    }

    /**
     * Candles too narrow for a body: one high-to-low line each, coloured up or down.
     */
    @Override
    public void iterateCandlesticksAsLines(IDrawingContext context, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues highCoords, FloatValues lowCoords,
            DoubleValues openValues, DoubleValues closeValues) {
        final int count = xCoords.size();
        // Same two-pass colour split as the candlestick bodies, one high-to-low line per candle.
        for (int pass = 0; pass < 2; pass++) {
            final boolean up = pass == 0;
            for (int i = 0; i < count; i++) {
                if (isUp(openValues, closeValues, i) != up) continue;
                final float x = xCoords.get(i);
                line(x, highCoords.get(i), x, lowCoords.get(i));
            }
            flush(context, up ? upPen : downPen);
        }
    }

    @Override
    public void iterateCandlesticksAsLines(IDrawingContext context, CandlestickStrokePainter painter, FloatValues xCoords, FloatValues highCoords, FloatValues lowCoords,
            DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider paletteProvider) {
        iterateCandlesticksAsLines(context, painter.upPen, painter.downPen, xCoords, highCoords, lowCoords, openValues, closeValues);
    }

    /**
     * OHLC bars: a high-to-low line with the open ticked to the left and the close to the right.
     */
    @Override
    public void iterateOhlc(IDrawingContext context, IPen2D upPen, IPen2D downPen, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords,
            FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, float dataPointWidth) {
        final float half = dataPointWidth / 2f;
        final int count = xCoords.size();
        for (int pass = 0; pass < 2; pass++) {
            final boolean up = pass == 0;
            for (int i = 0; i < count; i++) {
                if (isUp(openValues, closeValues, i) != up) continue;
                final float x = xCoords.get(i);
                line(x, highCoords.get(i), x, lowCoords.get(i));
                // Open tick runs from half a width left of x to x, close tick from x to half a
                // width right: x=50 with width 8 gives ticks over 46–50 and 50–54.
                line(x - half, openCoords.get(i), x, openCoords.get(i));
                line(x, closeCoords.get(i), x + half, closeCoords.get(i));
            }
            // One stroke call per colour; an empty batch or a null pen draws nothing.
            flush(context, up ? upPen : downPen);
        }
    }

    @Override
    public void iterateOhlc(IDrawingContext context, CandlestickStrokePainter painter, FloatValues xCoords, FloatValues openCoords, FloatValues highCoords, FloatValues lowCoords,
            FloatValues closeCoords, DoubleValues openValues, DoubleValues closeValues, IStrokePaletteProvider paletteProvider, float dataPointWidth) {
        iterateOhlc(context, painter.upPen, painter.downPen, xCoords, openCoords, highCoords, lowCoords, closeCoords, openValues, closeValues, dataPointWidth);
    }

    @Override
    public void iterateColumns(IDrawingContext fillContext, IBrush2D brush, IDrawingContext strokeContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords,
            float zeroLineCoord, float columnWidth) {
        final float half = columnWidth / 2f;
        final int count = Math.min(xCoords.size(), yCoords.size());
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            // Each column runs from its value to the zero line, so values on either side of zero
            // need no special handling.
            rect(x - half, yCoords.get(i), x + half, zeroLineCoord);
        }
        // The same floats feed both fill and outline, so the count is saved and size reset only
        // after both draws; flush would have emptied the buffer after the first.
        final int floats = size;
        // A null brush or pen skips that draw; with both null the buffer is still cleared below.
        if (brush != null) context(fillContext, brush, floats);
        if (pen != null) context(strokeContext, pen, floats);
        size = 0;
    }

    private void context(IDrawingContext context, IPathColor color, int floats) {
        // Skips an empty buffer and leaves size alone, since the caller resets it after both
        // draws.
        if (floats > 0) context.draw(renderContext, color, buffer, 0, floats);
    }

    @Override
    public void iterateColumns(IDrawingContext fillContext, ColumnFillPainter fillPainter, IDrawingContext strokeContext, ColumnStrokePainter strokePainter,
            FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float zeroLineCoord, float columnWidth) {
        iterateColumns(fillContext, fillPainter.defaultBrush, strokeContext, strokePainter.defaultPen, xCoords, yCoords, zeroLineCoord, columnWidth);
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, float zeroLineCoord) {
        final int count = Math.min(xCoords.size(), yCoords.size());
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            // One line per column from the zero line to its value.
            line(x, zeroLineCoord, x, yCoords.get(i));
        }
        flush(context, pen);
    }

    @Override
    public void iterateColumnsAsLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, IStrokePaletteProvider paletteProvider, float zeroLineCoord) {
        iterateColumnsAsLines(context, painter.defaultPen, xCoords, yCoords, zeroLineCoord);
    }

    /**
     * A stacked column spans from the top of the series below it to its own value.
     */
    @Override
    public void iterateStackedColumns(IDrawingContext fillContext, IBrush2D brush, IDrawingContext strokeContext, IPen2D pen, FloatValues xCoords, FloatValues yCoords,
            FloatValues prevSeriesYCoords, float columnWidth) {
        final float half = columnWidth / 2f;
        // Shortest of the three lists sets the count, so a lower series with fewer points cuts the
        // stack short.
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), prevSeriesYCoords.size()));
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            // Column spans from the lower series' coordinate to its own: previous 200 and own 150
            // give a rect over 150–200.
            rect(x - half, yCoords.get(i), x + half, prevSeriesYCoords.get(i));
        }
        final int floats = size;
        if (brush != null) context(fillContext, brush, floats);
        if (pen != null) context(strokeContext, pen, floats);
        size = 0;
    }

    @Override
    public void iterateStackedColumns(IDrawingContext fillContext, ColumnFillPainter fillPainter, IDrawingContext strokeContext, ColumnStrokePainter strokePainter,
            FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords, IStrokePaletteProvider strokePaletteProvider, IFillPaletteProvider fillPaletteProvider, float columnWidth) {
        iterateStackedColumns(fillContext, fillPainter.defaultBrush, strokeContext, strokePainter.defaultPen, xCoords, yCoords, prevSeriesYCoords, columnWidth);
    }

    @Override
    public void iterateStackedColumnsAsLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords) {
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), prevSeriesYCoords.size()));
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            // Same span as the stacked column, drawn as a single line at x.
            line(x, prevSeriesYCoords.get(i), x, yCoords.get(i));
        }
        flush(context, pen);
    }

    @Override
    public void iterateStackedColumnsAsLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues prevSeriesYCoords,
            IStrokePaletteProvider paletteProvider) {
        iterateStackedColumnsAsLines(context, painter.defaultPen, xCoords, yCoords, prevSeriesYCoords);
    }

    /**
     * The area between the line and the zero line as one triangle strip per unbroken run.
     */
    @Override
    public void iterateMountainArea(IDrawingContext context, IBrush2D brush, FloatValues xCoords, FloatValues yCoords, boolean isDigitalLine, boolean closeGaps, float zeroLineCoord) {
        final int count = Math.min(xCoords.size(), yCoords.size());
        // NaN means the current strip has no point yet, so the first point of a run adds no step.
        float prevY = Float.NaN;
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            final float y = yCoords.get(i);
            if (Float.isNaN(x) || Float.isNaN(y)) {
                if (!closeGaps) {
                    // A gap ends the current strip and starts a new one, so the fill does not
                    // bridge the missing point; with closeGaps the strip carries on across it.
                    flushStrip(context, brush);
                    prevY = Float.NaN;
                }
                continue;
            }
            // Digital step: the previous height is repeated at the new x before the new value, so
            // (0,5) then (4,9) give vertices (0,5),(0,z),(4,5),(4,z),(4,9),(4,z).
            if (isDigitalLine && !Float.isNaN(prevY)) {
                put(x, prevY);
                put(x, zeroLineCoord);
            }
            // Each point adds its value and the zero line at the same x, so the strip alternates
            // top and bottom vertices.
            put(x, y);
            put(x, zeroLineCoord);
            prevY = y;
        }
        flushStrip(context, brush);
    }

    private void flushStrip(IDrawingContext context, IPathColor color) {
        // Needs at least four vertices (8 floats), that is two points, to fill an area; a lone
        // point between gaps is not drawn, and its floats are still cleared.
        if (size >= 8) context.draw(renderContext, color, buffer, 0, size);
        size = 0;
    }

    @Override
    public void iterateMountainArea(IDrawingContext context, ColumnFillPainter painter, FloatValues xCoords, FloatValues yCoords, IFillPaletteProvider paletteProvider,
            boolean isDigitalLine, boolean closeGaps, float zeroLineCoord) {
        iterateMountainArea(context, painter.defaultBrush, xCoords, yCoords, isDigitalLine, closeGaps, zeroLineCoord);
    }

    /**
     * Fills between the two lines; each segment takes the first brush where y lies above y1 on
     * screen and the second where it lies below (reversed for flipped coordinates).
     */
    @Override
    public void iterateBandArea(IDrawingContext context, IBrush2D brush, IBrush2D brush1, FloatValues xCoords, FloatValues yCoords, FloatValues y1Coords,
            boolean isDigitalLine, boolean closeGaps, boolean isFlippedCoordinates) {
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), y1Coords.size()));
        // Each neighbouring pair of points becomes its own four-vertex strip, so the brush can
        // change from one segment to the next.
        for (int i = 1; i < count; i++) {
            final float x0 = xCoords.get(i - 1);
            final float x1 = xCoords.get(i);
            final float ya = yCoords.get(i - 1);
            // Digital band: each segment stays flat at the values of its starting point, and the
            // next segment begins at the new values, so the fill steps at each x.
            final float yb = isDigitalLine ? ya : yCoords.get(i);
            final float y1a = y1Coords.get(i - 1);
            final float y1b = isDigitalLine ? y1a : y1Coords.get(i);
            // A NaN at either end skips only this segment; its neighbours are still drawn.
            if (Float.isNaN(ya) || Float.isNaN(yb) || Float.isNaN(y1a) || Float.isNaN(y1b)) continue;
            put(x0, ya);
            put(x0, y1a);
            put(x1, yb);
            put(x1, y1b);
            // Compares the sums of both ends, in effect the average heights: ya=10, yb=20, y1a=30,
            // y1b=40 gives 30 < 70, so this counts as above and takes brush unless coordinates are
            // flipped.
            final boolean above = (ya + yb) < (y1a + y1b);
            // Four puts make exactly 8 floats, so flushStrip always hands this segment to the
            // context.
            flushStrip(context, above != isFlippedCoordinates ? brush : brush1);
        }
    }

    @Override
    public void iterateCubicLines(IDrawingContext context, IPen2D pen, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords) {
        // Control points come one per segment, so n points pair with n-1 entries in xa and xb;
        // adding 1 keeps those lists from limiting the count below n.
        final int count = Math.min(xCoords.size(), Math.min(xaCoords.size() + 1, xbCoords.size() + 1));
        for (int i = 1; i < count; i++) {
            float px = xCoords.get(i - 1);
            float py = yCoords.get(i - 1);
            for (int s = 1; s <= CUBIC_STEPS; s++) {
                // t runs from 1/8 to 1; t=0 is skipped because the previous piece already ends at
                // the segment start.
                final float t = (float) s / CUBIC_STEPS;
                final float x = bezier(xCoords.get(i - 1), xaCoords.get(i - 1), xbCoords.get(i - 1), xCoords.get(i), t);
                final float y = bezier(yCoords.get(i - 1), yaCoords.get(i - 1), ybCoords.get(i - 1), yCoords.get(i), t);
                // Each piece starts where the last one ended; at t=1 only the p3 term remains, so
                // the curve lands exactly on the next point.
                line(px, py, x, y);
                px = x;
                py = y;
            }
        }
        flush(context, pen);
    }

    private static float bezier(float p0, float p1, float p2, float p3, float t) {
        final float u = 1 - t;
        // Cubic Bézier in Bernstein form: at t=0.5 the weights are 0.125, 0.375, 0.375 and 0.125.
        return u * u * u * p0 + 3 * u * u * t * p1 + 3 * u * t * t * p2 + t * t * t * p3;
    }

    @Override
    public void iterateCubicLines(IDrawingContext context, ColumnStrokePainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, IStrokePaletteProvider paletteProvider) {
        iterateCubicLines(context, painter.defaultPen, xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords);
    }

    @Override
    public void iterateCubicMountainArea(IDrawingContext context, IBrush2D brush, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, float zeroLineCoord) {
        final int count = Math.min(xCoords.size(), Math.min(xaCoords.size() + 1, xbCoords.size() + 1));
        // The first point opens the strip with its value and the zero line; each segment then adds
        // 8 sampled pairs, so n points give 1 + 8(n-1) vertex pairs in one strip.
        if (count > 0) {
            put(xCoords.get(0), yCoords.get(0));
            put(xCoords.get(0), zeroLineCoord);
        }
        for (int i = 1; i < count; i++) {
            for (int s = 1; s <= CUBIC_STEPS; s++) {
                final float t = (float) s / CUBIC_STEPS;
                final float x = bezier(xCoords.get(i - 1), xaCoords.get(i - 1), xbCoords.get(i - 1), xCoords.get(i), t);
                put(x, bezier(yCoords.get(i - 1), yaCoords.get(i - 1), ybCoords.get(i - 1), yCoords.get(i), t));
                put(x, zeroLineCoord);
            }
        }
        // A single point leaves only 4 floats, below flushStrip's minimum, so nothing is drawn.
        flushStrip(context, brush);
    }

    @Override
    public void iterateCubicMountainArea(IDrawingContext context, ColumnFillPainter painter, FloatValues xCoords, FloatValues yCoords, FloatValues xaCoords, FloatValues yaCoords,
            FloatValues xbCoords, FloatValues ybCoords, IFillPaletteProvider paletteProvider, float zeroLineCoord) {
        iterateCubicMountainArea(context, painter.defaultBrush, xCoords, yCoords, xaCoords, yaCoords, xbCoords, ybCoords, zeroLineCoord);
    }

    /**
     * Each bubble goes to the context as an x, y, size triple with the drawer as its colour.
     */
    @Override
    public void iterateBubbles(IDrawingContext context, TextureBubbleDrawer bubbleDrawer, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords) {
        final int count = Math.min(xCoords.size(), Math.min(yCoords.size(), zCoords.size()));
        for (int i = 0; i < count; i++) {
            final float x = xCoords.get(i);
            final float y = yCoords.get(i);
            final float z = zCoords.get(i);
            // A bubble with any NaN value is skipped whole, so the buffer never holds a partial
            // triple and stays aligned in threes.
            if (Float.isNaN(x) || Float.isNaN(y) || Float.isNaN(z)) continue;
            // x and y go through put and are swapped in vertical charts; the size always stays
            // third.
            put(x, y);
            // put only reserved room for its two floats, so the size value needs its own growth
            // check.
            if (size + 1 > buffer.length) {
                final float[] grown = new float[buffer.length * 2];
                System.arraycopy(buffer, 0, grown, 0, size);
                buffer = grown;
            }
            buffer[size++] = z;
        }
        // The drawer is passed as the path colour; the texture context in
        // PointMarkerContextFactory casts it back and draws one bubble per triple.
        if (size > 0) context.draw(renderContext, bubbleDrawer, buffer, 0, size);
        size = 0;
    }

    @Override
    public void iterateBubbles(IDrawingContext context, IDynamicPathColorProvider colorProvider, FloatValues xCoords, FloatValues yCoords, FloatValues zCoords,
            IFillPaletteProvider paletteProvider) {
        // The provider's default colour must be a TextureBubbleDrawer, otherwise this cast throws
        // ClassCastException.
        iterateBubbles(context, (TextureBubbleDrawer) colorProvider.getDefaultPathColor(), xCoords, yCoords, zCoords);
    }
}

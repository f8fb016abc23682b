/*
 * Builds the grid-line and band geometry once per layout and paints it each frame. onLayout
 * refreshes the tick coordinates and converts them into full-width or full-height line segments
 * and into band rectangles between pairs of major ticks. onDraw paints the bands first, then the
 * minor lines, then the major lines, so major lines end up on top.
 */
package com.ixvevio.charting.visuals.axes;

import android.view.View;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Draws the major and minor grid lines and the major bands of an axis across the series area, in
 * series-area coordinates.
 */
public class DefaultGridLinesRenderer extends AxisRendererBase implements IAxisGridLinesRenderer {
    /**
     * Each line takes four floats, x1 y1 x2 y2; bands holds left, top, right, bottom per
     * rectangle.
     */
    private final FloatValues majorLines = new FloatValues();
    private final FloatValues minorLines = new FloatValues();
    private final FloatValues bands = new FloatValues();

    @Override
    public void onLayout(IAssetManager2D assetManager, int width, int height) {
        // Cleared before the null check, so no stale geometry is drawn after the axis goes away.
        majorLines.clear();
        minorLines.clear();
        bands.clear();
        if (axis == null) return;
        // update is called before reading the coordinates, so they match the current visible
        // range.
        axis.getTickCoordinatesProvider().update();
        final TickCoordinates coords = axis.getTickCoordinatesProvider().getTickCoordinates();
        final boolean horizontal = axis.isHorizontalAxis();
        fillLines(majorLines, coords.getMajorTickCoordinates(), horizontal, width, height);
        fillLines(minorLines, coords.getMinorTickCoordinates(), horizontal, width, height);
        final FloatValues major = coords.getMajorTickCoordinates();
        final boolean firstEven = axis.getTickProvider().getTicks().isFirstMajorTickEven();
        // Bands fill every other gap between major ticks. Example: majors 10, 30, 50, 70 give
        // bands 10–30 and 50–70 when the first major is even, and only 30–50 when it is not.
        for (int i = firstEven ? 0 : 1; i + 1 < major.size(); i += 2) {
            final float a = major.get(i), b = major.get(i + 1);
            if (horizontal) {
                // min and max keep each rectangle positive even when coordinates decrease, as with
                // flipped axes.
                add(bands, Math.min(a, b), 0, Math.max(a, b), height);
            } else {
                add(bands, 0, Math.min(a, b), width, Math.max(a, b));
            }
        }
    }

    private static void fillLines(FloatValues lines, FloatValues coords, boolean horizontal, int width, int height) {
        for (int i = 0, count = coords.size(); i < count; i++) {
            final float c = coords.get(i);
            if (horizontal) {
                add(lines, c, 0, c, height);
            } else {
                add(lines, 0, c, width, c);
            }
        }
    }

    private static void add(FloatValues values, float a, float b, float c, float d) {
        values.add(a);
        values.add(b);
        values.add(c);
        values.add(d);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers operationLayers) {
        if (axis == null || axis.getVisibility() == View.GONE) return;
        final BrushStyle bandStyle = axis.getAxisBandsStyle();
        if (axis.getDrawMajorBands() && bandStyle != null && bandStyle.isVisible() && bands.size() > 0) {
            // The count passed is the number of floats, four per rectangle.
            renderContext.fillRects(bands.getItemsArray(), 0, bands.size(), assetManager.createBrush(bandStyle));
        }
        drawLines(renderContext, assetManager, minorLines, axis.getDrawMinorGridLines(), axis.getMinorGridLineStyle());
        drawLines(renderContext, assetManager, majorLines, axis.getDrawMajorGridLines(), axis.getMajorGridLineStyle());
    }

    private static void drawLines(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues lines, boolean draw, PenStyle style) {
        // A set is drawn only when its flag is on, its style is non-null and visible, and it has
        // at least one line.
        if (draw && style != null && style.isVisible() && lines.size() > 0) {
            renderContext.drawLines(lines.getItemsArray(), 0, lines.size(), assetManager.createPen(style));
        }
    }

    @Override
    public void onRenderSurfaceChanged() {
    }
}

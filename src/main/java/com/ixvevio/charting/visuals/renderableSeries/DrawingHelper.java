package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.drawing.common.IPen2D;

public final class DrawingHelper {
    private DrawingHelper() {
    }

    /**
     * Widens an x range by half a data point on each side, so the first and last bars are not cut
     * off; e.g. 11 points over 0..10 at width 0.8 give -0.4..10.4.
     */
    public static void applyDataPointWidth(IRange range, int count, double dataPointWidth) {
        // Fewer than two points give no spacing to take half of, and an undefined range is left
        // unchanged.
        if (count < 2 || !range.getIsDefined()) return;
        final double min = range.getMinAsDouble();
        final double max = range.getMaxAsDouble();
        // Average spacing times the width fraction, halved: (10 - 0) / 10 * 0.8 / 2 = 0.4.
        final double halfWidth = (max - min) / (count - 1) * dataPointWidth / 2d;
        range.setMinMaxDouble(min - halfWidth, max + halfWidth);
    }

    /**
     * Average pixel distance between neighbouring points; a single point gets the whole viewport.
     */
    public static double calculateAverageSpacing(FloatValues xCoords, int viewportDimension) {
        final int count = xCoords.size();
        if (count < 2) return viewportDimension;
        // Only the first and last coordinates are used: 0, 10, 30 give 30 / 2 = 15.
        return Math.abs(xCoords.get(count - 1) - xCoords.get(0)) / (count - 1);
    }

    public static float calculatePixelPitch(FloatValues xCoords, int viewportDimension) {
        return (float) calculateAverageSpacing(xCoords, viewportDimension);
    }

    public static float calculateDataPointSpacing(FloatValues xCoords, int viewportDimension) {
        return (float) calculateAverageSpacing(xCoords, viewportDimension);
    }

    /**
     * The smallest pixel distance between neighbouring points, so adjacent columns never overlap.
     */
    public static double calculateXStep(FloatValues xCoords, int viewportDimension) {
        final int count = xCoords.size();
        if (count < 2) return viewportDimension;
        double step = Double.MAX_VALUE;
        for (int i = 1; i < count; i++) {
            final double d = Math.abs(xCoords.get(i) - xCoords.get(i - 1));
            // Repeated coordinates (distance 0) are skipped so they cannot shrink the step to
            // zero.
            if (d > 0 && d < step) step = d;
        }
        // If every point shares one coordinate, this falls back to the viewport, as for a single
        // point.
        return step == Double.MAX_VALUE ? viewportDimension : step;
    }

    /**
     * Merges two ascending index lists into one ascending list without repeats.
     */
    public static void mergeIndices(IntegerValues first, IntegerValues second, IntegerValues destination) {
        destination.clear();
        int i = 0;
        int j = 0;
        final int n1 = first.size();
        final int n2 = second.size();
        while (i < n1 || j < n2) {
            final int next;
            // On a tie the value is taken from the first list; the equal value from the second is
            // dropped by the check below.
            if (j >= n2 || (i < n1 && first.get(i) <= second.get(j))) {
                next = first.get(i++);
            } else {
                next = second.get(j++);
            }
            final int size = destination.size();
            // Only the last added value is compared, which removes every repeat only because both
            // inputs are ascending.
            if (size == 0 || destination.get(size - 1) != next) destination.add(next);
        }
    }

    /**
     * On a category axis a point's x value is its index in the data series.
     */
    public static void fillCategoryXValues(DoubleValues xValues, IntegerValues indices) {
        final int count = indices.size();
        // The size is set first so the backing array holds count entries before it is written
        // directly.
        xValues.setSize(count);
        final double[] values = xValues.getItemsArray();
        for (int i = 0; i < count; i++) values[i] = indices.get(i);
    }

    public static void fillCategoryValues(DoubleValues xValues, IntegerValues indices) {
        fillCategoryXValues(xValues, indices);
    }

    /**
     * Fills indices with the data indices of the visible cells, row by row: cell (x, y) of a grid
     * xSize wide is y * xSize + x.
     */
    public static void prepareColors(IntegerValues indices, IndexRange xRange, IndexRange yRange, int xSize, int ySize) {
        // Both ranges are clamped to the grid; a range lying wholly outside it gives zero cells.
        final int xMin = Math.max(0, xRange.getMin());
        final int xMax = Math.min(xSize - 1, xRange.getMax());
        final int yMin = Math.max(0, yRange.getMin());
        final int yMax = Math.min(ySize - 1, yRange.getMax());
        // Negative extents clamp to zero, so an empty range yields an empty list rather than a
        // negative size.
        indices.setSize(Math.max(0, xMax - xMin + 1) * Math.max(0, yMax - yMin + 1));
        final int[] items = indices.getItemsArray();
        int k = 0;
        for (int y = yMin; y <= yMax; y++) {
            // In a grid 4 wide, cell (1, 2) is 2 * 4 + 1 = 9.
            for (int x = xMin; x <= xMax; x++) items[k++] = y * xSize + x;
        }
    }

    public static void mapValuesToColors(IntegerValues colors, DoubleValues values, double min, double max, int[] colorMap) {
        fillColorsFromLookup(colors, values, min, max, colorMap);
    }

    /**
     * Each value takes the lookup entry at its place between min and max (clamped); NaN gives a
     * transparent colour.
     */
    public static void fillColorsFromLookup(IntegerValues colors, DoubleValues values, double min, double max, int[] lookup) {
        final int count = values.size();
        colors.setSize(count);
        final int[] items = colors.getItemsArray();
        final int last = lookup.length - 1;
        final double range = max - min;
        for (int i = 0; i < count; i++) {
            final double value = values.get(i);
            if (Double.isNaN(value)) {
                // 0 is a fully transparent ARGB colour.
                items[i] = 0;
                continue;
            }
            // A zero range maps every value to the first entry; values outside min..max take the
            // end entries.
            final double t = range == 0 ? 0 : Math.max(0, Math.min(1, (value - min) / range));
            // Rounds to the nearest entry: with 256 entries, t = 0.5 gives index round(127.5) =
            // 128.
            items[i] = lookup[(int) Math.round(t * last)];
        }
    }

    /**
     * Draws a stem from each value to its high and low bound with a cap as wide as the data
     * point; each segment is followed by a NaN so the line breaks between them.
     */
    public static void drawErrorBars(ErrorBarsRenderPassData data, ISeriesDrawingManager drawingManager, IPen2D lowPen, IPen2D highPen) {
        final boolean horizontal = data.errorDirection == ErrorDirection.Horizontal;
        // High draws only the upper bars and Low only the lower; Both draws each set with its own
        // pen.
        if (data.errorMode != ErrorMode.Low) {
            drawErrorBars(data, data.highCoords, horizontal, drawingManager, highPen);
        }
        if (data.errorMode != ErrorMode.High) {
            drawErrorBars(data, data.lowCoords, horizontal, drawingManager, lowPen);
        }
    }

    private static void drawErrorBars(ErrorBarsRenderPassData data, FloatValues bounds, boolean horizontal, ISeriesDrawingManager drawingManager, IPen2D pen) {
        final FloatValues xs = new FloatValues();
        final FloatValues ys = new FloatValues();
        // A NaN data point width gives stems without caps.
        final float halfCap = Float.isNaN(data.dataPointWidthPx) ? 0 : data.dataPointWidthPx / 2f;
        // Stops at the shorter of the x and bound buffers; yCoords must be at least that long.
        for (int i = 0, count = Math.min(data.xCoords.size(), bounds.size()); i < count; i++) {
            final float x = data.xCoords.get(i);
            final float y = data.yCoords.get(i);
            final float b = bounds.get(i);
            if (horizontal) {
                segment(xs, ys, x, y, b, y);
                if (halfCap > 0) segment(xs, ys, b, y - halfCap, b, y + halfCap);
            } else {
                segment(xs, ys, x, y, x, b);
                if (halfCap > 0) segment(xs, ys, x - halfCap, b, x + halfCap, b);
            }
        }
        // All segments go out in one call, and the NaN separators keep them from joining.
        drawingManager.iterateLines(PointMarkerContextFactory.getLinesContext(), pen, xs, ys, false, false);
    }

    private static void segment(FloatValues xs, FloatValues ys, float x1, float y1, float x2, float y2) {
        xs.add(x1);
        ys.add(y1);
        xs.add(x2);
        ys.add(y2);
        xs.add(Float.NaN);
        ys.add(Float.NaN);
    }
}

package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.IRange;

public final class DrawingHelper {
    private DrawingHelper() {
    }

    /**
     * Widens an x range by half a data point on each side, so the first and last bars are not cut
     * off; e.g. 11 points over 0..10 at width 0.8 give -0.4..10.4.
     */
    public static void applyDataPointWidth(IRange range, int count, double dataPointWidth) {
        if (count < 2 || !range.getIsDefined()) return;
        final double min = range.getMinAsDouble();
        final double max = range.getMaxAsDouble();
        final double halfWidth = (max - min) / (count - 1) * dataPointWidth / 2d;
        range.setMinMaxDouble(min - halfWidth, max + halfWidth);
    }

    /**
     * Average pixel distance between neighbouring points; a single point gets the whole viewport.
     */
    public static double calculateAverageSpacing(FloatValues xCoords, int viewportDimension) {
        final int count = xCoords.size();
        if (count < 2) return viewportDimension;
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
            if (d > 0 && d < step) step = d;
        }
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
            if (j >= n2 || (i < n1 && first.get(i) <= second.get(j))) {
                next = first.get(i++);
            } else {
                next = second.get(j++);
            }
            final int size = destination.size();
            if (size == 0 || destination.get(size - 1) != next) destination.add(next);
        }
    }

    /**
     * On a category axis a point's x value is its index in the data series.
     */
    public static void fillCategoryXValues(DoubleValues xValues, IntegerValues indices) {
        final int count = indices.size();
        xValues.setSize(count);
        final double[] values = xValues.getItemsArray();
        for (int i = 0; i < count; i++) values[i] = indices.get(i);
    }

    public static void fillCategoryValues(DoubleValues xValues, IntegerValues indices) {
        fillCategoryXValues(xValues, indices);
    }
}

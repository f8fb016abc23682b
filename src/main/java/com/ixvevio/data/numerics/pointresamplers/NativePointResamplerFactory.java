/*
 * Hands every caller the same JavaPointResampler, which turns an index range of X/Y data into
 * points ready for the screen. execute clears the output and clamps the range to the data. It then
 * either copies every point or splits the points into runs that share a pixel column and lets
 * reduceBucket choose which points to keep. addPoint appends X, Y and the source index in step.
 */
package com.ixvevio.data.numerics.pointresamplers;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;

/**
 * Point resampler factory. No native resampler is shipped, so every X/Y type pair gets the Java
 * resampler below.
 */
public final class NativePointResamplerFactory implements IPointResamplerFactory {
    private static final NativePointResamplerFactory INSTANCE = new NativePointResamplerFactory();
    /**
     * JavaPointResampler has no fields, so one instance serves every type pair and every call, and
     * get ignores both of its arguments.
     */
    private final IPointResampler resampler = new JavaPointResampler();

    private NativePointResamplerFactory() {
    }

    public static IPointResamplerFactory instance() {
        return INSTANCE;
    }

    @Override
    public IPointResampler get(Class<?> xType, Class<?> yType) {
        return resampler;
    }

    /**
     * Copies the points of xPointRange (both ends inclusive). When the range holds more than four
     * points per pixel and the X values are ordered, keeps per pixel column the point with the lowest
     * (Min) or highest (Max) Y, or the first, lowest, highest and last points (Auto).
     */
    private static final class JavaPointResampler implements IPointResampler {
        @Override
        public void execute(Point2DSeries output, ISciList<?> xValues, ISciList<?> yValues, ResamplingMode resamplingMode, IndexRange xPointRange,
                            boolean isCategoryAxis, boolean isSortedAscending, boolean isEvenlySpaced, int viewportDimension, double minCoord, double maxCoord) {
            // The output is cleared first, so a range that is empty or lies outside the data
            // leaves an empty series rather than stale points.
            output.clear();
            final int start = Math.max(xPointRange.getMin(), 0);
            // Clamps to the last index that both lists hold: a range of -3..10 over 8 X values and
            // 6 Y values becomes 0..5.
            final int end = Math.min(xPointRange.getMax(), Math.min(xValues.size(), yValues.size()) - 1);
            if (start > end) return;

            // Reduction needs X to follow the index order (sorted data, or a category axis where
            // the index is X), plus a positive coordinate span and pixel width. requiresReduction
            // receives the range before it is clamped.
            final boolean reduce = (isSortedAscending || isCategoryAxis) && maxCoord > minCoord && viewportDimension > 0
                    && PointResamplerUtil.requiresReduction(resamplingMode, xPointRange, viewportDimension);
            if (!reduce) {
                for (int i = start; i <= end; i++) {
                    addPoint(output, xValues, yValues, i, isCategoryAxis);
                }
                return;
            }

            // For example, 800 px over coordinates 0..200 gives 4 px per unit.
            final double pixelsPerUnit = viewportDimension / (maxCoord - minCoord);
            int bucketStart = start;
            long bucket = column(xValues, start, isCategoryAxis, minCoord, pixelsPerUnit);
            // Each run of consecutive indices that share a column is reduced as soon as the column
            // changes. The extra pass at end + 1 uses Long.MIN_VALUE as its column so that the
            // last run is reduced too.
            for (int i = start + 1; i <= end + 1; i++) {
                final long current = i <= end ? column(xValues, i, isCategoryAxis, minCoord, pixelsPerUnit) : Long.MIN_VALUE;
                if (current != bucket) {
                    reduceBucket(output, xValues, yValues, bucketStart, i - 1, resamplingMode, isCategoryAxis);
                    bucketStart = i;
                    bucket = current;
                }
            }
        }

        private static long column(ISciList<?> xValues, int index, boolean isCategoryAxis, double minCoord, double pixelsPerUnit) {
            // On a category axis the index stands in for X, so minCoord and maxCoord are then in
            // index units.
            final double x = isCategoryAxis ? index : xValues.getDoubleValue(index);
            // floor puts points left of minCoord in negative columns: with minCoord 0 and 4 px per
            // unit, x 2.3 lands in column 9 and x -0.1 in column -1.
            return (long) Math.floor((x - minCoord) * pixelsPerUnit);
        }

        private static void reduceBucket(Point2DSeries output, ISciList<?> xValues, ISciList<?> yValues, int first, int last,
                                         ResamplingMode mode, boolean isCategoryAxis) {
            int minIndex = -1;
            int maxIndex = -1;
            double min = Double.NaN;
            double max = Double.NaN;
            // NaN Y values are skipped, and the strict < and > keep the earliest index when values
            // tie.
            for (int i = first; i <= last; i++) {
                final double y = yValues.getDoubleValue(i);
                if (Double.isNaN(y)) continue;
                if (minIndex == -1 || y < min) {
                    min = y;
                    minIndex = i;
                }
                if (maxIndex == -1 || y > max) {
                    max = y;
                    maxIndex = i;
                }
            }
            if (minIndex == -1) {
                // only gaps in this column: keep one so the gap is still drawn
                addPoint(output, xValues, yValues, first, isCategoryAxis);
                return;
            }
            switch (mode) {
                case Min:
                    addPoint(output, xValues, yValues, minIndex, isCategoryAxis);
                    break;
                case Max:
                    addPoint(output, xValues, yValues, maxIndex, isCategoryAxis);
                    break;
                // Every mode other than Min and Max lands here.
                default:
                    int previous = -1;
                    final int low = Math.min(minIndex, maxIndex);
                    final int high = Math.max(minIndex, maxIndex);
                    // Since first <= low <= high <= last, equal indices are neighbours and the
                    // previous check drops the repeats. For example, first 10, min 10, max 14 and
                    // last 14 emit only 10 and 14, in index order.
                    for (int index : new int[]{first, low, high, last}) {
                        if (index != previous) {
                            addPoint(output, xValues, yValues, index, isCategoryAxis);
                            previous = index;
                        }
                    }
                    break;
            }
        }

        private static void addPoint(Point2DSeries output, ISciList<?> xValues, ISciList<?> yValues, int index, boolean isCategoryAxis) {
            final DoubleValues x = output.xValues;
            final DoubleValues y = output.yValues;
            final IntegerValues indices = output.indices;
            // On a category axis X is the index; Y is stored as it is, NaN included.
            x.add(isCategoryAxis ? index : xValues.getDoubleValue(index));
            y.add(yValues.getDoubleValue(index));
            // The source index lets callers map each output point back to the data, and all three
            // lists grow together so they stay the same length.
            indices.add(index);
        }
    }
}

/*
 * Hit-tests chart series in screen coordinates. The nearest-index searches find the point closest
 * to a touch position, each with its own distance measure: a per-point circle, distance to a
 * vertical line, or Manhattan distance. Other methods decide whether the touch lies inside a
 * point's rectangle, or between a line segment and a baseline. When x data is sorted, each search
 * first narrows its scan to an index window around hitX using SciListUtil.findIndex, then scans
 * that window linearly. NearestSegment picks the segment next to a given point, skipping NaN y
 * values, and keeps its endpoints in reusable PointF fields that hitTestLineSegment reads straight
 * after the call. Results are written into the caller's HitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.drawing.utility.PointUtil;

/**
 * Has only static methods plus the NearestSegment helper, so calls share no state except a
 * NearestSegment instance the caller passes in.
 */
abstract class HitTestCalculator {

    /**
     * Returns the index of the point whose own circle (radii[i]) contains the hit point and whose
     * centre is closest, or -1 if no circle contains it. The radius argument only widens the
     * search window and selects the radius == 0 shortcut. yData and radiiData must hold at least
     * as many entries as xData.
     */
    public static int findNearestPointIndex(final FloatValues xData, final FloatValues yData, final FloatValues radiiData,
            final boolean isSortedData, final float hitX, final float hitY, final float radius) {
        final int length = xData.size();

        if (length == 0) {
            return -1;
        } else {
            // Exact zero skips the circle test and returns the point nearest by X alone, ignoring
            // y and the per-point radii.
            if (radius == 0) {
                // no point radius - just find value nearest by X to hitX point
                // that's the fastest way to get something from a sorted array
                return SciListUtil.instance().findIndex(xData.getItemsArray(), 0, length, isSortedData, hitX,
                        SearchMode.Nearest);
            }

            int startIndex = 0;
            int endIndex = length - 1;

            int nearestIndex = -1;
            float distance;
            float minDistance = Float.MAX_VALUE;

            final float[] xValues = xData.getItemsArray();
            final float[] yValues = yData.getItemsArray();
            final float[] radii = radiiData.getItemsArray();

            if (isSortedData) {
                SciListUtil.ISciListUtilProvider utilProvider = SciListUtil.instance();
                // narrow the search range according to the radius and the maximum point radius,
                // since only points with the centers
                // inside [hitX-radius-maxRadius, hitX+radius+maxRadius] range can be under the hitPoint
                final float maxRadius = utilProvider.maximum(radii, 0, radii.length);
                startIndex = utilProvider.findIndex(xValues, 0, length,
                        true, hitX - radius - maxRadius, SearchMode.RoundDown);
                endIndex = utilProvider.findIndex(xValues, 0, length,
                        true, hitX + radius + maxRadius, SearchMode.RoundUp);
            }

            // endIndex is inclusive, so the window always holds at least the points that findIndex
            // returned.
            for (int i = startIndex; i <= endIndex; i++) {
                distance = PointUtil.distance(hitX, hitY, xValues[i], yValues[i]);

                // The comparison is strict, so a hit exactly on a circle's edge does not count.
                if (distance < radii[i]) { // check the distance between [hitX, hitY] and [xValues[i], yValues[i]] vs the radius of this point
                    if (distance < minDistance) {
                        minDistance = distance;
                        nearestIndex = i;
                    }
                }
                // if nothing was found yet, fall back to a point whose distance is NaN
                if (Double.isNaN(distance) && nearestIndex == -1) {
                    // Comparisons with NaN are false, so a NaN point never wins normally.
                    // minDistance stays at Float.MAX_VALUE after this fallback, so a later real
                    // hit still replaces it, while later NaN points do not.
                    nearestIndex = i;
                }
            }
            return nearestIndex;
        }
    }

    /**
     * Scores each point by PointUtil.distanceFromLine from the hit point to the line through
     * (x[i], y[i]) and (x[i], perpendicularData), a vertical line at the point's x. There is no
     * radius test, so the closest point in the window wins however far away it is. Unsorted data
     * scans every point.
     */
    protected static int findNearestIndexByLineDistance(final FloatValues xData, final FloatValues yData,
            final float perpendicularData, final boolean isSortedData, final float hitX, final float hitY,
            final float radius) {
        final int length = xData.size();

        if (length == 0) {
            return -1;
        } else {
            if (radius == 0) {
                // no point radius - just find value nearest by X to hitX point
                // that's the fastest way to get something from a sorted array
                return SciListUtil.instance().findIndex(xData.getItemsArray(), 0, length, isSortedData, hitX,
                        SearchMode.Nearest);
            }

            int startIndex = 0;
            int endIndex = length - 1;

            final float[] xValues = xData.getItemsArray();
            final float[] yValues = yData.getItemsArray();

            if (isSortedData) {
                SciListUtil.ISciListUtilProvider utilProvider = SciListUtil.instance();
                // narrow the search range according to the radius,
                // since only points with the centers
                // inside [hitX-radius, hitX+radius] range can be under the hitPoint
                startIndex = utilProvider.findIndex(xValues, 0, length, true, hitX - radius, SearchMode.RoundDown);
                endIndex = utilProvider.findIndex(xValues, 0, length, true, hitX + radius, SearchMode.RoundUp);
            }

            int nearestIndex = -1;
            float distance;
            float minDistance = Float.MAX_VALUE;

            for (int i = startIndex; i <= endIndex; i++) {
                final float x1 = xValues[i];
                final float y1 = yValues[i];
                final float x2 = x1;
                final float y2 = perpendicularData;

                distance = PointUtil.distanceFromLine(hitX, hitY, x1, y1, x2, y2);

                // Unlike findNearestPointIndex, any finite distance qualifies, so a non-empty
                // window with finite distances never returns -1.
                if (distance < minDistance) {
                    minDistance = distance;
                    nearestIndex = i;
                }
                // if nothing was found yet, fall back to a point whose distance is NaN
                if (Double.isNaN(distance) && nearestIndex == -1) {
                    nearestIndex = i;
                }
            }

            return nearestIndex;
        }
    }

    /**
     * Scores points by |dx| + |dy|. Example: a hit at (10, 10) and a point at (13, 6) give 3 + 4 =
     * 7. The closest point in the window wins with no radius limit.
     */
    protected static int findNearestIndexManhattan(final FloatValues xData, final FloatValues yData,
            final boolean isSortedData, final float hitX, final float hitY, final float radius) {
        final int length = xData.size();

        if (length == 0) {
            return -1;
        } else {
            if (radius == 0) {
                // no point radius - just find value nearest by X to hitX point
                // that's the fastest way to get something from a sorted array
                return SciListUtil.instance().findIndex(xData.getItemsArray(), 0, length, isSortedData, hitX,
                        SearchMode.Nearest);
            }

            int startIndex = 0;
            int endIndex = length - 1;
            int nearestIndex = -1;

            float distance;
            float minDistance = Float.MAX_VALUE;

            final float[] xValues = xData.getItemsArray();
            final float[] yValues = yData.getItemsArray();

            if (isSortedData) {
                SciListUtil.ISciListUtilProvider utilProvider = SciListUtil.instance();
                // narrow the search range according to the radius,
                // since only points with the centers
                // inside [hitX-radius, hitX+radius] range can be under the hitPoint
                startIndex = utilProvider.findIndex(xValues, 0, length, true, hitX - radius, SearchMode.RoundDown);
                endIndex = utilProvider.findIndex(xValues, 0, length, true, hitX + radius, SearchMode.RoundUp);
            }

            for (int i = startIndex; i <= endIndex; i++) {
                distance = Math.abs(xValues[i] - hitX) + Math.abs(yValues[i] - hitY);

                if (distance < minDistance) {
                    minDistance = distance;
                    nearestIndex = i;
                }
                // if nothing was found yet, fall back to a point whose distance is NaN
                if (Double.isNaN(distance) && nearestIndex == -1) {
                    nearestIndex = i;
                }
            }
            return nearestIndex;
        }
    }

    /**
     * Same as findNearestIndexByLineDistance, except each point's second line end takes its y from
     * perpendicularValues[i], so every point can have its own baseline. perpendicularData must be
     * at least as long as xData.
     */
    protected static int findNearestIndexByPerpendicular(final FloatValues xData, final FloatValues yData,
            final FloatValues perpendicularData, final boolean isSortedData, final float hitX, final float hitY,
            final float radius) {
        final int length = xData.size();

        if (length == 0) {
            return -1;
        } else {
            if (radius == 0) {
                // no point radius - just find value nearest by X to hitX point
                // that's the fastest way to get something from a sorted array
                return SciListUtil.instance().findIndex(xData.getItemsArray(), 0, length, isSortedData, hitX,
                        SearchMode.Nearest);
            }

            int startIndex = 0;
            int endIndex = length - 1;

            final float[] xValues = xData.getItemsArray();
            final float[] yValues = yData.getItemsArray();
            final float[] perpendicularValues = perpendicularData.getItemsArray();

            if (isSortedData) {
                SciListUtil.ISciListUtilProvider utilProvider = SciListUtil.instance();
                // Narrows the scan to points whose x lies around [hitX - radius, hitX + radius],
                // as in the other searches.
                startIndex = utilProvider.findIndex(xValues, 0, length, true, hitX - radius, SearchMode.RoundDown);
                endIndex = utilProvider.findIndex(xValues, 0, length, true, hitX + radius, SearchMode.RoundUp);
            }

            int nearestIndex = -1;
            float distance;
            float minDistance = Float.MAX_VALUE;

            for (int i = startIndex; i <= endIndex; i++) {
                final float x1 = xValues[i];
                final float y1 = yValues[i];
                final float x2 = x1;
                final float y2 = perpendicularValues[i];

                distance = PointUtil.distanceFromLine(hitX, hitY, x1, y1, x2, y2);

                if (distance < minDistance) {
                    minDistance = distance;
                    nearestIndex = i;
                }
                // if nothing was found yet, fall back to a point whose distance is NaN
                if (Double.isNaN(distance) && nearestIndex == -1) {
                    nearestIndex = i;
                }
            }
            return nearestIndex;
        }
    }

    /**
     * Returns the y at x on the straight line through (x1, y1) and (x2, y2). Example: x 5 between
     * (0, 10) and (10, 30) gives 10 + 20 * 5 / 10 = 20. With x1 == x2 the float division yields
     * infinity or NaN instead of throwing.
     */
    public static float interpolateLinear(final float x, final float x1, final float y1, final float x2, final float y2) {
        return y1 + (y2 - y1) * (x - x1) / (x2 - x1);
    }

    /**
     * Converts the series' first and last x to pixels and checks that the hit x lies between them.
     * Category axes place points by index, so their range is 0 to count - 1 rather than the data's
     * x range.
     */
    public static boolean isWithinXRange(final PointF hitTestPoint, final IRenderableSeries renderableSeries,
            final ISeriesRenderPassData renderPassData) {
        final ICoordinateCalculator calculator = renderPassData.getXCoordinateCalculator();

        final double seriesXMin;
        final double seriesXMax;

        final boolean isCategoryAxis = calculator.isCategoryAxisCalculator();

        if (isCategoryAxis) {
            // Example: 5 data points give the index range 0 to 4.
            seriesXMax = renderableSeries.getDataSeries().getCount() - 1;
            seriesXMin = 0;
        } else {
            final IRange seriesXRange = renderableSeries.getXRange();
            seriesXMin = seriesXRange.getMinAsDouble();
            seriesXMax = seriesXRange.getMaxAsDouble();
        }

        final float x1 = calculator.getCoordinate(seriesXMin);
        final float x2 = calculator.getCoordinate(seriesXMax);

        final float hitX = hitTestPoint.x;
        // Pixel order is reversed on a flipped axis, so the smaller coordinate is passed first.
        return x1 < x2 ? isBetween(hitX, x1, x2) : isBetween(hitX, x2, x1);
    }

    public static boolean isWithinXTolerance(final HitTestInfo hitTestInfo, final XSeriesRenderPassData renderPassData,
            final float xTolerance) {
        // Measures the pixel distance between the hit x and the x of the point already found at
        // pointSeriesIndex. The test is strict, so a distance equal to xTolerance fails.
        return Math.abs(hitTestInfo.hitTestPoint.x - renderPassData.xCoords.get(hitTestInfo.pointSeriesIndex)) < xTolerance;
    }

    /**
     * Widens the range outward to whole pixels. Example: boundaries 10.3 and 20.6 accept values
     * from 10 to 21.
     */
    private static boolean isBetween(final float value, final float boundary1, final float boundary2) {
        return Math.floor(boundary1) <= value && value <= Math.ceil(boundary2);
    }

    /**
     * Does nothing for -1, so a failed search leaves hitInfo unchanged. Otherwise it maps the
     * render-pass index to the data-series index through renderPassData.indices.
     */
    protected static void setHitResult(final HitTestInfo hitInfo, final float xValue, final float yValue,
            final float distance, final XSeriesRenderPassData renderPassData, final int index) {
        if (index != -1) {
            hitInfo.set(xValue, yValue, distance, renderPassData.indices.get(index), index);
        }
    }

    /**
     * Tests the hit against a rectangle width wide, centred on the found point's x and spanning
     * from the point's y to yBoundary. Example: point (50, 30), width 10, yBoundary 100 gives x 45
     * to 55 and y 30 to 100. pointSeriesIndex must already hold a valid render-pass index.
     */
    public static void hitTestPointBounds(final HitTestInfo hitTestInfo, final XyRenderPassData renderPassData,
            final float width, final float yBoundary) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        final float hitXPoint = hitTestPoint.x;
        final float hitYPoint = hitTestPoint.y;

        final FloatValues xPoints = renderPassData.xCoords;
        final FloatValues yPoints = renderPassData.yCoords;
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        final float xPointCurrent = xPoints.get(pointIndex);
        final float yPointCurrent = yPoints.get(pointIndex);
        final float halfWidth = width / 2;

        // The point can sit on either side of the boundary, so the smaller y is always passed as
        // the first vertical bound.
        if (yBoundary > yPointCurrent) {
            hitTestInfo.isHit = PointUtil.isInBounds(hitXPoint, hitYPoint, xPointCurrent - halfWidth, yPointCurrent,
                    xPointCurrent + halfWidth, yBoundary);
        } else {
            hitTestInfo.isHit = PointUtil.isInBounds(hitXPoint, hitYPoint, xPointCurrent - halfWidth, yBoundary,
                    xPointCurrent + halfWidth, yPointCurrent);
        }

        hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXTolerance(hitTestInfo, renderPassData, halfWidth);
    }

    /**
     * Counts a hit when the touch's y lies between the line and yBoundary at the touch's x, which
     * treats the area down to the boundary as part of the series. If no neighbouring segment
     * exists, hitTestInfo is left unchanged.
     */
    public static void hitTestLineSegment(final HitTestInfo hitTestInfo, final XyRenderPassData renderPassData,
            final IRenderableSeries renderableSeries, boolean searchForwardsForNaN, final boolean isStepLine,
            final float yBoundary, final NearestSegment nearestSegment) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        final float hitXPoint = hitTestPoint.x;
        final float hitYPoint = hitTestPoint.y;

        if (nearestSegment.findNearestSegment(renderPassData.xCoords, renderPassData.yCoords, hitTestInfo.pointSeriesIndex,
                hitXPoint, hitYPoint, searchForwardsForNaN)) {

            final PointF p1 = nearestSegment.startPoint;
            final float x1 = p1.x, y1 = p1.y;
            final PointF p2 = nearestSegment.endPoint;
            final float x2 = p2.x, y2 = p2.y;

            boolean hit = false;

            // A step line keeps the start point's y across the whole segment, so y1 is the line
            // height wherever the touch falls.
            if (isStepLine) {
                if (y1 < yBoundary) {
                    hit = hitYPoint >= y1 && hitYPoint <= yBoundary;
                } else {
                    hit = hitYPoint >= yBoundary && hitYPoint <= y1;
                }
            } else {
                // Example: a segment from (0, 10) to (10, 30) touched at x 5 gives a line y of 20.
                // With yBoundary 100, any touch y from 20 to 100 hits.
                final float yInterp = interpolateLinear(hitXPoint, x1, y1, x2, y2);
                if (yInterp < yBoundary) {
                    hit = hitYPoint >= yInterp && hitYPoint <= yBoundary;
                } else {
                    hit = hitYPoint >= yBoundary && hitYPoint <= yInterp;
                }
            }

            hitTestInfo.isHit = hit;

            hitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitTestInfo.hitTestPoint,
                    renderableSeries, renderPassData);
        }
    }

    /**
     * One instance holds only the result of the latest findNearestSegment call. Its fields are
     * meaningful only after that call returns true.
     */
    static class NearestSegment {

        /**
         * Returns the next index after index whose y is not NaN, or -1. Example: y [1, NaN, NaN,
         * 4] from index 0 gives 3 when forwardsForNaN is set, and -1 otherwise, because a NaN
         * neighbour then ends the search. Only y values are checked.
         */
        private static int findNextValidIndex(FloatValues yValues, int index, int size, boolean forwardsForNaN) {
            // advance to next not NaN y for line plotting
            if (++index < size) {
                boolean isNaN = Float.isNaN(yValues.get(index));
                if (isNaN) {
                    if (forwardsForNaN) {
                        // The search stops at the last element so the ++index read never goes past
                        // size - 1.
                        while (isNaN && index < size - 1) {
                            isNaN = Float.isNaN(yValues.get(++index));
                        }

                        if (isNaN) {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
                return index;
            } else {
                return -1;
            }
        }

        /**
         * Mirror of findNextValidIndex, walking towards index 0. Example: y [1, NaN, 3] from index
         * 2 gives 0 when forwardsForNaN is set.
         */
        private static int findPrevValidIndex(FloatValues yValues, int index, boolean forwardsForNaN) {
            // advance to previous not NaN y for line plotting
            if (--index >= 0) {
                boolean isNaN = Float.isNaN(yValues.get(index));
                if (isNaN) {
                    if (forwardsForNaN) {
                        while (isNaN && index > 0) {
                            isNaN = Float.isNaN(yValues.get(--index));
                        }

                        if (isNaN) {
                            return -1;
                        }
                    } else {
                        return -1;
                    }
                }
                return index;
            } else {
                return -1;
            }
        }

        public int segmentIndex;
        public final PointF startPoint = new PointF();
        public final PointF endPoint = new PointF();

        /**
         * Fills startPoint, endPoint and segmentIndex with the valid segment next to index that
         * lies closest to the hit point. It returns false when there are fewer than two points or
         * neither side has a valid neighbour. segmentIndex is always the segment's start index.
         */
        public boolean findNearestSegment(FloatValues xValues, FloatValues yValues, int index, float hitXPoint, float hitYPoint, boolean forwardsForNaN) {
            final int seriesSize = xValues.size();
            if (seriesSize < 2) {
                return false;
            }

            int indexPrev = findPrevValidIndex(yValues, index, forwardsForNaN);
            final int indexNext = findNextValidIndex(yValues, index, seriesSize, forwardsForNaN);

            final boolean hasPrev = indexPrev != -1;
            final boolean hasNext = indexNext != -1;

            if (!hasPrev && !hasNext) {
                return false;
            }

            final float xCurrent = xValues.get(index);
            final float yCurrent = yValues.get(index);

            if (hasPrev && hasNext) {
                // project cursor point onto segment (prev->current or current->next) which is closer to it

                final float xPrev = xValues.get(indexPrev);
                final float yPrev = yValues.get(indexPrev);
                final float xNext = xValues.get(indexNext);
                final float yNext = yValues.get(indexNext);

                final float distPrevSegment = PointUtil.distanceFromLineSegment(hitXPoint, hitYPoint, xPrev, yPrev, xCurrent, yCurrent);
                final float distNextSegment = PointUtil.distanceFromLineSegment(hitXPoint, hitYPoint, xCurrent, yCurrent, xNext, yNext);

                // Ties go to the segment on the previous side.
                if (distPrevSegment <= distNextSegment) {
                    startPoint.set(xPrev, yPrev);
                    endPoint.set(xCurrent, yCurrent);
                    segmentIndex = indexPrev;
                } else {
                    startPoint.set(xCurrent, yCurrent);
                    endPoint.set(xNext, yNext);
                    segmentIndex = index;
                }
            } else if (hasPrev) {
                final float xPrev = xValues.get(indexPrev);
                final float yPrev = yValues.get(indexPrev);
                startPoint.set(xPrev, yPrev);
                endPoint.set(xCurrent, yCurrent);
                segmentIndex = indexPrev;
            } else {
                final float xNext = xValues.get(indexNext);
                final float yNext = yValues.get(indexNext);
                startPoint.set(xCurrent, yCurrent);
                endPoint.set(xNext, yNext);
                segmentIndex = index;
            }

            return true;
        }
    }
}

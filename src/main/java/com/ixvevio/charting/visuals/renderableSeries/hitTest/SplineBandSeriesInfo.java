/*
 * Refines tooltip info for a spline band so that, with interpolation on, it reports both band
 * edges at the exact touch x instead of at a data point. After the base update, it finds the
 * nearest upper and lower segments and evaluates each edge's Bezier curve at the touch x. It
 * stores the pixel positions in xyCoordinate and xy1Coordinate. It then turns the touch x and both
 * curve y values back into data values through the render pass coordinate calculators and the data
 * series' math. A missing input or a NaN curve value leaves the base results in place.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.BaseBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class SplineBandSeriesInfo extends BandSeriesInfo {
    /**
     * This interpolator and the two segment holders are reused on each update, so the upper y is
     * taken before the interpolator is reloaded for the lower edge.
     */
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

    private final HitTestCalculator.NearestSegment upperSegment = new HitTestCalculator.NearestSegment();
    private final HitTestCalculator.NearestSegment lowerSegment = new HitTestCalculator.NearestSegment();

    public SplineBandSeriesInfo(BaseBandRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // Whatever the base update sets stays unless every step below succeeds.
        super.update(hitInfo, interpolate);

        if (interpolate) {
            final IXyyDataSeriesValues dataSeries = (IXyyDataSeriesValues) renderableSeries.getDataSeries();
            // Only SplineBandRenderPassData carries the per-segment control points needed here; a
            // null result skips the interpolation block.
            final SplineBandRenderPassData currentRenderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), SplineBandRenderPassData.class);

            if (!hitInfo.isEmpty() && currentRenderPassData != null && dataSeries != null) {
                final PointF hitTestPoint = hitInfo.hitTestPoint;

                final float xHit = hitTestPoint.x;
                final float yHit = hitTestPoint.y;

                final FloatValues coordinatesX = currentRenderPassData.xCoords;
                final FloatValues coordinatesY0 = currentRenderPassData.yCoords;
                final FloatValues coordinatesY1 = currentRenderPassData.y1Coords;
                final int pointSeriesIndex = hitInfo.pointSeriesIndex;
                // Both edges are searched from the same point index and share the x coordinates.
                final boolean upperSegmentFound = upperSegment.findNearestSegment(coordinatesX, coordinatesY0, pointSeriesIndex, xHit, yHit, false);
                final boolean lowerSegmentFound = lowerSegment.findNearestSegment(coordinatesX, coordinatesY1, pointSeriesIndex, xHit, yHit, false);
                if (upperSegmentFound && lowerSegmentFound) {
                    interpolator.start.set(upperSegment.startPoint);
                    interpolator.end.set(upperSegment.endPoint);

                    final int upperSegmentIndex = upperSegment.segmentIndex;

                    interpolator.a.set(currentRenderPassData.xaCoords.get(upperSegmentIndex), currentRenderPassData.yaCoords.get(upperSegmentIndex));
                    interpolator.b.set(currentRenderPassData.xbCoords.get(upperSegmentIndex), currentRenderPassData.ybCoords.get(upperSegmentIndex));

                    float upperY = interpolator.getY(xHit);

                    // A NaN upper value stops the update before the lower curve is evaluated, so
                    // no field receives half a result.
                    if (!Float.isNaN(upperY)) {
                        interpolator.start.set(lowerSegment.startPoint);
                        interpolator.end.set(lowerSegment.endPoint);

                        final int lowerSegmentIndex = lowerSegment.segmentIndex;

                        interpolator.a.set(currentRenderPassData.xa1Coords.get(lowerSegmentIndex), currentRenderPassData.ya1Coords.get(lowerSegmentIndex));
                        interpolator.b.set(currentRenderPassData.xb1Coords.get(lowerSegmentIndex), currentRenderPassData.yb1Coords.get(lowerSegmentIndex));

                        float lowerY = interpolator.getY(xHit);

                        if (!Float.isNaN(lowerY)) {
                            // On a vertical chart the screen axes swap, so the curve value comes
                            // first; e.g. xHit 120 and upperY 45 store (45, 120).
                            if (currentRenderPassData.isVerticalChart()) {
                                xyCoordinate.set(upperY, xHit);
                                xy1Coordinate.set(lowerY, xHit);
                            } else {
                                xyCoordinate.set(xHit, upperY);
                                xy1Coordinate.set(xHit, lowerY);
                            }

                            //map coordinates to data-values
                            ICoordinateCalculator coordinateCalculatorX = currentRenderPassData.getXCoordinateCalculator();
                            ICoordinateCalculator coordinateCalculatorY = currentRenderPassData.getYCoordinateCalculator();

                            // The touch x and the two interpolated pixel values go back through
                            // the calculators, and fromDouble turns each double into the series'
                            // own x or y value type.
                            double untypedValX = coordinateCalculatorX.getDataValue(xHit);
                            double untypedValY = coordinateCalculatorY.getDataValue(upperY);
                            double untypedValY1 = coordinateCalculatorY.getDataValue(lowerY);

                            this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(untypedValX);
                            this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(untypedValY);
                            // y1Value uses the y math too, because both band edges share one y
                            // axis.
                            this.y1Value = (Comparable<?>) dataSeries.getYMath().fromDouble(untypedValY1);
                        }
                    }
                }
            }
        }
    }
}

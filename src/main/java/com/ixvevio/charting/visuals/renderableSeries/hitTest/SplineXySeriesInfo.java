/*
 * Makes tooltip info for a spline line follow the curve. With interpolation on, it replaces the
 * point values from the base update with the curve's pixel position and data values at the touch
 * x. It finds the nearest segment around the hit point's index and evaluates that segment's Bezier
 * curve at the touch x, using control points from SplineLineRenderPassData. It stores the pixel
 * position in xyCoordinate and turns the touch x and the curve y into data values through the
 * coordinate calculators and the series' math.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;

public class SplineXySeriesInfo extends XySeriesInfo<XyRenderableSeriesBase> {
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

    /**
     * Reused on every update to hold the segment found by the nearest-segment search.
     */
    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    public SplineXySeriesInfo(XyRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitInfo, boolean interpolate) {
        // The base update sets xValue, yValue and xyCoordinate from the nearest data point; these
        // stand when interpolation is off or any step below fails.
        super.update(hitInfo, interpolate);

        if (interpolate) {
            final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
            // Only SplineLineRenderPassData carries the control points used below; a null result
            // skips the interpolation.
            final SplineLineRenderPassData currentRenderPassData = Guard.as(renderableSeries.getCurrentRenderPassData(), SplineLineRenderPassData.class);

            if (!hitInfo.isEmpty() && currentRenderPassData != null && dataSeries != null) {
                final PointF hitTestPoint = hitInfo.hitTestPoint;

                final float xHit = hitTestPoint.x;
                final float yHit = hitTestPoint.y;

                final FloatValues coordinatesX = currentRenderPassData.xCoords;
                final FloatValues coordinatesY = currentRenderPassData.yCoords;
                // The a and b arrays hold Bezier control points per segment, indexed by segment
                // rather than by point.
                final FloatValues coordinatesXa = currentRenderPassData.xaCoords;
                final FloatValues coordinatesYa = currentRenderPassData.yaCoords;
                final FloatValues coordinatesXb = currentRenderPassData.xbCoords;
                final FloatValues coordinatesYb = currentRenderPassData.ybCoords;

                final int pointSeriesIndex = hitInfo.pointSeriesIndex;
                if (segment.findNearestSegment(coordinatesX, coordinatesY, pointSeriesIndex, xHit, yHit, false)) {
                    interpolator.start.set(segment.startPoint);
                    interpolator.end.set(segment.endPoint);

                    int segmentIndex = segment.segmentIndex;

                    interpolator.a.set(coordinatesXa.get(segmentIndex), coordinatesYa.get(segmentIndex));
                    interpolator.b.set(coordinatesXb.get(segmentIndex), coordinatesYb.get(segmentIndex));

                    final float y = interpolator.getY(xHit);

                    // A NaN curve value keeps the base update's point-based values unchanged.
                    if (!Float.isNaN(y)) {
                        //convert simple pointer coordinates
                        if (currentRenderPassData.isVerticalChart()) {
                            xyCoordinate.set(y, xHit);
                        } else {
                            xyCoordinate.set(xHit, y);
                        }

                        //map coordinates to data-values
                        ICoordinateCalculator coordinateCalculatorX = currentRenderPassData.getXCoordinateCalculator();
                        ICoordinateCalculator coordinateCalculatorY = currentRenderPassData.getYCoordinateCalculator();

                        // The touch x and the interpolated y are turned back into data values, and
                        // fromDouble converts each double to the series' value type before it is
                        // stored as Comparable.
                        double untypedValX = coordinateCalculatorX.getDataValue(xHit);
                        double untypedValY = coordinateCalculatorY.getDataValue(y);

                        this.xValue = (Comparable<?>) dataSeries.getXMath().fromDouble(untypedValX);
                        this.yValue = (Comparable<?>) dataSeries.getYMath().fromDouble(untypedValY);
                    }
                }
            }
        }
    }
}

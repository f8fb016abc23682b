/*
 * Decides whether a touch lies inside a band drawn as two spline curves. A 2D test finds the
 * nearest upper-line segment (yCoords) and the nearest lower-line segment (y1Coords) around the
 * hit point's index. It evaluates each segment's Bezier curve at the touch x, using that segment's
 * control points from the render pass data. It reports a hit when the touch y falls between the
 * two curve values. A vertical test checks only the x range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineBandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineBandHitProvider extends HitProviderBase<SplineBandRenderPassData> {
    /**
     * One interpolator and two segment holders are reused on every call, so the upper curve's y
     * must be read out before the interpolator is reloaded for the lower curve.
     */
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

    private final HitTestCalculator.NearestSegment upperSegment = new HitTestCalculator.NearestSegment();
    private final HitTestCalculator.NearestSegment lowerSegment = new HitTestCalculator.NearestSegment();

    public SplineBandHitProvider() {
        super(SplineBandRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        final PointF hitTestPoint = hitInfo.hitTestPoint;

        final float xHit = hitTestPoint.x;
        final float yHit = hitTestPoint.y;

        final SplineBandRenderPassData currentRenderPassData = this.currentRenderPassData;

        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final FloatValues y1Coords = currentRenderPassData.y1Coords;
        final int pointSeriesIndex = hitInfo.pointSeriesIndex;

        // Both searches start from the same point index and share xCoords, because both band edges
        // have one x per point.
        final boolean upperSegmentFound = upperSegment.findNearestSegment(xCoords, yCoords, pointSeriesIndex, xHit, yHit, false);
        final boolean lowerSegmentfound = lowerSegment.findNearestSegment(xCoords, y1Coords, pointSeriesIndex, xHit, yHit, false);
        // If either segment is not found, isHit and isWithinDataBounds are left as they were.
        if (upperSegmentFound && lowerSegmentfound) {

            interpolator.start.set(upperSegment.startPoint);
            interpolator.end.set(upperSegment.endPoint);

            final int upperSegmentIndex = upperSegment.segmentIndex;

            // Control points a and b are looked up by segment index, not point index, in the
            // per-segment xa/ya and xb/yb arrays.
            interpolator.a.set(this.currentRenderPassData.xaCoords.get(upperSegmentIndex), this.currentRenderPassData.yaCoords.get(upperSegmentIndex));
            interpolator.b.set(this.currentRenderPassData.xbCoords.get(upperSegmentIndex), this.currentRenderPassData.ybCoords.get(upperSegmentIndex));

            final float upperY = interpolator.getY(xHit);

            interpolator.start.set(lowerSegment.startPoint);
            interpolator.end.set(lowerSegment.endPoint);

            final int lowerSegmentIndex = lowerSegment.segmentIndex;

            // The lower curve reads its control points from the separate xa1/ya1 and xb1/yb1
            // arrays.
            interpolator.a.set(this.currentRenderPassData.xa1Coords.get(lowerSegmentIndex), this.currentRenderPassData.ya1Coords.get(lowerSegmentIndex));
            interpolator.b.set(this.currentRenderPassData.xb1Coords.get(lowerSegmentIndex), this.currentRenderPassData.yb1Coords.get(lowerSegmentIndex));

            final float lowerY = interpolator.getY(xHit);

            // Either edge may be the smaller pixel value, so the two are ordered before the
            // inclusive range check; e.g. upperY 40 and lowerY 90 make a touch at y 60 a hit and
            // one at y 100 a miss.
            if (upperY < lowerY) {
                hitInfo.isHit = yHit >= upperY && yHit <= lowerY;
            } else {
                hitInfo.isHit = yHit >= lowerY && yHit <= upperY;
            }

            hitInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, this.currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        // Only the x range decides here, so isHit and isWithinDataBounds always end up equal.
        hitInfo.isWithinDataBounds = hitInfo.isHit = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

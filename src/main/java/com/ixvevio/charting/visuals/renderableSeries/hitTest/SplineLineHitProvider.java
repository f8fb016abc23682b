/*
 * Hit-tests a spline line by approximating the curve near the touch with two straight pieces. The
 * nearest segment around the hit point's index gives a start point, an end point and, through its
 * index, the Bezier control points. The curve's y at the touch x splits the segment into
 * start-to-curve-point and curve-point-to-end pieces. A touch closer than the hit radius to either
 * piece is a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SplineLineHitProvider extends HitProviderBase<SplineLineRenderPassData> {
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

    /**
     * Reused on every call; it holds the start point, end point and index of the last segment
     * found.
     */
    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    public SplineLineHitProvider() {
        super(SplineLineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        final PointF hitTestPoint = hitInfo.hitTestPoint;

        final float xHit = hitTestPoint.x;
        final float yHit = hitTestPoint.y;

        final FloatValues coordinatesX = currentRenderPassData.xCoords;
        final FloatValues coordinatesY = currentRenderPassData.yCoords;
        final int pointSeriesIndex = hitInfo.pointSeriesIndex;
        boolean found = segment.findNearestSegment(coordinatesX, coordinatesY, pointSeriesIndex, xHit, yHit, false);

        // When no segment is found, isHit and isWithinDataBounds are left as they were.
        if (found) {
            interpolator.start.set(segment.startPoint);
            interpolator.end.set(segment.endPoint);

            int segmentIndex = segment.segmentIndex;

            interpolator.a.set(currentRenderPassData.xaCoords.get(segmentIndex), currentRenderPassData.yaCoords.get(segmentIndex));
            interpolator.b.set(currentRenderPassData.xbCoords.get(segmentIndex), currentRenderPassData.ybCoords.get(segmentIndex));

            final float y = interpolator.getY(xHit);

            // The first piece runs from the segment start to (xHit, y); e.g. start (100, 50),
            // curve point (110, 60) and touch (110, 63) give distance 3, a hit for radius 5.
            float distancSegment1 = PointUtil.distanceFromLineSegment(xHit, yHit, segment.startPoint.x, segment.startPoint.y, xHit, y);

            if (distancSegment1 < hitInfo.hitTestRadius) {
                hitInfo.isHit = true;
            } else {
                // Checked only when the first piece misses; the comparison is strict, so a
                // distance equal to the radius is a miss.
                float distancSegment2 = PointUtil.distanceFromLineSegment(xHit, yHit, xHit, y, segment.endPoint.x, segment.endPoint.y);

                hitInfo.isHit = distancSegment2 < hitInfo.hitTestRadius;
            }

            hitInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, this.currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        // Only the x range decides here, so both flags get the same value.
        hitInfo.isWithinDataBounds = hitInfo.isHit = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

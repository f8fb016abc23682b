/*
 * Hit-tests a spline mountain. A touch is a hit when its y lies between the zero line and the
 * spline curve evaluated at the touch x. The curve value comes from the nearest segment around the
 * hit point's index and that segment's Bezier control points. Vertical tests use only the x range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SplineMountainHitProvider extends HitProviderBase<SplineMountainRenderPassData> {
    private final BezierCurveInterpolator interpolator = new BezierCurveInterpolator();

    private final HitTestCalculator.NearestSegment segment = new HitTestCalculator.NearestSegment();

    public SplineMountainHitProvider() {
        super(SplineMountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitInfo) {
        final SplineMountainRenderPassData currentRenderPassData = this.currentRenderPassData;

        // Pixel y of the zero line, the fixed edge of the filled area opposite the curve.
        final float y0 = currentRenderPassData.zeroLineCoord;

        PointF hitTestPoint = hitInfo.hitTestPoint;

        final float xHit = hitTestPoint.x;
        final float yHit = hitTestPoint.y;


        final FloatValues coordinatesX = currentRenderPassData.xCoords;
        final FloatValues coordinatesY = currentRenderPassData.yCoords;
        final int pointSeriesIndex = hitInfo.pointSeriesIndex;

        boolean found = segment.findNearestSegment(coordinatesX, coordinatesY, pointSeriesIndex, xHit, yHit, false);

        // When no segment is found, both hit flags are left as they were.
        if (found) {
            interpolator.start.set(segment.startPoint);
            interpolator.end.set(segment.endPoint);

            int segmentIndex = segment.segmentIndex;

            interpolator.a.set(this.currentRenderPassData.xaCoords.get(segmentIndex), this.currentRenderPassData.yaCoords.get(segmentIndex));
            interpolator.b.set(this.currentRenderPassData.xbCoords.get(segmentIndex), this.currentRenderPassData.ybCoords.get(segmentIndex));

            final float y1 = interpolator.getY(xHit);

            // The curve may lie on either side of the zero line; e.g. y0 300 and y1 120 make
            // touches with y from 120 to 300, inclusive, hits.
            if (y1 < y0) {
                hitInfo.isHit = yHit >= y1 && yHit <= y0;
            } else {
                hitInfo.isHit = yHit >= y0 && yHit <= y1;
            }

            hitInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, this.currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitInfo) {
        // Only the x range decides here, so isHit and isWithinDataBounds always match.
        hitInfo.isWithinDataBounds = hitInfo.isHit = HitTestCalculator.isWithinXRange(hitInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

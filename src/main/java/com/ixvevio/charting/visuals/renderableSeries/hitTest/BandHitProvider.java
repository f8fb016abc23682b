/*
 * Hit-tests band series, the area between a Y line and a Y1 line sharing X coordinates. For a 2D
 * test it finds the nearest segment of each line around the hit point's series index. The point
 * counts as hit when its Y lies between the two lines at its X. The lines' height comes from the
 * segment start for digital (step) lines and from linear interpolation otherwise. The vertical
 * test only checks whether the point's X lies within the series' X range. The two segment finders
 * are fields whose results are overwritten on every call.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class BandHitProvider extends HitProviderBase<BandRenderPassData>{

    public BandHitProvider() {
        super(BandRenderPassData.class);
    }
    private final HitTestCalculator.NearestSegment upperSegment = new HitTestCalculator.NearestSegment();
    private final HitTestCalculator.NearestSegment lowerSegment = new HitTestCalculator.NearestSegment();

    @Override
    public void update2D(HitTestInfo refHitTestInfo) {
        final PointF pivot = refHitTestInfo.hitTestPoint;
        final float x = pivot.x;
        final float y = pivot.y;

        final FloatValues xyValues = currentRenderPassData.xCoords;
        final FloatValues xyValues1 = currentRenderPassData.yCoords;
        final FloatValues xyValues2 = currentRenderPassData.y1Coords;

        final int pointIndex = refHitTestInfo.pointSeriesIndex;

        // Both lines are searched with the same X coordinates and point index, so the two segments
        // bracket the same stretch of X.
        boolean foundTop = upperSegment.findNearestSegment(xyValues, xyValues1, pointIndex, x, y, currentRenderPassData.closeGaps);
        boolean foundBottom = lowerSegment.findNearestSegment(xyValues, xyValues2, pointIndex, x, y, currentRenderPassData.closeGaps);

        // If either segment is not found, isHit and isWithinDataBounds are left as they were on
        // entry.
        if (foundTop && foundBottom) {
            if (currentRenderPassData.isDigitalLine) {
                // A digital line is flat across each step, so the start point's Y is the line's
                // height at any X within the segment.
                float yTop = upperSegment.startPoint.y;
                float yBottom = lowerSegment.startPoint.y;

                // Screen Y grows downward and the Y line may sit above or below the Y1 line, so
                // the test orders the two bounds first. Example: yTop 40, yBottom 100 and pointer
                // Y 70 gives a hit.
                if (yTop < yBottom)
                    refHitTestInfo.isHit = y >= yTop && y <= yBottom;
                else
                    refHitTestInfo.isHit = y >= yBottom && y <= yTop;
            } else {
                // Each line's height is interpolated at the pointer's X, so sloped segments are
                // tested at the exact horizontal position.
                float topYInterpolated = HitTestCalculator.interpolateLinear(x, upperSegment.startPoint.x, upperSegment.startPoint.y, upperSegment.endPoint.x, upperSegment.endPoint.y);
                float bottomYInterpolated = HitTestCalculator.interpolateLinear(x, lowerSegment.startPoint.x, lowerSegment.startPoint.y, lowerSegment.endPoint.x, lowerSegment.endPoint.y);

                if (topYInterpolated < bottomYInterpolated)
                    refHitTestInfo.isHit = y >= topYInterpolated && y <= bottomYInterpolated;
                else
                    refHitTestInfo.isHit = y >= bottomYInterpolated && y <= topYInterpolated;
            }
            refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(refHitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo refHitTestInfo) {
        // In vertical mode being inside the X range is both the hit and the data-bounds result.
        refHitTestInfo.isHit = refHitTestInfo.isWithinDataBounds = HitTestCalculator.isWithinXRange(refHitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
}

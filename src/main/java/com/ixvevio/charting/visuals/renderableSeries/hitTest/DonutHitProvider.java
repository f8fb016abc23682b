/*
 * Hit-tests donut segments. It converts the pointer to offsets from the centre with Y flipped to
 * point upward, and derives a radius and an angle. Only radii strictly between the inner and outer
 * radius can hit. The first segment whose angular range contains the angle is recorded in
 * refHitTestInfo.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.ArrayList;

public class DonutHitProvider extends PieChartHitProviderBase<DonutRenderPassData> {

    public DonutHitProvider() {
        super(DonutRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo refHitTestInfo, float x, float y) {
        final float x2 = x - currentRenderPassData.center.x;
        // Screen Y grows downward, so Y is flipped. Example: centre (200, 200) and pointer (250,
        // 150) give offsets (50, 50).
        final float y2 = currentRenderPassData.center.y - y;

        final float radius = calculateRadius(x2, y2);
        final float angle = calculateAngle(x2, y2);

        final DonutRenderPassData renderPassData = currentRenderPassData;
        final ArrayList<PieSegmentRenderPassData> segments = renderPassData.segments;
        // Both ring bounds are strict, so a pointer exactly on either edge is not a hit. When
        // nothing matches, refHitTestInfo is left untouched.
        if (renderPassData.innerRadius < radius && radius < renderPassData.outerRadius) {
            final int segmentsCount = segments.size();
            for (int i = 0; i < segmentsCount; i++) {
                final PieSegmentRenderPassData segment = segments.get(i);
                // Both ends are inclusive, so an angle on a shared boundary matches the earlier
                // segment and the break stops the search there.
                if (segment.startAngle <= angle && angle <= segment.startAngle + segment.segmentAngle) {
                    refHitTestInfo.set(x, y, i);

                    refHitTestInfo.isHit = true;
                    break;
                }
            }
        }
    }
}

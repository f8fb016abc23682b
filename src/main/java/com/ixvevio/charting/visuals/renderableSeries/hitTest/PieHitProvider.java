/*
 * Hit-tests a pie chart. The touch is turned into a radius and a clockwise angle around the pie
 * center. If it lies within the outer radius, the first segment whose angle range contains it is
 * written into the hit info and marked as a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.ArrayList;

public class PieHitProvider extends PieChartHitProviderBase<PieRenderPassData> {
    public PieHitProvider() {
        super(PieRenderPassData.class);
    }

    @Override
    public void update(PieHitTestInfo info, float x, float y) {
        final IPieDonutRenderPassData data = currentRenderPassData;

        float dx = x - ((PieRenderPassData)data).center.x;
        // y is subtracted from the center y, not the reverse, so upward offsets are positive as
        // calculateAngle expects.
        float dy = ((PieRenderPassData)data).center.y - y;

        float radius = calculateRadius(dx, dy);
        float angle = calculateAngle(dx, dy);

        final IPieDonutRenderPassData renderPassData = currentRenderPassData;
        final ArrayList<PieSegmentRenderPassData> segments = ((PieRenderPassData) renderPassData).segments;

        // Outside the outer radius, or when no segment matches, the info is left unchanged,
        // including isHit.
        if (radius < ((PieRenderPassData) renderPassData).outerRadius) {
            int count = ((PieRenderPassData) renderPassData).segmentsCount();
            for (int i = 0; i < count; i++) {
                PieSegmentRenderPassData seg = segments.get(i);
                // Both ends of the range are inclusive, so an angle exactly on a shared border
                // goes to the lower-index segment.
                if (seg.startAngle <= angle && seg.startAngle + seg.segmentAngle >= angle) {
                    info.set(x, y, i);
                    info.isHit = true;
                    return;
                }
            }
        }
    }
}

/*
 * Donut drawing manager: it adds the ring-segment pass, which DonutRenderableSeries calls after
 * onBeginDrawing and before any labels.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.List;

public interface IDonutDrawingManager extends IPieDonutDrawingManagerBase<DonutRenderPassData> {
    void drawDonutSegments(List<PieSegmentRenderPassData> segments, float selectedSegmentOffset);
}

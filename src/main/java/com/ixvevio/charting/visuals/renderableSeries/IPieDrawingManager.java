/*
 * Pie drawing manager: it adds the wedge pass, which PieRenderableSeries runs after onBeginDrawing
 * and before any labels.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.List;

public interface IPieDrawingManager extends IPieDonutDrawingManagerBase<PieRenderPassData> {
    void drawPieSegments(List<PieSegmentRenderPassData> segments, float selectedSegmentOffset);
}

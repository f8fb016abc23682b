/*
 * Pie and donut series call onBeginDrawing, then their segment pass and optional drawLabels, then
 * onEndDrawing from a finally block, so the session ends even when drawing throws.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;

import java.util.List;

public interface IPieDonutDrawingManagerBase<TRenderPassData> {
    void onBeginDrawing(Canvas canvas, TRenderPassData renderPassData);

    void drawLabels(List<PieSegmentRenderPassData> segments, PointF center, float radius, float selectedSegmentOffset);

    void onEndDrawing();
}

/*
 * Draws a pie series by taking the pie drawing manager from the series services, then running
 * begin, the wedge pass, optional labels and end, in that order.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.PieRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PieHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * A full pie: wedges from the centre out to the series' outer radius, labels at half radius.
 */
public class PieRenderableSeries extends PieDonutRenderableSeriesBase {
    public PieRenderableSeries() {
        super(new PieRenderPassData(), new PieHitProvider());
    }

    @Override
    protected void internalDraw(Canvas canvas, IPieDonutRenderPassData renderPassData) {
        final PieRenderPassData data = (PieRenderPassData) renderPassData;
        // Drawing depends on an IPieDrawingManager being available from getServices().
        final IPieDrawingManager drawingManager = getServices().getService(IPieDrawingManager.class);
        drawingManager.onBeginDrawing(canvas, data);
        // finally makes onEndDrawing run even if a segment or label draw throws, so the manager is
        // never left mid-session.
        try {
            drawingManager.drawPieSegments(data.segments, getSelectedSegmentOffset());
            if (getDrawLabels()) {
                drawingManager.drawLabels(data.segments, data.center, data.outerRadius / 2f, getSelectedSegmentOffset());
            }
        } finally {
            drawingManager.onEndDrawing();
        }
    }

    @Override
    public void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // the pass data is rebuilt in onDraw from the segments and the layout
    }

    @Override
    public void onRenderSurfaceChanged() {
        // A surface change invalidates the layout, so geometry is derived again rather than
        // reused.
        invalidateLayout();
    }
}

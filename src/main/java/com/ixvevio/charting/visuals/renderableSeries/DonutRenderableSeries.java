package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.PieChartLayoutState;
import com.ixvevio.charting.visuals.renderableSeries.data.DonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DonutHitProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * A ring: its inner radius is where the layout stood before this series added its height, so
 * nested donuts fit inside one another; labels sit in the middle of the ring.
 */
public class DonutRenderableSeries extends PieDonutRenderableSeriesBase {
    protected float innerRadius;

    public DonutRenderableSeries() {
        super(new DonutRenderPassData(), new DonutHitProvider());
    }

    @Override
    public void updateLayoutPassData(PieChartLayoutState pieChartLayoutState) {
        // Taken before the super call, so it is the radius the layout had before this ring added
        // its height.
        innerRadius = pieChartLayoutState.outerRadius;
        super.updateLayoutPassData(pieChartLayoutState);
    }

    @Override
    protected void internalUpdateRenderPassData(IPieDonutRenderPassData data) {
        super.internalUpdateRenderPassData(data);
        ((DonutRenderPassData) data).innerRadius = innerRadius;
    }

    @Override
    protected void internalDraw(Canvas canvas, IPieDonutRenderPassData renderPassData) {
        final DonutRenderPassData data = (DonutRenderPassData) renderPassData;
        final IDonutDrawingManager drawingManager = getServices().getService(IDonutDrawingManager.class);
        drawingManager.onBeginDrawing(canvas, data);
        try {
            drawingManager.drawDonutSegments(data.segments, getSelectedSegmentOffset());
            if (getDrawLabels()) {
                // Labels sit midway through the ring: inner radius 60 and outer radius 100 give a
                // label radius of 80.
                drawingManager.drawLabels(data.segments, data.center, (data.innerRadius + data.outerRadius) / 2f, getSelectedSegmentOffset());
            }
        } finally {
            // Drawing is always ended, even when segment or label drawing throws.
            drawingManager.onEndDrawing();
        }
    }

    @Override
    public void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // the pass data is rebuilt in onDraw from the segments and the layout
    }

    @Override
    public void onRenderSurfaceChanged() {
        // A render surface change invalidates the layout so the radii are worked out again before
        // the next draw.
        invalidateLayout();
    }
}

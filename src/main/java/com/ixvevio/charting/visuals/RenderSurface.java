package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

import com.ixvevio.charting.model.PieRenderableSeriesCollection;

/**
 * Render view of a pie or donut surface: draws each series onto the canvas, then reports the
 * frame to the surface. The series check the licence themselves.
 */
class RenderSurface extends View {
    private final SciPieChartSurface surface;

    RenderSurface(Context context, SciPieChartSurface surface) {
        super(context);
        this.surface = surface;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final PieRenderableSeriesCollection series = surface.getRenderableSeries();
        // Without a collection nothing is drawn and no rendered message is sent for this frame.
        if (series == null) return;
        for (int i = 0; i < series.size(); i++) {
            series.get(i).onDraw(canvas);
        }
        // Sent only after every series has drawn, so listeners get the finished frame on this
        // canvas.
        final PieChartRenderedMessage message = new PieChartRenderedMessage(surface);
        message.canvas = canvas;
        surface.onIxveVioRendered(message);
    }
}

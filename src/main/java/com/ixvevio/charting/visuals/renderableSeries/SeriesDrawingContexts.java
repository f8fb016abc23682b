/*
 * Static accessors for the shared rect fill, rect outline and line contexts of
 * DrawingContextFactory; every call returns the same constant and creates nothing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IDrawingContext;

public final class SeriesDrawingContexts {
    private SeriesDrawingContexts() {
    }

    public static IDrawingContext getFillContext() {
        return DrawingContextFactory.FILL_RECTS_DRAWING_CONTEXT;
    }

    public static IDrawingContext getStrokeContext() {
        return DrawingContextFactory.DRAW_RECTS_DRAWING_CONTEXT;
    }

    public static IDrawingContext getLineStrokeContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }
}

package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.drawing.common.DrawingContextFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;

/**
 * The drawing contexts series draw through: line segments, triangle strips for areas, rects for
 * columns, and a context that hands point positions to a point marker.
 */
public class PointMarkerContextFactory {
    public static IDrawingContext createContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }

    public static IDrawingContext getDrawingContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }

    public static IDrawingContext getLinesContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }

    public static IDrawingContext getMountainAreaContext() {
        return DrawingContextFactory.TRIANGLES_STRIP_DRAWING_CONTEXT;
    }

    public static IDrawingContext getColumnFillContext() {
        return DrawingContextFactory.FILL_RECTS_DRAWING_CONTEXT;
    }

    public static IDrawingContext getColumnStrokeContext() {
        return DrawingContextFactory.DRAW_RECTS_DRAWING_CONTEXT;
    }

    public static IDrawingContext getColumnLinesContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }

    /**
     * Positions drawn through the returned context are x/y pairs; the marker draws itself at each
     * with its own stroke and fill at the series opacity.
     */
    public static IDrawingContext createDrawingContext(final IAssetManager2D assetManager, final IPointMarker pointMarker, final float opacity) {
        // The path colour is ignored. The marker's stroke and fill are read on each draw call, so
        // a style change shows without building a new context.
        return (renderContext, pathColor, positions, offset, count) ->
                pointMarker.onDraw(renderContext, assetManager, pointMarker.getStrokeStyle(), pointMarker.getFillStyle(), opacity, positions, offset, count);
    }

    public IDrawingContext getLineDrawingContext() {
        return DrawingContextFactory.LINES_DRAWING_CONTEXT;
    }

    public IDrawingContext getFillDrawingContext() {
        return DrawingContextFactory.TRIANGLES_STRIP_DRAWING_CONTEXT;
    }

    /**
     * Takes x, y, size triples and draws a bubble texture for each with the given drawer.
     */
    public IDrawingContext getTextureDrawingContext(final float opacity) {
        return (renderContext, pathColor, elements, offset, count) -> {
            // The path colour must be a TextureBubbleDrawer; the drawing manager passes its bubble
            // drawer in that slot.
            final TextureBubbleDrawer drawer = (TextureBubbleDrawer) pathColor;
            // Only whole triples are drawn. With offset 0 and count 7, the triples at 0 and 3 are
            // drawn and the last float is skipped.
            for (int i = offset; i + 2 < offset + count; i += 3) {
                drawer.drawBubble(renderContext, elements[i], elements[i + 1], elements[i + 2], opacity);
            }
        };
    }
}

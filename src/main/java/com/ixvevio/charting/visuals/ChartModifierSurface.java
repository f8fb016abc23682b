package com.ixvevio.charting.visuals;

import android.content.Context;

/**
 * Layer over the series area where modifiers put their views (rubber band, tooltips, cursors).
 */
public class ChartModifierSurface extends LayoutableCanvasContainer implements IChartModifierSurface {
    public ChartModifierSurface(Context context) {
        super(context);
        // Modifier views such as tooltips may draw past this layer's bounds.
        setClipChildren(false);
    }
}

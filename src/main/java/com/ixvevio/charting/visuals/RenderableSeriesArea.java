package com.ixvevio.charting.visuals;

import android.content.Context;

/**
 * The part of an XY surface the series are drawn in.
 */
class RenderableSeriesArea extends LayoutableCanvasContainer implements IRenderableSeriesArea {
    /**
     * Adds no behaviour; layout rect handling and willNotDraw come from the base.
     */
    RenderableSeriesArea(Context context) {
        super(context);
    }
}

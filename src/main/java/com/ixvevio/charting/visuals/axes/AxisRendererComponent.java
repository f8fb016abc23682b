/*
 * Base for the tick and tick-label parts. Subclasses record their size through
 * setMeasuredDimensions, callers read it back through the getters, and subclasses supply the
 * drawing and disposal.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Measurable part of an axis renderer (ticks or tick labels).
 */
abstract class AxisRendererComponent {
    private int measuredWidth;
    private int measuredHeight;

    /**
     * Both dimensions stay 0 until a subclass calls this.
     */
    protected final void setMeasuredDimensions(int width, int height) {
        measuredWidth = width;
        measuredHeight = height;
    }

    public final int getMeasuredWidth() {
        return measuredWidth;
    }

    public final int getMeasuredHeight() {
        return measuredHeight;
    }

    public abstract void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);

    public abstract void dispose();
}

package com.ixvevio.charting.visuals;

import android.graphics.PointF;

/**
 * Shared by the pie surface's layout pass: the centre, pixels per relative unit, the spacing
 * between rings and the outer radius reached so far, which each series grows by its height.
 */
public class PieChartLayoutState {
    public final PointF center = new PointF();
    public float pixelPerRelativeUnit;
    public float absoluteSeriesSpacing;
    /**
     * Read, then grown by each series in turn, so series order decides which ring lies further
     * out.
     */
    public float outerRadius;

    public PieChartLayoutState() {
    }
}

/*
 * Called after a pie surface renders; it receives the concrete SciPieChartSurface class.
 */
package com.ixvevio.charting.visuals;

public interface ISciPieChartSurfaceRenderedListener {
    void onRendered(SciPieChartSurface surface);
}

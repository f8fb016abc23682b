/*
 * Gives access to the pie surface an element belongs to.
 */
package com.ixvevio.charting.visuals;

public interface ISciPieChartSurfaceProvider {
    ISciPieChartSurface getParentSurface();
}

package com.ixvevio.charting.visuals;

import com.ixvevio.core.framework.IPropertyChangeListener;

/**
 * Property listener for values that change the rings' geometry: asks the surface for a new
 * layout pass.
 */
public class InvalidateSciPieChartSurfaceLayoutListener implements IPropertyChangeListener {
    private final ISciPieChartSurface surface;

    /**
     * One instance can serve every geometry property of the same surface.
     */
    public InvalidateSciPieChartSurfaceLayoutListener(ISciPieChartSurface surface) {
        this.surface = surface;
    }

    @Override
    public void onPropertyChanged() {
        // A plain redraw would keep the old ring geometry, so a layout pass is requested.
        surface.invalidateLayout();
    }
}

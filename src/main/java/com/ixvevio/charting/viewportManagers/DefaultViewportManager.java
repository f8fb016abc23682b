package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxisCore;

/**
 * Viewport manager of an XY surface: each render pass autoranges the axes as their AutoRange says.
 */
public class DefaultViewportManager extends ViewportManagerBase2D<IIxveVioSurface> {
    public DefaultViewportManager() {
        super(IIxveVioSurface.class);
    }

    /**
     * The X and Y axes are handled alike. Whether anything changes is decided by
     * tryPerformAutoRange and the axis's own settings.
     */
    @Override
    protected void onUpdateXAxis(IAxisCore axis) {
        tryPerformAutoRange(axis);
    }

    @Override
    protected void onUpdateYAxis(IAxisCore axis) {
        tryPerformAutoRange(axis);
    }
}

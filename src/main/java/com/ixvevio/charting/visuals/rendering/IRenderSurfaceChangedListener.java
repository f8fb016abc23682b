/*
 * Callback fired when the render surface in use changes.
 */
package com.ixvevio.charting.visuals.rendering;

public interface IRenderSurfaceChangedListener {
    void onRenderSurfaceChanged();
}

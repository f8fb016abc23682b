/*
 * A drawable that is told when a surface attaches, detaches or changes size.
 */
package com.ixvevio.drawing.common;

public interface IRenderSurfaceRenderer extends IDrawable {
    void onSurfaceAttached(IRenderSurface renderSurface);

    void onSurfaceDetached(IRenderSurface renderSurface);

    void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight);
}

/*
 * Grid-line renderer contract. onLayout receives the series-area size and builds the geometry;
 * DefaultGridLinesRenderer computes everything there, so a new range shows only after onLayout
 * runs.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public interface IAxisGridLinesRenderer extends IAttachable, IRenderSurfaceChangedListener {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers operationLayers);

    void onLayout(IAssetManager2D assetManager, int width, int height);
}

/*
 * A single draw hook with the same parameters as IAxisGridLinesRenderer.onDraw: render context,
 * asset manager and operation layers.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public interface IAxisGridLinesDrawable {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers operationLayers);
}

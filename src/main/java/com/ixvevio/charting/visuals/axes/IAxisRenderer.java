/*
 * Axis body renderer contract. measure reports the space needed into AxisLayoutState, onLayout
 * gives the rectangle, onDraw paints, and onAxisLayoutChanged reports layout changes.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

public interface IAxisRenderer extends IAttachable, IRenderSurfaceChangedListener {
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager);

    void onAxisLayoutChanged();

    void measure(AxisLayoutState layoutState);

    void onLayout(IAssetManager2D assetManager, int left, int top, int right, int bottom);
}

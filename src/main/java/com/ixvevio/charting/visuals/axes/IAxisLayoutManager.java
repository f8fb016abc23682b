/*
 * Lays out an axis from its two renderers: measure fills AxisLayoutState from the axis and title
 * renderers, and onLayout gives them their places.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

public interface IAxisLayoutManager extends IAttachable {
    void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState layoutState);

    void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer);

    void onAxisLayoutChanged();
}

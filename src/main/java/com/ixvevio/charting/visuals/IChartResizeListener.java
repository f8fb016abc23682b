/*
 * Receives the ResizedMessage a surface sends when its size changes.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;

public interface IChartResizeListener {
    void onParentSurfaceResized(ResizedMessage message);
}

/*
 * Finds the pie slice under screen point x, y and records it.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface IPieChartHitProvider extends IAttachable {
    void update(PieHitTestInfo hitTestInfo, float x, float y);
}

/*
 * Refreshes its state from a HitTestInfo for one renderable series, flagging exact hits.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public interface IHitTestInfoUpdatable {
    IRenderableSeries getRenderableSeries();

    void update(HitTestInfo hitTestInfo, boolean exactHit);
}

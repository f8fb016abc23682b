/*
 * Attachable service that fills a HitTestInfo, either in 2D or vertically.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface IHitProvider extends IAttachable {
    void update2D(HitTestInfo hitTestInfo);

    void updateVertical(HitTestInfo hitTestInfo);
}

/*
 * Attachable service that writes the data point nearest a screen position into a HitTestInfo, in
 * 2D or by x.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

public interface INearestPointProvider extends IAttachable {
    void setNearestPoint2D(HitTestInfo hitTestInfo, float x, float y, float pointDistance);

    void setNearestHorizontalPointResult(HitTestInfo hitTestInfo, float x, float y);
}

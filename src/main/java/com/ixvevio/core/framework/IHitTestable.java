/*
 * Contract for elements that map a point into another element's coordinates, test points against
 * their bounds, and expose their Android View.
 */
package com.ixvevio.core.framework;

import android.graphics.PointF;
import android.view.View;

public interface IHitTestable {
    boolean translatePoint(PointF point, IHitTestable relativeTo);

    boolean isPointWithinBounds(float x, float y);

    boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo);

    View getView();
}

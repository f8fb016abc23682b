/*
 * Animates a visible range toward a target over a duration, with a way to cancel and a check for
 * whether it is running.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IVisibleRangeAnimator extends IAttachable {
    void animate(IRange finalVisibleRange, long duration);

    void cancelAnimation();

    boolean isAnimating();
}

/*
 * Starts a series animation with a given duration and easing, or cancels it.
 */
package com.ixvevio.charting.visuals.renderableSeries.seriesAnimators;

import android.animation.TimeInterpolator;

public interface ISeriesAnimator {
    void animate(long duration, TimeInterpolator interpolator);

    void cancelAnimation();
}

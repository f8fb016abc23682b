/*
 * Gets the pie series from the service container on attach, then animates its scale with a
 * ValueAnimator. Calling animate while unattached does nothing. Detaching cancels the current
 * animator before dropping the series reference.
 */
package com.ixvevio.charting.visuals.renderableSeries.seriesAnimators;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;

/**
 * Sweeps a pie or donut open: the series' scale runs from 0 to 1, so every slice grows from
 * nothing to its full angle.
 */
public class PieDonutSeriesSweepAnimator implements ISeriesAnimator, IAttachable {
    private IPieRenderableSeries renderableSeries;
    private ValueAnimator animator;

    public PieDonutSeriesSweepAnimator() {
    }

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = services.getService(IPieRenderableSeries.class);
    }

    @Override
    public void detach() {
        cancelAnimation();
        renderableSeries = null;
    }

    @Override
    public boolean isAttached() {
        return renderableSeries != null;
    }

    @Override
    public void animate(long duration, TimeInterpolator interpolator) {
        // The series is read into a local so the update listener keeps its own reference instead
        // of reading the field.
        final IPieRenderableSeries series = renderableSeries;
        if (series == null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        // Each frame passes the animated fraction to setScale. With a linear interpolator, halfway
        // through the duration the series receives 0.5.
        animator.addUpdateListener(animation -> series.setScale((Float) animation.getAnimatedValue()));
        animator.start();
    }

    @Override
    public void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            // Nulling the field lets a later cancel call, or a repeated detach, skip an animator
            // that is already cancelled.
            animator = null;
        }
    }
}

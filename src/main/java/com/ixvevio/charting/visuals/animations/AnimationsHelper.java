/*
 * Builds unstarted Android ValueAnimators that drive a chart series, each set up with the caller's
 * duration, delay, interpolator and evaluator. The opacity animator writes each animated float
 * straight into the series' opacity. The transformation animator passes each value to a
 * render-pass data transformation as its progress and asks the series to redraw. It attaches that
 * transformation to the series when the animation starts and removes it when the animation ends or
 * is cancelled.
 */
package com.ixvevio.charting.visuals.animations;

import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;

public class AnimationsHelper {

    public static Animator createOpacityAnimator(final IRenderableSeries series, long duration, long startDelay, TimeInterpolator interpolator, TypeEvaluator<Number> evaluator, float... values) {
        // The animator runs through the given values; when none are given it runs from 0 to 1,
        // so the opacity fades in from fully transparent to opaque.
        final ValueAnimator animator = ValueAnimator.ofFloat(values.length > 0 ? values : new float[]{0, 1});
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.setEvaluator(evaluator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // The cast needs the evaluator to return a Float; an evaluator that returns
                // another Number type makes this line throw ClassCastException.
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                series.setOpacity(animatedValue);
            }
        });
        return animator;
    }

    public static Animator createAnimator(final IRenderableSeries series, final IRenderPassDataTransformation renderPassDataTransformation,
                                          long duration, long startDelay, TimeInterpolator interpolator,
                                          TypeEvaluator<Number> evaluator, final float... values) {

        // This animator has no default range, and onAnimationStart reads values[0], so callers
        // must pass at least one value.
        final ValueAnimator animator = ValueAnimator.ofFloat(values);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float animatedValue = (Float) valueAnimator.getAnimatedValue();
                // Progress is set before the invalidate call so that the redraw uses the new
                // value.
                renderPassDataTransformation.setCurrentProgress(animatedValue);
                series.invalidateElement();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
                series.setRenderPassDataTransformation(renderPassDataTransformation);
                // The first value is the transformation's starting progress, so it can set up its
                // data before the first update arrives.
                renderPassDataTransformation.onAnimationStart(values[0]);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after onAnimationCancel as well, so a cancelled
                // animation runs finishAnimation twice and both steps must cope with being
                // repeated.
                finishAnimation();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                finishAnimation();
            }

            private void finishAnimation() {
                // The transformation is told to finish while it is still set on the series, and
                // only then is the series cleared of it.
                renderPassDataTransformation.onAnimationEnd();
                series.setRenderPassDataTransformation(null);
            }
        });
        animator.setDuration(duration);
        animator.setStartDelay(startDelay);
        animator.setInterpolator(interpolator);
        animator.setEvaluator(evaluator);
        return animator;
    }
}

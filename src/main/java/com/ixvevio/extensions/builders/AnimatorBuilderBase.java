/*
 * Fluent builders that collect animation settings (values, duration, start delay, interpolator,
 * type evaluator) for one renderable series and turn them into an Android Animator through
 * AnimationsHelper. The generic base holds the shared settings, and each with* setter returns the
 * concrete builder through getThis so chained calls keep subtype methods. OpacityAnimatorBuilder
 * builds an opacity animator. RenderPassDataAnimatorBuilder and its subclasses also hold one
 * IRenderPassDataTransformation, picked by the last with*Transformation call and matched to the
 * render pass data class of a series family. start() builds the animator, ties releasing the
 * series update suspension to the animation start, and posts cancel-then-start through
 * Dispatcher.postOnUiThread.
 */
package com.ixvevio.extensions.builders;

import android.animation.Animator;
import android.animation.FloatEvaluator;
import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.view.animation.LinearInterpolator;

import com.ixvevio.charting.visuals.animations.AnimationsHelper;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.animations.ScaleHlTransformation;
import com.ixvevio.charting.visuals.animations.ScaleOhlcTransformation;
import com.ixvevio.charting.visuals.animations.ScaleStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyyTransformation;
import com.ixvevio.charting.visuals.animations.ScaleXyzTransformation;
import com.ixvevio.charting.visuals.animations.SplineScaleXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineScaleXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineSweepXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineSweepXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineWaveXyTransformation;
import com.ixvevio.charting.visuals.animations.SplineWaveXyyTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyTranslateXTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyTranslateYTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyyTranslateXTransformation;
import com.ixvevio.charting.visuals.animations.SplineXyyTranslateYTransformation;
import com.ixvevio.charting.visuals.animations.SweepXyTransformation;
import com.ixvevio.charting.visuals.animations.SweepXyyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateHlTransformation;
import com.ixvevio.charting.visuals.animations.TranslateOhlcTransformation;
import com.ixvevio.charting.visuals.animations.TranslateStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXyTransformation;
import com.ixvevio.charting.visuals.animations.TranslateXyyTransformation;
import com.ixvevio.charting.visuals.animations.WaveHlTransformation;
import com.ixvevio.charting.visuals.animations.WaveOhlcTransformation;
import com.ixvevio.charting.visuals.animations.WaveStackedXyTransformation;
import com.ixvevio.charting.visuals.animations.WaveXyTransformation;
import com.ixvevio.charting.visuals.animations.WaveXyyTransformation;
import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.HlRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.HlRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyzRenderPassData;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;

/**
 * TBuilder is the concrete builder type itself, so setters declared here can return that subtype
 * and a chain like withDuration(500).withWaveTransformation() still compiles.
 */
public abstract class AnimatorBuilderBase<TBuilder extends AnimatorBuilderBase<TBuilder>> {

    /**
     * Keyframe values handed to AnimationsHelper; default {0, 1}, replaced as a whole by
     * withValues.
     */
    float[] values = new float[]{0, 1};
    /**
     * Default duration, passed unchanged to AnimationsHelper along with the other settings.
     */
    long duration = 1000;
    long startDelay = 0;
    /**
     * Linear timing unless withInterpolator replaces it.
     */
    TimeInterpolator interpolator = new LinearInterpolator();
    /**
     * Raw TypeEvaluator so any evaluator set through withTypeEvaluator fits; FloatEvaluator is the
     * default.
     */
    TypeEvaluator typeEvaluator = new FloatEvaluator();

    /**
     * Series that the animator targets and that start() suspends; final and set once by the
     * constructor.
     */
    final IRenderableSeries series;

    public AnimatorBuilderBase(final IRenderableSeries series) {
        this.series = series;
    }

    /**
     * Each concrete builder returns this, typed as TBuilder, so the shared setters can return it
     * without a cast.
     */
    protected abstract TBuilder getThis();

    /**
     * Creates a new Animator from the current settings; start() calls it once, and subclasses
     * choose which AnimationsHelper factory to use.
     */
    public abstract Animator build();

    /**
     * Order matters: the suspension is taken before build(), so the series stays suspended while
     * the animator is built and until the animation reports its start.
     */
    public void start() {
        // This suspender is captured by the listener below and disposed only in onAnimationStart,
        // so if the animator never starts it stays held.
        final IUpdateSuspender suspender = series.suspendUpdates();
        final Animator animator = build();
        // Only onAnimationStart does work; the end, cancel and repeat callbacks leave the series
        // as it is.
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(final Animator animation) {
                // Releases the suspension taken in start() once the animation begins.
                suspender.dispose();
            }

            @Override
            public void onAnimationEnd(final Animator animation) {
            }

            @Override
            public void onAnimationCancel(final Animator animation) {
            }

            @Override
            public void onAnimationRepeat(final Animator animation) {
            }
        });
        // Cancel and start run through Dispatcher.postOnUiThread, so start() itself can be called
        // from a non-UI thread.
        Dispatcher.postOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Cancelling first ends any run of this animator in progress, so start() begins
                // from the first value.
                animator.cancel();
                animator.start();
            }
        });
    }

    /**
     * Stored and passed unchanged to AnimationsHelper when build() runs; has no effect on an
     * animator already built.
     */
    public final TBuilder withDuration(final long duration) {
        this.duration = duration;
        return getThis();
    }

    /**
     * Replaces the default LinearInterpolator; the value is passed through to AnimationsHelper as
     * is.
     */
    public final TBuilder withInterpolator(final TimeInterpolator interpolator) {
        this.interpolator = interpolator;
        return getThis();
    }

    /**
     * Stored and passed unchanged to AnimationsHelper when build() runs.
     */
    public final TBuilder withStartDelay(final long startDelay) {
        this.startDelay = startDelay;
        return getThis();
    }


    /**
     * Typed as TypeEvaluator<Number>, but stored in the raw field that defaults to FloatEvaluator.
     */
    public final TBuilder withTypeEvaluator(final TypeEvaluator<Number> typeEvaluator) {
        this.typeEvaluator = typeEvaluator;
        return getThis();
    }

    /**
     * Stores the varargs array itself, so an array passed in by the caller and changed later is
     * what build() sees.
     */
    public final TBuilder withValues(final float... values) {
        this.values = values;
        return getThis();
    }

    /**
     * Builds an opacity animator; it takes no transformation and works with any IRenderableSeries.
     */
    public static class OpacityAnimatorBuilder extends AnimatorBuilderBase<OpacityAnimatorBuilder> {

        /**
         * Package-private, so only code in this package can create the builder.
         */
        OpacityAnimatorBuilder(final IRenderableSeries series) {
            super(series);
        }

        @Override
        public Animator build() {
            // Passes the shared settings in a fixed order; the values array is the last argument.
            return AnimationsHelper.createOpacityAnimator(series, duration, startDelay, interpolator, typeEvaluator, values);
        }

        @Override
        protected OpacityAnimatorBuilder getThis() {
            return this;
        }
    }

    /**
     * Base for builders that animate a series by transforming its render pass data; subclasses
     * pick the transformation class and the render pass data class for one family of series.
     */
    public static abstract class RenderPassDataAnimatorBuilder<TBuilder extends AnimatorBuilderBase<TBuilder>> extends AnimatorBuilderBase<TBuilder> {

        /**
         * Set by the with*Transformation methods; each call replaces the previous one, so the last
         * call wins, and it stays null until one of them is called.
         */
        IRenderPassDataTransformation transformation;

        RenderPassDataAnimatorBuilder(final IRenderableSeries series) {
            super(series);
        }

        @Override
        public Animator build() {
            // Unlike the opacity builder, the current transformation goes to
            // AnimationsHelper.createAnimator along with the shared settings.
            return AnimationsHelper.createAnimator(series, transformation, duration, startDelay, interpolator, typeEvaluator, values);
        }

        /**
         * The from value goes unchanged into the scale transformation of the subclass.
         */
        public abstract TBuilder withScaleTransformation(final double from);

        /**
         * Same as withScaleTransformation(0.0).
         */
        public final TBuilder withScaleTransformation() {
            return withScaleTransformation(0.0);
        }

        /**
         * Default X translation, built on XSeriesRenderPassData so it applies to every subclass
         * that does not override it; only the spline builders do.
         */
        public TBuilder withTranslateXTransformation(final float startXOffset) {
            transformation = new TranslateXTransformation<>(XSeriesRenderPassData.class, startXOffset);
            return getThis();
        }

        /**
         * Each subclass supplies the Y translation class for its own render pass data.
         */
        public abstract TBuilder withTranslateYTransformation(final float startYOffset);

        /**
         * Defaults: frequency 0.0 and amplitude 0.5f.
         */
        public final TBuilder withWaveTransformation() {
            return withWaveTransformation(0.0, 0.5f);
        }

        /**
         * Overload resolution matters: an int literal widens to float before double, so
         * withWaveTransformation(2) lands here and sets amplitude 2 with frequency 0.0, while
         * withWaveTransformation(2.0) sets the frequency.
         */
        public final TBuilder withWaveTransformation(final float amplitude) {
            return withWaveTransformation(0.0, amplitude);
        }

        /**
         * Keeps amplitude at 0.5f; only a double argument such as 1.0 reaches this overload.
         */
        public final TBuilder withWaveTransformation(final double frequency) {
            return withWaveTransformation(frequency, 0.5f);
        }

        /**
         * Both values go unchanged into the wave transformation of the subclass.
         */
        public abstract TBuilder withWaveTransformation(final double frequency, final float amplitude);

        /**
         * Some subclasses throw UnsupportedOperationException here instead of setting a
         * transformation.
         */
        public abstract TBuilder withSweepTransformation();

        /**
         * Subclasses that support it pass animateXOnly to their sweep transformation; others
         * throw.
         */
        public abstract TBuilder withSweepTransformation(final boolean animateXOnly);
    }

    /**
     * Xy series: every transformation is built on XyRenderPassData, and X translation uses the
     * inherited default.
     */
    public static class XyAnimatorBuilder extends RenderPassDataAnimatorBuilder<XyAnimatorBuilder> {

        /**
         * Accepts only XyRenderableSeriesBase, which fixes the render pass data family for this
         * builder.
         */
        XyAnimatorBuilder(final XyRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected XyAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public XyAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleXyTransformation<>(XyRenderPassData.class, from);
            return this;
        }

        @Override
        public XyAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateXyTransformation<>(XyRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public XyAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveXyTransformation<>(XyRenderPassData.class, frequency, amplitude);
            return this;
        }

        @Override
        public XyAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyTransformation<>(XyRenderPassData.class);
            return this;
        }

        @Override
        public XyAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            transformation = new SweepXyTransformation<>(XyRenderPassData.class, animateXOnly);
            return this;
        }
    }

    /**
     * Xyy series: same set of transformations as the Xy builder, but each class and the data type
     * are the Xyy versions.
     */
    public static class XyyAnimatorBuilder extends RenderPassDataAnimatorBuilder<XyyAnimatorBuilder> {

        XyyAnimatorBuilder(final XyyRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected XyyAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public XyyAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleXyyTransformation<>(XyyRenderPassData.class, from);
            return this;
        }

        @Override
        public XyyAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateXyyTransformation<>(XyyRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public XyyAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveXyyTransformation<>(XyyRenderPassData.class, frequency, amplitude);
            return this;
        }

        @Override
        public XyyAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyyTransformation<>(XyyRenderPassData.class);
            return this;
        }

        @Override
        public XyyAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            transformation = new SweepXyyTransformation<>(XyyRenderPassData.class, animateXOnly);
            return this;
        }
    }

    /**
     * Xyz series: only scale has an Xyz class; the Y translation, wave and sweep methods reuse Xy
     * transformation classes with XyzRenderPassData.
     */
    public static class XyzAnimatorBuilder extends RenderPassDataAnimatorBuilder<AnimatorBuilderBase.XyzAnimatorBuilder> {

        XyzAnimatorBuilder(final XyzRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected AnimatorBuilderBase.XyzAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public AnimatorBuilderBase.XyzAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleXyzTransformation<>(XyzRenderPassData.class, from);
            return this;
        }

        @Override
        public AnimatorBuilderBase.XyzAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            // Uses the Xy translation class with XyzRenderPassData as its data type.
            transformation = new TranslateXyTransformation<>(XyzRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public AnimatorBuilderBase.XyzAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            // Like the Y translation above, reuses the Xy wave class for Xyz data.
            transformation = new WaveXyTransformation<>(XyzRenderPassData.class, frequency, amplitude);
            return this;
        }

        @Override
        public AnimatorBuilderBase.XyzAnimatorBuilder withSweepTransformation() {
            transformation = new SweepXyTransformation<>(XyzRenderPassData.class);
            return this;
        }

        @Override
        public AnimatorBuilderBase.XyzAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            transformation = new SweepXyTransformation<>(XyzRenderPassData.class, animateXOnly);
            return this;
        }
    }

    /**
     * High-low series: scale, Y translation and wave use Hl classes; both sweep overloads throw
     * UnsupportedOperationException.
     */
    public static class HlAnimatorBuilder extends RenderPassDataAnimatorBuilder<HlAnimatorBuilder> {

        HlAnimatorBuilder(final HlRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected HlAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public HlAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleHlTransformation<>(HlRenderPassData.class, from);
            return this;
        }

        @Override
        public HlAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateHlTransformation<>(HlRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public HlAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveHlTransformation<>(HlRenderPassData.class, frequency, amplitude);
            return this;
        }

        /**
         * Throws on every call, so chaining a sweep onto this builder fails at the call rather
         * than in build().
         */
        @Override
        public HlAnimatorBuilder withSweepTransformation() {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with HlRenderableSeriesBase and inheritors");
        }

        @Override
        public HlAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            // Throws for any value of animateXOnly.
            throw new UnsupportedOperationException("Sweep transformation isn't supported with HlRenderableSeriesBase and inheritors");
        }
    }

    /**
     * Fixed error bars series: scale, Y translation and wave reuse the Hl classes on
     * HlRenderPassData, and unlike HlAnimatorBuilder both sweep overloads are supported.
     */
    public static class FixedErrorBarsAnimatorBuilder extends RenderPassDataAnimatorBuilder<FixedErrorBarsAnimatorBuilder> {

        /**
         * Typed to FastFixedErrorBarsRenderableSeries, yet every transformation here works on
         * HlRenderPassData.
         */
        FixedErrorBarsAnimatorBuilder(final FastFixedErrorBarsRenderableSeries series) {
            super(series);
        }

        @Override
        protected FixedErrorBarsAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withScaleTransformation(final double from) {
            // Same scale class and data type as HlAnimatorBuilder.
            transformation = new ScaleHlTransformation<>(HlRenderPassData.class, from);
            return this;
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateHlTransformation<>(HlRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveHlTransformation<>(HlRenderPassData.class, frequency, amplitude);
            return this;
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withSweepTransformation() {
            // Pairs the Xy sweep class with HlRenderPassData as its data type.
            transformation = new SweepXyTransformation<>(HlRenderPassData.class);
            return this;
        }

        @Override
        public FixedErrorBarsAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            transformation = new SweepXyTransformation<>(HlRenderPassData.class, animateXOnly);
            return this;
        }
    }

    /**
     * OHLC series: scale, Y translation and wave use Ohlc classes; both sweep overloads throw.
     */
    public static class OhlcAnimatorBuilder extends RenderPassDataAnimatorBuilder<AnimatorBuilderBase.OhlcAnimatorBuilder> {

        OhlcAnimatorBuilder(final OhlcRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected AnimatorBuilderBase.OhlcAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public AnimatorBuilderBase.OhlcAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleOhlcTransformation<>(OhlcRenderPassData.class, from);
            return this;
        }

        @Override
        public AnimatorBuilderBase.OhlcAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateOhlcTransformation<>(OhlcRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public AnimatorBuilderBase.OhlcAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveOhlcTransformation<>(OhlcRenderPassData.class, frequency, amplitude);
            return this;
        }

        /**
         * Throws on every call; neither sweep overload sets a transformation here.
         */
        @Override
        public AnimatorBuilderBase.OhlcAnimatorBuilder withSweepTransformation() {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with OhlcRenderableSeriesBase and inheritors");
        }

        @Override
        public AnimatorBuilderBase.OhlcAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with OhlcRenderableSeriesBase and inheritors");
        }
    }

    /**
     * Stacked series: scale, Y translation and wave use the stacked classes on
     * StackedSeriesRenderPassData; both sweep overloads throw.
     */
    public static class StackedXyAnimatorBuilder extends RenderPassDataAnimatorBuilder<AnimatorBuilderBase.StackedXyAnimatorBuilder> {

        /**
         * Takes any IRenderableSeries; the data type is fixed only by the transformation classes
         * chosen below.
         */
        StackedXyAnimatorBuilder(final IRenderableSeries series) {
            super(series);
        }

        @Override
        protected StackedXyAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public StackedXyAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new ScaleStackedXyTransformation<>(StackedSeriesRenderPassData.class, from);
            return this;
        }

        @Override
        public StackedXyAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new TranslateStackedXyTransformation<>(StackedSeriesRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public StackedXyAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new WaveStackedXyTransformation<>(StackedSeriesRenderPassData.class, frequency, amplitude);
            return this;
        }

        /**
         * Throws on every call.
         */
        @Override
        public StackedXyAnimatorBuilder withSweepTransformation() {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with Stacked Series and inheritors");
        }

        @Override
        public StackedXyAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with Stacked Series and inheritors");
        }
    }

    /**
     * Spline Xy series: every transformation is a spline class on SplineXyRenderPassData,
     * including X translation, which replaces the base default.
     */
    public static class SplineXyAnimatorBuilder extends RenderPassDataAnimatorBuilder<SplineXyAnimatorBuilder> {

        /**
         * Takes any IRenderableSeries, like the stacked builder.
         */
        SplineXyAnimatorBuilder(final IRenderableSeries series) {
            super(series);
        }

        @Override
        protected SplineXyAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public SplineXyAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new SplineScaleXyTransformation<>(SplineXyRenderPassData.class, from);
            return this;
        }

        /**
         * Overrides the base XSeriesRenderPassData default with the spline X translation class.
         */
        @Override
        public SplineXyAnimatorBuilder withTranslateXTransformation(final float startXOffset) {
            transformation = new SplineXyTranslateXTransformation<>(SplineXyRenderPassData.class, startXOffset);
            return this;
        }

        @Override
        public SplineXyAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new SplineXyTranslateYTransformation<>(SplineXyRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public SplineXyAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new SplineWaveXyTransformation<>(SplineXyRenderPassData.class, frequency, amplitude);
            return this;
        }

        /**
         * Both sweep overloads are supported here, unlike in SplineXyyAnimatorBuilder.
         */
        @Override
        public SplineXyAnimatorBuilder withSweepTransformation() {
            transformation = new SplineSweepXyTransformation<>(SplineXyRenderPassData.class);
            return this;
        }

        @Override
        public SplineXyAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            transformation = new SplineSweepXyTransformation<>(SplineXyRenderPassData.class, animateXOnly);
            return this;
        }
    }

    /**
     * Spline Xyy series: mirrors the spline Xy builder with Xyy classes on
     * SplineXyyRenderPassData, except the animateXOnly sweep overload, which throws.
     */
    public static class SplineXyyAnimatorBuilder extends RenderPassDataAnimatorBuilder<SplineXyyAnimatorBuilder> {

        /**
         * Accepts only XyyRenderableSeriesBase.
         */
        SplineXyyAnimatorBuilder(final XyyRenderableSeriesBase series) {
            super(series);
        }

        @Override
        protected SplineXyyAnimatorBuilder getThis() {
            return this;
        }

        @Override
        public SplineXyyAnimatorBuilder withScaleTransformation(final double from) {
            transformation = new SplineScaleXyyTransformation<>(SplineXyyRenderPassData.class, from);
            return this;
        }

        @Override
        public SplineXyyAnimatorBuilder withTranslateXTransformation(final float startXOffset) {
            // Like the spline Xy builder, replaces the base X translation with the spline Xyy
            // class.
            transformation = new SplineXyyTranslateXTransformation<>(SplineXyyRenderPassData.class, startXOffset);
            return this;
        }

        @Override
        public SplineXyyAnimatorBuilder withTranslateYTransformation(final float startYOffset) {
            transformation = new SplineXyyTranslateYTransformation<>(SplineXyyRenderPassData.class, startYOffset);
            return this;
        }

        @Override
        public SplineXyyAnimatorBuilder withWaveTransformation(final double frequency, final float amplitude) {
            transformation = new SplineWaveXyyTransformation<>(SplineXyyRenderPassData.class, frequency, amplitude);
            return this;
        }

        /**
         * Only this no-argument sweep overload sets a transformation on this builder.
         */
        @Override
        public SplineXyyAnimatorBuilder withSweepTransformation() {
            transformation = new SplineSweepXyyTransformation<>(SplineXyyRenderPassData.class);
            return this;
        }

        /**
         * Throws for any value of animateXOnly, even false, so callers must use the no-argument
         * overload.
         */
        @Override
        public SplineXyyAnimatorBuilder withSweepTransformation(final boolean animateXOnly) {
            throw new UnsupportedOperationException("Sweep transformation isn't supported with animateXOnly");
        }
    }
}

/*
 * Builds pen styles through a generic base whose second type parameter is the concrete builder, so
 * the inherited setters return that subtype via getThis and calls can be chained. The base holds
 * the shared settings: anti-aliasing (default on), thickness (default 1, stored unconverted) and
 * the dash array (default null). Each of the four nested builders adds its own colour or brush,
 * overrides withPenStyle to copy that value after the shared ones, and implements build to create
 * its matching pen type.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.LinearGradientPenStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.RadialGradientPenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;
import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TexturePenStyle;

public abstract class PenStyleBuilder<TPenStyle extends PenStyle, TBuilder extends PenStyleBuilder<TPenStyle, TBuilder>> {
    private static final float[] defaultStrokeDashArray = null;

    /**
     * Fixed at construction and used only to convert thickness units to pixels.
     */
    private final DisplayMetrics displayMetrics;

    protected boolean antiAliasing;
    protected float thickness;
    protected float[] strokeDashArray;
    protected BrushStyle fillStyle;

    protected PenStyleBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    protected PenStyleBuilder (DisplayMetrics displayMetrics) {
        this.antiAliasing = true;
        this.thickness = 1;
        this.strokeDashArray = defaultStrokeDashArray;
        this.fillStyle = null;

        this.displayMetrics = displayMetrics;
    }

    /**
     * Copies only the shared settings. The subclass overrides chain on from this to copy their own
     * colour or brush.
     */
    public TBuilder withPenStyle(@NonNull TPenStyle penStyle) {
        this.antiAliasing = penStyle.antiAliasing;
        this.thickness = penStyle.thickness;
        this.strokeDashArray = penStyle.strokeDashArray;

        return getThis();
    }

    public TBuilder withAntiAliasing(boolean antiAliasing) {
        this.antiAliasing = antiAliasing;

        return getThis();
    }

    /**
     * Thickness is stored in pixels. For example, 2 dp at density 3 becomes 6.
     */
    public TBuilder withThickness(float thickness, int unit) {
        this.thickness = TypedValue.applyDimension(unit, thickness, displayMetrics);

        return getThis();
    }

    /**
     * Defaults to dp, so thickness scales with screen density.
     */
    public TBuilder withThickness(float thickness) {
        return withThickness(thickness, TypedValue.COMPLEX_UNIT_DIP);
    }

    /**
     * The builder keeps the caller's array reference, so changes made to that array before build
     * are picked up.
     */
    public TBuilder withStrokeDashArray(float[] strokeDashArray) {
        this.strokeDashArray = strokeDashArray;

        return getThis();
    }

    /**
     * Each subclass returns itself here, which lets the base setters hand back the concrete
     * builder type.
     */
    protected abstract TBuilder getThis();

    public abstract PenStyle build();

    /**
     * Builds a SolidPenStyle from a single colour, black by default.
     */
    public static class SolidPenStyleBuilder extends PenStyleBuilder<SolidPenStyle, SolidPenStyleBuilder> {
        protected int color;

        public SolidPenStyleBuilder(Context context) {
            super(context);

            this.color = Color.BLACK;
        }

        public SolidPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);

            this.color = Color.BLACK;
        }

        @Override
        public SolidPenStyleBuilder withPenStyle(@NonNull SolidPenStyle penStyle) {
            // Calling super first and then withColor copies both the shared settings and the
            // colour from the given style.
            return super.withPenStyle(penStyle)
                    .withColor(penStyle.color);
        }

        public SolidPenStyleBuilder withColor(int color) {
            this.color = color;

            return getThis();
        }

        @Override
        protected SolidPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new SolidPenStyle(color, antiAliasing, thickness, strokeDashArray);
        }
    }

    /**
     * Builds a TexturePenStyle. textureBrush stays null until withTextureBrush or withPenStyle
     * sets it.
     */
    public static class TexturePenStyleBuilder extends PenStyleBuilder<TexturePenStyle, TexturePenStyleBuilder>{
        private TextureBrushStyle textureBrush;

        public TexturePenStyleBuilder(Context context) {
            super(context);
        }

        public TexturePenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public TexturePenStyleBuilder withPenStyle(@NonNull TexturePenStyle penStyle) {
            return super.withPenStyle(penStyle)
                    .withTextureBrush(penStyle.textureBrushStyle);
        }

        public TexturePenStyleBuilder withTextureBrush(@NonNull TextureBrushStyle textureBrush) {
            this.textureBrush = textureBrush;

            return getThis();
        }

        @Override
        protected TexturePenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new TexturePenStyle(textureBrush, antiAliasing, thickness, strokeDashArray);
        }
    }

    /**
     * Builds a LinearGradientPenStyle. The gradient brush stays null until it is set explicitly or
     * copied from an existing style.
     */
    public static class LinearGradientPenStyleBuilder extends PenStyleBuilder<LinearGradientPenStyle, LinearGradientPenStyleBuilder>{
        private LinearGradientBrushStyle linearGradientBrush;

        public LinearGradientPenStyleBuilder(Context context) {
            super(context);
        }

        public LinearGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public LinearGradientPenStyleBuilder withPenStyle(@NonNull LinearGradientPenStyle penStyle) {
            return super.withPenStyle(penStyle)
                    .withLinearGradientBrush(penStyle.gradientStyle);
        }

        public LinearGradientPenStyleBuilder withLinearGradientBrush(@NonNull LinearGradientBrushStyle linearGradientBrush) {
            this.linearGradientBrush = linearGradientBrush;

            return getThis();
        }

        @Override
        protected LinearGradientPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new LinearGradientPenStyle(linearGradientBrush, antiAliasing, thickness, strokeDashArray);
        }
    }

    /**
     * Builds a RadialGradientPenStyle. The gradient brush stays null until it is set explicitly or
     * copied from an existing style.
     */
    public static class RadialGradientPenStyleBuilder extends PenStyleBuilder<RadialGradientPenStyle, RadialGradientPenStyleBuilder>{
        private RadialGradientBrushStyle radialGradientBrush;

        public RadialGradientPenStyleBuilder(Context context) {
            super(context);
        }

        public RadialGradientPenStyleBuilder(DisplayMetrics displayMetrics) {
            super(displayMetrics);
        }

        @Override
        public RadialGradientPenStyleBuilder withPenStyle(@NonNull RadialGradientPenStyle penStyle) {
            return super.withPenStyle(penStyle)
                    .withRadialGradientBrush(penStyle.gradientStyle);
        }

        public RadialGradientPenStyleBuilder withRadialGradientBrush(@NonNull RadialGradientBrushStyle radialGradientBrush) {
            this.radialGradientBrush = radialGradientBrush;

            return getThis();
        }

        @Override
        protected RadialGradientPenStyleBuilder getThis() {
            return this;
        }

        @Override
        public PenStyle build() {
            return new RadialGradientPenStyle(radialGradientBrush, antiAliasing, thickness, strokeDashArray);
        }
    }
}

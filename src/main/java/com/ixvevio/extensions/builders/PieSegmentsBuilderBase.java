/*
 * Configures a single pie segment through chained calls. The nested builder creates the segment,
 * and each with-call sets its fill, stroke, title, title style or value before returning the
 * builder. The convenience overloads fill in defaults and forward to fuller ones. Those end in
 * methods that build a PenStyle or FontStyle from the stored DisplayMetrics and pass it to the
 * segment. build() returns the same segment instance that the setters changed.
 */
package com.ixvevio.extensions.builders;

import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.extensions.builders.FontStyleBuilder;
import com.ixvevio.extensions.builders.PenStyleBuilder;

@SuppressWarnings({"unchecked", "WeakerAccess", "UnusedReturnValue"})
public abstract class PieSegmentsBuilderBase<TSegment extends IPieSegment,
    TBuilder extends PieSegmentsBuilderBase<TSegment, TBuilder>>
{
    // Used when withStrokeStyle is called without a thickness or without an anti-aliasing flag.
    public static final float DEFAULT_STROKE_THICKNESS = 2f;
    public static final boolean DEFAULT_ANTIALIASING_MODE = false;
    protected final TSegment segment;
    protected final DisplayMetrics displayMetrics;

    PieSegmentsBuilderBase(IPieSegment segment, DisplayMetrics displayMetrics)
    {
        this.segment = (TSegment) segment;
        this.displayMetrics = displayMetrics;
    }

    public TSegment build()
    {
        return segment;
    }

    public TBuilder withFillColor(@ColorInt int color)
    {
        segment.setFillStyle(new SolidBrushStyle(color));
        return getThis();
    }

    public TBuilder withRadialGradientColors(int startColor, int endColor)
    {
        // Builds a new radial gradient brush from the two colors, with fixed 0.5f for the
        // remaining arguments, and passes it to setFillStyle.
        segment.setFillStyle(new RadialGradientBrushStyle(0.5f, 0.5f, 0.5f, 0.5f, startColor, endColor));
        return getThis();
    }

    public TBuilder withStrokeStyle(int color)
    {
        // Chains to the two-argument overload, so withStrokeStyle(color) yields a solid pen of
        // thickness 2f with anti-aliasing off.
        return getThis().withStrokeStyle(color, DEFAULT_STROKE_THICKNESS);
    }

    public TBuilder withTitle(String title)
    {
        segment.setTitle(title);
        return getThis();
    }

    public TBuilder withTitleStyle(@NonNull FontStyle setTitleStyle)
    {
        segment.setTitleStyle(setTitleStyle);
        return getThis();
    }

    public TBuilder withValue(double value)
    {
        segment.setValue(value);
        return getThis();
    }

    public TBuilder withStrokeStyle(int color, float thickness)
    {
        return getThis().withStrokeStyle(color, thickness, DEFAULT_ANTIALIASING_MODE);
    }

    public TBuilder withStrokeStyle(int color, float thickness, boolean antiAliasing)
    {
        // Every color-based stroke overload ends here. The pen builder receives displayMetrics
        // along with the raw thickness.
        PenStyle penStyle = new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics)
                .withThickness(thickness).withColor(color)
                .withAntiAliasing(antiAliasing).build();
        segment.setStrokeStyle(penStyle);
        return getThis();
    }

    public TBuilder withTitleStyle(Typeface typeface, float textSize, @ColorInt int textColor)
    {
        // Text size goes to the font builder with TypedValue.COMPLEX_UNIT_SP, so callers pass it
        // in sp. The result is handed to the FontStyle overload.
        FontStyle fontStyle = new FontStyleBuilder(displayMetrics)
                .withTypeface(typeface).withTextSize(textSize, TypedValue.COMPLEX_UNIT_SP)
                .withTextColor(textColor).build();

        return getThis().withTitleStyle(fontStyle);
    }

    public TBuilder withStrokeStyle(PenStyle penStyle)
    {
        segment.setStrokeStyle(penStyle);
        return getThis();
    }

    public TBuilder withTitleStyle(float textSize, @ColorInt int textColor)
    {
        // Fills in Typeface.DEFAULT, so withTitleStyle(14f, color) equals calling the
        // three-argument form with Typeface.DEFAULT, 14f and color.
        return getThis().withTitleStyle(Typeface.DEFAULT, textSize, textColor);
    }

    protected abstract TBuilder getThis();

    public static class PieSegmentsBuilder extends PieSegmentsBuilderBase<PieSegment, PieSegmentsBuilder>
    {
        public PieSegmentsBuilder(DisplayMetrics displayMetrics)
        {
            super(new PieSegment(), displayMetrics);
        }

        @Override
        protected PieSegmentsBuilder getThis()
        {
            return this;
        }
    }
}

/*
 * Collects a typeface, a text size and a colour, and build passes them to a FontStyle with true as
 * the last argument. The defaults are Typeface.DEFAULT, 16 and black, and the 16 is stored
 * unconverted. withTextSize converts sizes to pixels using the display metrics given at
 * construction. withFontStyle copies an existing style's values as they are.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.ixvevio.drawing.common.FontStyle;

public class FontStyleBuilder {
    private final DisplayMetrics displayMetrics;

    private Typeface typeface;
    private float textSize;
    private int textColor;

    public FontStyleBuilder(Context context) {
        this(context.getResources().getDisplayMetrics());
    }

    public FontStyleBuilder(DisplayMetrics displayMetrics) {
        this.typeface = Typeface.DEFAULT;
        this.textSize = 16;
        this.textColor = Color.BLACK;

        this.displayMetrics = displayMetrics;
    }

    public FontStyleBuilder withFontStyle(@NonNull FontStyle fontStyle) {
        this.typeface = fontStyle.typeface;
        this.textSize = fontStyle.textSize;
        this.textColor = fontStyle.textColor;

        return this;
    }

    public FontStyleBuilder withTypeface(Typeface typeface) {
        this.typeface = typeface;

        return this;
    }

    public FontStyleBuilder withTextColor(int textColor) {
        this.textColor = textColor;

        return this;
    }

    /**
     * applyDimension turns the value into pixels. For example, 16 in COMPLEX_UNIT_PX stays 16,
     * while 16 dp at density 2 becomes 32.
     */
    public FontStyleBuilder withTextSize(float textSize, int unit) {
        this.textSize = TypedValue.applyDimension(unit, textSize, displayMetrics);

        return this;
    }

    /**
     * Treats the size as sp, so it scales with the user's font-size setting as well as screen
     * density.
     */
    public FontStyleBuilder withTextSize(float fontSize) {
        return withTextSize(fontSize,  TypedValue.COMPLEX_UNIT_SP);
    }

    public FontStyle build() {
        return new FontStyle(typeface, textSize, textColor, true);
    }
}

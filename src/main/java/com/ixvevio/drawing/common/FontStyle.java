/*
 * Describes a text font by typeface, pixel size, color and anti-aliasing, all stored in final
 * fields. The style can be applied to a Paint or to a TextView. Equality and hashing cover all
 * four fields, which lets the style serve as a font cache key.
 */
package com.ixvevio.drawing.common;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Objects;

public class FontStyle extends Style
{
	public final boolean antiAliasing;
	public final float textSize;
	public final int textColor;
	public final Typeface typeface;

	/**
	 * Default typeface at 16 pixels, opaque black, anti-aliased.
	 */
	public static final FontStyle DEFAULT_FONT_STYLE = new FontStyle(16f, Color.BLACK);

	public FontStyle(float textSize, int textColor)
	{
		this(Typeface.DEFAULT, textSize, textColor, true);
	}

	public FontStyle(Typeface typeface, float textSize, int textColor, boolean antiAliasing)
	{
		this.typeface = typeface;
		this.textSize = textSize;
		this.textColor = textColor;
		this.antiAliasing = antiAliasing;
	}

	@Override
	public boolean isVisible()
	{
		return ColorUtil.alpha(textColor) > 0;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		FontStyle fontStyle = (FontStyle)o;

		// Float.compare treats 0.0f and -0.0f as different sizes and NaN as equal to itself.
		return Float.compare(fontStyle.textSize, textSize) == 0 && textColor == fontStyle.textColor && antiAliasing == fontStyle.antiAliasing && typeface.equals(fontStyle.typeface);
	}

	@Override
	public int hashCode()
	{
		// Hashes the same four fields that equals compares, so equal styles always produce equal
		// hashes.
		return Objects.hash(typeface, textSize, textColor, antiAliasing);
	}

	public void initPaint(Paint textPaint)
	{
		textPaint.setTypeface(typeface);
		textPaint.setColor(textColor);
		textPaint.setTextSize(textSize);
		textPaint.setAntiAlias(antiAliasing);
	}

	public void initTextView(TextView view)
	{
		// COMPLEX_UNIT_PX makes the view read textSize as raw pixels, the same unit that
		// Paint.setTextSize uses in initPaint.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		view.setTextColor(textColor);
		view.setTypeface(typeface);

		final Paint paint = view.getPaint();
		if(paint != null)
		{
			paint.setAntiAlias(antiAliasing);
		}
	}
}

/*
 * Base for pen styles. It holds stroke thickness, anti-aliasing and an optional dash pattern,
 * while subclasses supply the color. initPaint turns these values into a stroke Paint with butt
 * caps and folds opacity into the color. A pen counts as visible only when its thickness is
 * positive.
 */
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Arrays;

public abstract class PenStyle extends Style
{
	public final boolean antiAliasing;
	public final float thickness;
	public final float[] strokeDashArray;

	protected PenStyle(boolean antiAliasing, float thickness, float[] strokeDashArray)
	{
		this.antiAliasing = antiAliasing;
		this.thickness = thickness;
		this.strokeDashArray = strokeDashArray;
	}

	@Override
	public boolean isVisible()
	{
		return thickness > 0;
	}

	public abstract int getColor();

	public final void initPaint(Paint linePaint)
	{
		initPaint(linePaint, 1.0f);
	}

	public final void initPaint(Paint linePaint, float opacity)
	{
		linePaint.setStyle(Paint.Style.STROKE);
		// Opacity is merged into the subclass color by ColorUtil.argb rather than set as a
		// separate paint alpha.
		linePaint.setColor(ColorUtil.argb(getColor(), opacity));
		linePaint.setStrokeWidth(thickness);
		linePaint.setAntiAlias(antiAliasing);
		linePaint.setStrokeCap(Paint.Cap.BUTT);

		// When the array is null, no path effect is set here, so any effect the paint already
		// carries stays.
		if (strokeDashArray != null)
		{
			// DashPathEffect reads the array as alternating on and off lengths, starting at phase
			// 0.
			linePaint.setPathEffect(new DashPathEffect(strokeDashArray, 0.0f));
		}
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		// Comparing with getClass means instances of different subclasses are never equal, even
		// with identical fields.
		if (o == null || getClass() != o.getClass())
			return false;

		PenStyle penStyle = (PenStyle)o;

		return antiAliasing == penStyle.antiAliasing
				&& Float.compare(penStyle.thickness, thickness) == 0
				&& Arrays.equals(strokeDashArray, penStyle.strokeDashArray);

	}

	@Override
	public int hashCode()
	{
		int result = (antiAliasing ? 1 : 0);
		result = 31 * result + (thickness != 0 ? Float.floatToIntBits(thickness) : 0);
		// A null dash array adds 0, which matches Arrays.equals treating two nulls as equal.
		result = 31 * result + (strokeDashArray != null ? Arrays.hashCode(strokeDashArray) : 0);
		return result;
	}
}

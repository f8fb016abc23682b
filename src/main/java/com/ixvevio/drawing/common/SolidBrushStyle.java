/*
 * Single-color brush: initPaint sets fill mode and the color with opacity folded in, ignoring the
 * viewport and primitive sizes. The brush is visible only when ColorUtil.alpha of its color is
 * above zero. The color alone decides equality, and the hash is the color value itself.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidBrushStyle extends BrushStyle
{
	public final int color;

	public SolidBrushStyle(int color)
	{
		this.color = color;
	}

	@Override
	public int getColor()
	{
		return color;
	}

	@Override
	public boolean isVisible()
	{
		return ColorUtil.alpha(color) > 0;
	}

	@Override
	public void initPaint(Paint paint, float opacity, int viewportWidth, int viewportHeight, int primWidth, int primHeight)
	{
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(ColorUtil.argb(color, opacity));
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SolidBrushStyle that = (SolidBrushStyle)o;

		return color == that.color;
	}

	@Override
	public int hashCode()
	{
		return color;
	}
}

/*
 * Linear gradient brush whose endpoints are fractions of the primitive's size: x values scale by
 * primitive width and y values by primitive height. initPaint builds a clamped LinearGradient from
 * the scaled points, shifts it with a local translation, and applies opacity as the paint alpha.
 * Equality and hashing compare the four coordinates and the contents of both arrays.
 */
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Arrays;

public class LinearGradientBrushStyle extends BrushStyle
{
	public final float x0;
	public final float y0;
	public final float x1;
	public final float y1;
	public final int[] colors;
	public final float[] stops;
	/**
	 * Reused and overwritten on every initPaint call instead of allocating a new matrix each time.
	 */
	private final Matrix matrix = new Matrix();

	public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor)
	{
		this(x0, y0, x1, y1, new int[] { startColor, endColor }, new float[] { 0, 1 });
	}

	public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int[] colors, float[] stops)
	{
		this.x0 = x0;
		this.y0 = y0;
		this.x1 = x1;
		this.y1 = y1;
		this.colors = colors;
		this.stops = stops;
	}

	@Override
	public boolean isVisible()
	{
		return true;
	}

	@Override
	public void initPaint(Paint paint, float opacity, int viewportWidth, int viewportHeight, int primWidth, int primHeight)
	{
		// For example, x0 = 0 and x1 = 1 with primWidth 200 give a gradient running from 0 to 200
		// pixels.
		final float x0 = this.x0 * primWidth;
		final float y0 = this.y0 * primHeight;
		final float x1 = this.x1 * primWidth;
		final float y1 = this.y1 * primHeight;

		final LinearGradient shader = new LinearGradient(x0, y0, x1, y1, colors, stops, Shader.TileMode.CLAMP);

		// The viewport arguments act as an offset here. With 50 and 10, the gradient start
		// computed at (0, 0) lands at (50, 10).
		matrix.setTranslate(viewportWidth, viewportHeight);
		shader.setLocalMatrix(matrix);

		paint.setShader(shader);
		// Set after the shader, so opacity scales the whole gradient through the paint's alpha.
		paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
	}

	@Override
	public int getColor()
	{
		// Reports the first color, which requires colors to be non-empty.
		return colors[0];
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		LinearGradientBrushStyle that = (LinearGradientBrushStyle)o;

		return Float.compare(that.x0, x0) == 0 && Float.compare(that.x1, x1) == 0 && Float.compare(that.y0, y0) == 0 && Float.compare(that.y1, y1) == 0 && Arrays.equals(colors, that.colors) && Arrays.equals(stops, that.stops);
	}

	@Override
	public int hashCode()
	{
		int result = (x0 != 0 ? Float.floatToIntBits(x0) : 0);
		result = 31 * result + (x1 != 0 ? Float.floatToIntBits(x1) : 0);
		result = 31 * result + (y0 != 0 ? Float.floatToIntBits(y0) : 0);
		result = 31 * result + (y1 != 0 ? Float.floatToIntBits(y1) : 0);
		result = 31 * result + Arrays.hashCode(colors);
		result = 31 * result + Arrays.hashCode(stops);
		return result;
	}
}

/*
 * Radial gradient brush whose center and radii are fractions of the primitive size, offset by the
 * viewport arguments. RadialGradient takes a single radius, so initPaint builds a circle with the
 * horizontal radius. It then scales the shader's local y axis by radiusY/radiusX to make the
 * gradient elliptical. Opacity becomes the paint alpha, and equality and hashing cover the
 * geometry and both arrays.
 */
package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import com.ixvevio.drawing.utility.ColorUtil;

import java.util.Arrays;

public class RadialGradientBrushStyle extends BrushStyle
{
	public final float centerX;
	public final float centerY;
	public final float radiusX;
	public final float radiusY;
	public final int[] colors;
	public final float[] stops;

	/**
	 * Reused and overwritten on each initPaint call.
	 */
	private final Matrix matrix = new Matrix();

	public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int startColor, int endColor)
	{
		this(centerX, centerY, radiusX, radiusY, new int[] { startColor, endColor }, new float[] { 0, 1 });
	}

	public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int[] colors, float[] stops)
	{
		this.centerX = centerX;
		this.centerY = centerY;
		this.radiusX = radiusX;
		this.radiusY = radiusY;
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
		// For example, viewportWidth 100, centerX 0.5 and primWidth 40 give a center x of 100 + 20
		// = 120.
		final float centerX = viewportWidth + this.centerX * primWidth;
		final float centerY = viewportHeight + this.centerY * primHeight;

		// With radiusX 0.5 and primWidth 40 the pixel radius is 20. RadialGradient rejects a
		// radius that is not positive, so both factors must be positive.
		final float radiusX = this.radiusX * primWidth;
		final float radiusY = this.radiusY * primHeight;

		final RadialGradient shader = new RadialGradient(centerX, centerY, radiusX, colors,	stops, Shader.TileMode.CLAMP);

		// With radiusX 20 and radiusY 10, y is scaled by 0.5 about the primitive's middle. That
		// pivot matches the gradient center only when centerX and centerY are 0.5.
		matrix.setScale(1.0f, radiusY/radiusX, viewportWidth + primWidth/2.0f, viewportHeight + primHeight/2.0f);
		shader.setLocalMatrix(matrix);

		paint.setShader(shader);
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

		RadialGradientBrushStyle that = (RadialGradientBrushStyle)o;

		return Float.compare(that.centerX, centerX) == 0 && Float.compare(that.centerY, centerY) == 0 && Float.compare(that.radiusX, radiusX) == 0 && Float.compare(that.radiusY, radiusY) == 0 && Arrays.equals(colors, that.colors) && Arrays.equals(stops, that.stops);
	}

	@Override
	public int hashCode()
	{
		int result = (centerX != 0 ? Float.floatToIntBits(centerX) : 0);
		result = 31 * result + (centerY != 0 ? Float.floatToIntBits(centerY) : 0);
		result = 31 * result + (radiusX != 0 ? Float.floatToIntBits(radiusX) : 0);
		result = 31 * result + (radiusY != 0 ? Float.floatToIntBits(radiusY) : 0);
		result = 31 * result + Arrays.hashCode(colors);
		result = 31 * result + Arrays.hashCode(stops);
		return result;
	}
}

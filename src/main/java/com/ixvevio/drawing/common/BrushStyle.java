/*
 * Base for brush styles. Each style reports a representative color and configures a Paint for a
 * primitive; the overload without opacity passes 1.0f.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

public abstract class BrushStyle extends Style
{
	public abstract int getColor();

	public final void initPaint(Paint paint, int viewportWidth, int viewportHeight, int primWidth, int primHeight)
	{
		initPaint(paint, 1.0f, viewportWidth, viewportHeight, primWidth, primHeight);
	}

	public abstract void initPaint(Paint paint, float opacity, int viewportWidth, int viewportHeight, int primWidth, int primHeight);
}

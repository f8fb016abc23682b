/*
 * Configures the paint for a texture pen. It fills the paint from the style's texture brush style
 * against the target canvas, then switches it to stroke mode.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.common.TexturePenStyle;

final class TexturePenPaintSetup extends BasePen2D
{
	TexturePenPaintSetup(TexturePenStyle style, float opacity)
	{
		super(style, opacity);
	}

	@Override
	protected void preparePaint(Canvas canvas)
	{
		initBrushPaint(paint, canvas, ((TexturePenStyle)style).textureBrushStyle);
		paint.setStyle(Paint.Style.STROKE);
	}
}

/*
 * Strokes with a linear gradient: preparePaint applies the style's gradient through
 * initBrushPaint, then sets stroke mode so shapes are outlined rather than filled.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.common.LinearGradientPenStyle;

final class LinearGradientPen extends BasePen2D
{
    LinearGradientPen(final LinearGradientPenStyle penStyle, final float thickness)
    {
        super(penStyle, thickness);
    }

    @Override
    protected void preparePaint(final Canvas canvas)
    {
        initBrushPaint(paint, canvas, ((LinearGradientPenStyle) style).gradientStyle);
        paint.setStyle(Paint.Style.STROKE);
    }
}

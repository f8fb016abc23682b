/*
 * Strokes shapes with a radial gradient. Before each draw, preparePaint spreads the pen's gradient
 * brush style over the whole canvas, then sets the paint to STROKE so shapes are outlined rather
 * than filled.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.drawing.common.RadialGradientPenStyle;

final class RadialGradientPen extends BasePen2D
{
    RadialGradientPen(RadialGradientPenStyle style, float thickness)
    {
        super(style, thickness);
    }

    @Override
    protected void preparePaint(Canvas canvas)
    {
        RadialGradientPenStyle penStyle = (RadialGradientPenStyle) this.style;

        BasePen2D.initBrushPaint(paint, canvas, penStyle.gradientStyle);
        paint.setStyle(Paint.Style.STROKE);
    }
}

/*
 * Fills ellipses, paths and rectangles with a radial gradient brush style. Before each draw it
 * passes that shape to the base class's initPaintForRect or initPaintForPath, so the shared paint
 * is set up for the shape being drawn, and then draws with that paint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.RadialGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class RadialGradientBrush extends BrushBase
{
    protected RadialGradientBrush(RadialGradientBrushStyle style, float effectiveOpacity, TextureMappingMode textureMappingMode)
    {
        super(style, effectiveOpacity, textureMappingMode);
    }

    @Override
    public void drawEllipse(Canvas canvas, RectF ellipseRect)
    {
        initPaintForRect(canvas, ellipseRect);

        canvas.drawOval(ellipseRect, paint);
    }

    @Override
    public void drawPath(Canvas canvas, Path path)
    {
        initPaintForPath(canvas, path);

        canvas.drawPath(path, paint);
    }

    @Override
    public void drawRect(Canvas canvas, RectF rect)
    {
        initPaintForRect(canvas, rect);

        canvas.drawRect(rect, paint);
    }

    @Override
    public int getColorCode()
    {
        // Reports the gradient's first color as the brush's single color code.
        RadialGradientBrushStyle gradientStyle = (RadialGradientBrushStyle) this.brushStyle;
        
        return gradientStyle.colors[0];
    }

}

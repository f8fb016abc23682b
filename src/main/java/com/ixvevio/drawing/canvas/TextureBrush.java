/*
 * Fills ellipses, paths and rectangles with a texture brush style, passing each shape to the base
 * class's initPaintForRect or initPaintForPath before drawing it. It has no single color, so
 * getColorCode throws UnsupportedOperationException and callers must not ask a texture brush for
 * one.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.TextureBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class TextureBrush extends BrushBase
{
    protected TextureBrush(TextureBrushStyle style, float effectiveOpacity, TextureMappingMode textureMappingMode)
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
    public final int getColorCode()
    {
        throw new UnsupportedOperationException("TextureBrush doesn't have color code");
    }

}

/*
 * Fills ovals, rectangles and paths with a linear gradient. The paint is set up for each shape
 * just before drawing, so the gradient spans the shape or the canvas according to the mapping
 * mode.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.LinearGradientBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

class LinearGradientBrush extends BrushBase
{

    protected LinearGradientBrush(final LinearGradientBrushStyle brushStyle, final float opacity, final TextureMappingMode mappingMode)
    {
        super(brushStyle, opacity, mappingMode);
    }

    @Override
    public void drawEllipse(final Canvas canvas, final RectF rect)
    {
        initPaintForRect(canvas, rect);
        canvas.drawOval(rect, paint);
    }

    @Override
    public void drawPath(final Canvas canvas, final Path path)
    {
        initPaintForPath(canvas, path);
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawRect(final Canvas canvas, final RectF rect)
    {
        initPaintForRect(canvas, rect);

        canvas.drawRect(rect, paint);
    }

    /**
     * Reports the gradient's first color as the brush's single color code; an empty colors array
     * would throw.
     */
    @Override
    public int getColorCode()
    {
        return ((LinearGradientBrushStyle) brushStyle).colors[0];
    }
}

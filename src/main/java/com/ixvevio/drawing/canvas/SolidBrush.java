/*
 * Fills ellipses, paths and rectangles with one solid color. The color, with the brush's opacity
 * folded into its alpha, is written to the paint once in the constructor. The draw methods
 * therefore use the paint as it is, with no per-shape setup.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;
import com.ixvevio.drawing.utility.ColorUtil;

class SolidBrush extends BrushBase
{
    protected SolidBrush(SolidBrushStyle style, float effectiveOpacity, TextureMappingMode textureMappingMode)
    {
        super(style, effectiveOpacity, textureMappingMode);

        paint.setColor(ColorUtil.argb(style.color, effectiveOpacity));
    }

    @Override
    public void drawEllipse(Canvas canvas, RectF ellipseRect)
    {
        canvas.drawOval(ellipseRect, paint);
    }

    @Override
    public void drawPath(Canvas canvas, Path path)
    {
        canvas.drawPath(path, paint);
    }

    @Override
    public void drawRect(Canvas canvas, RectF rect)
    {
        canvas.drawRect(rect, paint);
    }

    @Override
    public final int getColorCode()
    {
        // Returns the style's color as given, without the effective opacity applied in the
        // constructor.
        SolidBrushStyle solidBrushStyle = (SolidBrushStyle) brushStyle;
        return solidBrushStyle.color;
    }
}

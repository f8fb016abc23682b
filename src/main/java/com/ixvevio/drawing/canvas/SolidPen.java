package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;

import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Its paint is fully configured at construction and never changes afterwards.
 */
class SolidPen extends BasePen2D implements IPen2D
{
    SolidPen(SolidPenStyle style, float thickness)
    {
        super(style, thickness);
    }

    @Override
    protected void preparePaint(Canvas canvas)
    {
        // the paint of solid pen is primarily configured in its constructor
        // so no need to change that before draw
    }
}

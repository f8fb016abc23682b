/*
 * Base class for Canvas fill brushes, holding the style, opacity and texture mapping mode. Before
 * each draw it configures the inherited paint so the style's gradient or texture spans either the
 * shape's own bounds or the whole canvas. Subclasses call initPaintForPath or initPaintForRect and
 * then draw with paint.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.TextureMappingMode;

abstract class BrushBase extends BaseStroke implements IBrush2D
{
    protected final BrushStyle brushStyle;
    protected final TextureMappingMode mappingMode;
    protected final float opacity;

    /**
     * Scratch rectangle reused by initPaintForPath, so path draws do not allocate new bounds each
     * time.
     */
    private final RectF bounds = new RectF();
    private final boolean transparent;

    protected BrushBase(final BrushStyle brushStyle, final float opacity, final TextureMappingMode mappingMode)
    {
        super();

        this.brushStyle = brushStyle;
        this.opacity = opacity;
        this.mappingMode = mappingMode;
        // Transparent when opacity is exactly 0 or the style itself is invisible.
        this.transparent = opacity == 0 || !brushStyle.isVisible();
    }

    protected final void initPaintForPath(final Canvas c, final Path path)
    {
        // PerPrimitive maps the style onto the path's exact bounds, truncated to ints, so a left
        // of 10.7 and a width of 20.9 become 10 and 20. Other modes map onto the full canvas size.
        if (mappingMode == TextureMappingMode.PerPrimitive)
        {
            path.computeBounds(bounds, true);
            brushStyle.initPaint(paint, opacity, (int) bounds.left, (int) bounds.top, (int) bounds.width(), (int) bounds.height());
        }
        else
        {
            brushStyle.initPaint(paint, opacity, 0, 0, c.getWidth(), c.getHeight());
        }
    }

    protected final void initPaintForRect(final Canvas c, final RectF rect)
    {

        if (mappingMode == TextureMappingMode.PerPrimitive)
        {
            brushStyle.initPaint(paint, opacity, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
        }
        else
        {
            brushStyle.initPaint(paint, opacity, 0, 0, c.getWidth(), c.getHeight());
        }
    }

    public abstract void drawEllipse(final Canvas canvas, final RectF rect);

    public abstract void drawPath(final Canvas canvas, final Path path);

    public abstract void drawRect(final Canvas canvas, final RectF rect);

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final BrushBase that = (BrushBase) o;

        return Float.compare(that.opacity, opacity) == 0 && brushStyle.equals(that.brushStyle) && mappingMode == that.mappingMode;
    }

    /**
     * Combines style, opacity and mapping mode with the 31-multiplier scheme. An opacity of 0 or
     * -0.0f adds 0.
     */
    @Override
    public int hashCode()
    {
        int result = brushStyle.hashCode();
        result = 31 * result + (opacity != 0.0f ? Float.floatToIntBits(opacity) : 0);
        result = 31 * result + mappingMode.hashCode();
        return result;
    }

    /**
     * Fixed at construction, since the style and opacity are final.
     */
    @Override
    public final boolean isTransparent()
    {
        return transparent;
    }
}

/*
 * Base for pens that draw lines, line strips, ellipses and rectangles on an Android Canvas with
 * one Paint configured from a PenStyle and a thickness. Each public draw call first runs the
 * subclass's preparePaint on that canvas, then hands off to a drawer chosen once in the
 * constructor. Dashed styles get a Path-based drawer and all other styles get a drawer that calls
 * Canvas primitives directly. Both drawers hold the same paint object the constructor set up, so
 * whatever preparePaint changes reaches the drawer in use. Equality and hashing depend on the
 * concrete class, the style and the thickness.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;

abstract class BasePen2D extends BaseStroke implements IPen2D
{
    /**
     * Draws through Canvas primitives directly, with one call per shape or per batch of segments.
     */
    private static final class LinePen extends PenDrawer
    {
        LinePen(Paint paint)
        {
            super(paint);

        }

        @Override
        final void drawLine(Canvas canvas, float x1, float y1, float x2, float y2)
        {
            canvas.drawLine(x1, y1, x2, y2, paint);
        }

        @Override
        final  void drawLines(Canvas canvas, float[] coords, int start, int count)
        {
            canvas.drawLines(coords, start, count, paint);
        }

        /**
         * Worked example: four points (count 8) give p0-p1 and p2-p3 in the first pass, then four
         * floats starting at p1 give p1-p2. Three points (count 6) give p0-p1, then p1-p2. Either
         * way, n points yield n-1 segments.
         */
        @Override
        final void drawLinesStrip(Canvas canvas, float[] coords, int start, int count)
        {
            // The method Canvas.drawLines() draws lines according to the following scheme:
            // 1st pair -> 2nd pair, 3rd pair -> 4th pair, ...
            // so the strip is drawn as two passes, the second one shifted by one point.

            if (count % 4 == 0)
            {
                // Segments p0-p1, p2-p3, ...
                canvas.drawLines(coords, start, count, paint);
                // Segments p1-p2, p3-p4, ...
                canvas.drawLines(coords, start + 2, count - 4, paint);
            }
            else
            {
                // Segments p0-p1, p2-p3, ... without the last unpaired point
                canvas.drawLines(coords, start, count - 2, paint);
                // Segments p1-p2, p3-p4, ... up to the last point
                canvas.drawLines(coords, start + 2, count - 2, paint);
            }
        }

        @Override
        final void drawEllipse(Canvas canvas, RectF ellipseRect)
        {
            canvas.drawOval(ellipseRect, paint);
        }

        @Override
        final void drawRect(Canvas canvas, float x1, float y1, float x2, float y2)
        {
            canvas.drawRect(x1, y1, x2, y2, paint);
        }
    }

    /**
     * Builds each shape into a single reused Path and draws it with one drawPath call. rewind
     * empties the path after every draw so the next call starts from an empty path.
     */
    private static final class PathPen extends PenDrawer
    {
        private final Path path = new Path();


        PathPen(Paint paint)
        {
            super(paint);
        }

        @Override
        final void drawLine(Canvas canvas, float x1, float y1, float x2, float y2)
        {
            path.moveTo(x1, y1);
            path.lineTo(x2, y2);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLines(Canvas canvas, float[] coords, int start, int count)
        {
            // Four floats per segment, and a trailing group of fewer than four is ignored. Each
            // segment is its own moveTo/lineTo subpath, so neighbouring segments are not joined.
            final int linesCount = count / 4;

            for (int i = 0; i < linesCount; i++)
            {
                path.moveTo(coords[start++], coords[start++]);
                path.lineTo(coords[start++], coords[start++]);
            }

            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawLinesStrip(Canvas canvas, float[] drawData, int offset, int count)
        {
            // Unlike LinePen, the strip here is one connected contour, so any path effect on the
            // paint runs along the whole strip instead of restarting per segment. The first point
            // is read before the loop, so count must be at least 2.
            final int pointsCount = count / 2;

            path.moveTo(drawData[offset++], drawData[offset++]);

            for (int i = 1; i < pointsCount; i++)
            {
                path.lineTo(drawData[offset++], drawData[offset++]);
            }

            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawEllipse(Canvas canvas, RectF ellipseRect)
        {
            path.addOval(ellipseRect, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }

        @Override
        final void drawRect(Canvas canvas, float x1, float y1, float x2, float y2)
        {
            path.addRect(x1, y1, x2, y2, Path.Direction.CW);
            canvas.drawPath(path, paint);
            path.rewind();
        }
    }

    /**
     * Common shape of the two drawing strategies; each one receives the pen's paint at
     * construction and never replaces it.
     */
    private static abstract class PenDrawer
    {
        protected final Paint paint;

        PenDrawer(Paint paint)
        {
            this.paint = paint;
        }

        abstract void drawLine(Canvas canvas, float x1, float y1, float x2, float y2);
        abstract void drawLines(Canvas canvas, float[] lineData, int offset, int count);
        abstract void drawLinesStrip(Canvas canvas, float[] linesData, int offset, int count);
        abstract void drawEllipse(Canvas canvas, RectF ellipseRect);
        abstract void drawRect(Canvas canvas, float x1, float y1, float x2, float y2);
    }

    /**
     * Lets a subclass set up the pen's paint from a brush style spread over the whole canvas, from
     * (0, 0) to the canvas width and height.
     */
    protected static void initBrushPaint(Paint paint, Canvas canvas, BrushStyle brushStyle)
    {
        brushStyle.initPaint(paint, 0, 0, canvas.getWidth(), canvas.getHeight());
    }

    protected final PenStyle style;
    protected final float thickness;

    private final PenDrawer drawer;
    private final boolean transparent;
    private final boolean dashed;

    BasePen2D(PenStyle style, float thickness)
    {
        this.style = style;
        this.thickness = thickness;

        // A style counts as dashed only with a non-null dash array of at least two entries; a null
        // or one-entry array selects the direct LinePen.
        float[] strokeDashArray = style.strokeDashArray;
        boolean dashed = strokeDashArray != null && strokeDashArray.length >= 2;
        this.dashed = dashed;

        this.transparent = !style.isVisible();

        // The paint must be configured before the drawer is created, because the drawer keeps this
        // same paint reference.
        style.initPaint(paint, thickness);

        drawer = dashed ? new PathPen(paint) : new LinePen(paint);
    }

    @Override
    public void dispose()
    {
        // do nothing
    }

    /**
     * Runs before every draw call; subclasses adjust the shared paint for the target canvas here.
     */
    protected abstract void preparePaint(Canvas canvas);

    @Override
    public final boolean getAntialised()
    {
        return style.antiAliasing;
    }

    @Override
    public final int getColorCode()
    {
        return style.getColor();
    }

    @Override
    public final float getThickness()
    {
        return style.thickness;
    }

    @Override
    public final boolean hasDashes()
    {
        return dashed;
    }

    @Override
    public final boolean isTransparent()
    {
        return transparent;
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        BasePen2D basePen2D = (BasePen2D) o;

        // Float.compare treats -0f and 0f as different and NaN as equal to NaN, unlike ==.
        return Float.compare(basePen2D.thickness, thickness) == 0 && style.equals(basePen2D.style);

    }

    /**
     * Every draw method keeps the same order, preparePaint first and then the drawer, so the
     * drawer always sees the paint as prepared for this canvas.
     */
    public final void drawLine(Canvas canvas, float x1, float y1, float x2, float y2)
    {
        preparePaint(canvas);

        drawer.drawLine(canvas, x1, y1, x2, y2);
    }

    public final void drawLines(Canvas canvas, float[] lineData, int offset, int count)
    {
        preparePaint(canvas);

        drawer.drawLines(canvas, lineData, offset, count);
    }

    public final void drawLinesStrip(Canvas canvas, float[] linesData, int offset, int count)
    {
        preparePaint(canvas);

        drawer.drawLinesStrip(canvas, linesData, offset, count);
    }

    public final void drawEllipse(Canvas canvas, RectF ellipseRect)
    {
        preparePaint(canvas);

        drawer.drawEllipse(canvas, ellipseRect);
    }

    public final void drawRect(Canvas canvas, float x1, float y1, float x2, float y2)
    {
        preparePaint(canvas);

        drawer.drawRect(canvas, x1, y1, x2, y2);
    }

    @Override
    public int hashCode()
    {
        int result = style.hashCode();
        // Both 0f and -0f contribute 0, because -0f != +0.0f is false. Any other thickness
        // contributes its raw bits; for example, 2f adds 0x40000000 to 31 times the style hash.
        result = 31 * result + (thickness != +0.0f ? Float.floatToIntBits(thickness) : 0);
        return result;
    }

}

/*
 * Wraps a Paint configured from a FontStyle so its text size and typeface can be read and text can
 * be measured. Two fonts are equal when their sizes and typefaces match.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IFont;

class PaintFont implements IFont
{
    final Paint paint;

    public PaintFont(final FontStyle fontStyle)
    {
        paint = new Paint();

        fontStyle.initPaint(paint);
    }

    /**
     * Delegates to dispose, which has nothing to release.
     */
    @Override
    public void close()
    {
        this.dispose();
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public boolean equals(final Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final PaintFont paintFont = (PaintFont) o;

        return Float.compare(paintFont.paint.getTextSize(), paint.getTextSize()) == 0 && paint.getTypeface().equals(paintFont.paint.getTypeface());
    }

    @Override
    public final float getTextSize()
    {
        return paint.getTextSize();
    }

    @Override
    public final Typeface getTypeFace()
    {
        return paint.getTypeface();
    }

    @Override
    public int hashCode()
    {
        int result = paint.getTypeface().hashCode();
        result = 31 * result + (paint.getTextSize() != 0.0f ? Float.floatToIntBits(paint.getTextSize()) : 0);
        return result;
    }

    /**
     * Width is the advance from measureText and height is the text size, both truncated, so 42.8
     * and 14.5 become 42 and 14. The rectangle always starts at 0,0, and the height does not
     * depend on the text.
     */
    @Override
    public void measureText(final String text, final Rect rect)
    {
        final int width = (int) paint.measureText(text);
        final int height = (int) paint.getTextSize();

        rect.set(0, 0, width, height);
    }
}

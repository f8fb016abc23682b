/*
 * A backend-neutral 2D drawing surface. It offers direct calls for lines, rects, ellipses,
 * triangle strips, text, sprites and textures; builders that batch paths and text; scale, rotate,
 * translate, clip and save/restore calls; and the viewport size. Pens stroke and brushes fill, and
 * the context itself must be disposed by its owner.
 */
package com.ixvevio.drawing.common;

import android.graphics.Canvas;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IDisposable;

public interface IRenderContext2D extends IDisposable {
    void clear();

    /**
     * Returns a text context that batches strings in one font and color; it is finished with end.
     */
    ITextDrawingContext beginTextDrawing(IFont font, int color);

    /**
     * Starts a line path at the start point; further points go through the returned context, which
     * is closed with end.
     */
    IPathDrawingContext beginLine(IPen2D pen, float startX, float startY);

    IPathDrawingContext beginTrianglesStrip(IBrush2D brush, float startX, float startY);

    void drawText(IFont font, float x, float y, int color, String text);

    /**
     * The batch calls read count primitives from points starting at offset; the drawing contexts
     * here pass their vertex-buffer offset and their primitive count.
     */
    void drawLines(float[] points, int offset, int count, IPen2D pen);

    void drawLinesStrip(float[] points, int offset, int count, IPen2D pen);

    void fillRects(float[] rects, int offset, int count, IBrush2D brush);

    void drawRects(float[] rects, int offset, int count, IPen2D pen);

    /**
     * The ellipse overloads take a pen to outline or a brush to fill, and the single-ellipse
     * overload with both does both.
     */
    void drawEllipses(float[] points, int offset, int count, float sizeX, float sizeY, IPen2D pen);

    void drawEllipses(float[] points, int offset, int count, float sizeX, float sizeY, IBrush2D brush);

    void drawTrianglesStrip(float[] points, int offset, int count, IBrush2D brush);

    void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IPen2D pen);

    void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IBrush2D brush);

    void drawEllipse(float centerX, float centerY, float sizeX, float sizeY, IPen2D pen, IBrush2D brush);

    void drawLine(float startX, float startY, float endX, float endY, IPen2D pen);

    void fillRect(float x1, float y1, float x2, float y2, IBrush2D brush);

    void drawRect(float x1, float y1, float x2, float y2, IPen2D pen);

    void drawSprite(ITexture2D texture, float x, float y);

    void drawSprite(ITexture2D texture, float x, float y, float opacity);

    void drawSprites(ITexture2D texture, float[] points, int offset, int count);

    void drawSprites(ITexture2D texture, float[] points, int offset, int count, float opacity);

    void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2);

    void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2, float opacity);

    void drawTexture(ITexture2D texture, float[] points, int offset, int count);

    void drawTexture(ITexture2D texture, float[] points, int offset, int count, float opacity);

    /**
     * Runs drawAction against an Android Canvas to paint the canvas texture.
     */
    void drawCanvasTexture(ICanvasTexture2D texture, Action1<Canvas> drawAction);

    /**
     * Writes pixel data starting at offset; the second overload updates only the given rectangle.
     */
    void setTexturePixels(IPixelTexture2D texture, int[] data, int offset);

    void setTexturePixels(IPixelTexture2D texture, int x, int y, int width, int height, int[] data, int offset);

    void scale(float sx, float sy);

    void rotate(float degrees);

    void translate(float dx, float dy);

    void setClipRect(float x1, float y1, float x2, float y2);

    void save();

    void restore();

    int getViewportWidth();

    int getViewportHeight();
}

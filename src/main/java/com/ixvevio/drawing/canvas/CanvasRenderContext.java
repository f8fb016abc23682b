/*
 * Implements the 2D render context on an Android Canvas that the caller attaches with attachCanvas
 * before drawing and removes with detachCanvas afterwards; draw calls made while detached reach a
 * null canvas. Pens, brushes, textures and fonts arrive as interfaces and are cast to this
 * package's BasePen2D, BrushBase, BitmapTexture and PaintFont, which do the actual drawing. One
 * scratch rectangle and one paint are reused by every call. The line and triangle path contexts
 * are single shared instances, so only one begin-to-end sequence of each can be open at a time.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IFont;
import com.ixvevio.drawing.common.IPathColor;
import com.ixvevio.drawing.common.IPathDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITextDrawingContext;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.RenderContextBase;
import com.ixvevio.drawing.utility.ColorUtil;

public final class CanvasRenderContext extends RenderContextBase implements IRenderContext2D {

    /**
     * Reused for every ellipse, rectangle and sprite bound so no rectangle is allocated per call;
     * its contents hold only until the next call that sets them.
     */
    private final RectF scratchRect = new RectF();
    /**
     * Used only for bitmap drawing; every sprite and texture call sets its alpha before drawing.
     */
    private final Paint paint = new Paint();

    private Canvas canvas;
    /**
     * Viewport size as passed to attachCanvas; drawRect culls against it, and detachCanvas resets
     * it to 0.
     */
    private int viewportWidth;
    private int viewportHeight;

    public void attachCanvas(Canvas canvas, int width, int height)
    {
        this.canvas = canvas;
        this.viewportWidth = width;
        this.viewportHeight = height;
    }

    public void detachCanvas()
    {
        this.canvas = null;
        this.viewportWidth = 0;
        this.viewportHeight = 0;
    }

    @Override
    public void dispose()
    {
        // do nothing
    }

    @Override
    public void clear()
    {
        // CLEAR replaces the existing pixels; the default SRC_OVER would leave them as they are.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
    }

    @Override
    public void drawCanvasTexture(ICanvasTexture2D canvasTexture, Action1<Canvas> drawAction)
    {
        // Throws ClassCastException for any texture not created as a BitmapTexture.
        BitmapTexture bitmapTextureCanvas = (BitmapTexture) canvasTexture;

        // A new Canvas is wrapped around the texture bitmap on each call, so drawing goes into the
        // texture and not the attached canvas. Each draw action clears the reused texture itself.
        Canvas textureCanvas = new Canvas(bitmapTextureCanvas.bitmap);
        textureCanvas.drawColor(Color.TRANSPARENT);

        drawAction.execute(textureCanvas);
    }

    @Override
    public void drawEllipse(float cx, float cy, float width, float height, IPen2D pen, IBrush2D brush)
    {
        float dx = width / 2f;
        float dy = height / 2f;

        // The center and size become bounds: center (10, 20) with size 6x4 gives (7, 18, 13, 22).
        scratchRect.set(cx - dx, cy - dy, cx + dx, cy + dy);

        // The fill is drawn before the outline so the pen's stroke stays on top of the brush; both
        // read the same scratchRect.
        final BrushBase paletteBrush = (BrushBase) brush;

        paletteBrush.drawEllipse(canvas, scratchRect);

        final BasePen2D pen2D = (BasePen2D) pen;

        pen2D.drawEllipse(canvas, scratchRect);
    }

    @Override
    public void drawEllipses(float[] points, int startIndex, int count, float width, float height, IPen2D pen, IBrush2D brush)
    {
        // count is the number of floats, two per center, so count 5 draws two ellipses and ignores
        // the last float.
        final int ellipsesCount = count / 2;

        for (int index = 0; index < ellipsesCount; index++) {
            final int indexOfPoint = startIndex + index * 2;
            final float x = points[indexOfPoint];
            final float y = points[indexOfPoint + 1];

            drawEllipse(x, y, width, height, pen, brush);
        }
    }

    @Override
    public void drawEllipses(float[] drawData, int offset, int count, float width, float height, IPen2D pen)
    {
        final int pointsPerEllipse = 2;
        // Two floats per ellipse here as well; each point goes through the pen-only drawEllipse.
        final int numEllipses = count / pointsPerEllipse;

        for (int i = 0; i < numEllipses; i++)
        {
            float x = drawData[i * pointsPerEllipse + offset];
            float y = drawData[i * pointsPerEllipse + offset + 1];

            drawEllipse(x, y, width, height, pen);
        }
    }

    @Override
    public void drawEllipse(float cx, float cy, float width, float height, IPen2D pen)
    {
        float dx = width / 2f;
        float dy = height / 2f;

        scratchRect.set(cx - dx, cy - dy, cx + dx, cy + dy);

        final BasePen2D pen2D = (BasePen2D) pen;

        pen2D.drawEllipse(canvas, scratchRect);
    }

    @Override
    public void drawEllipses(float[] drawData, int offset, int count, float width, float height, IBrush2D brush)
    {
        final int pointsPerEllipse = 2;
        final int numEllipses = count / pointsPerEllipse;

        for (int i = 0; i < numEllipses; i++)
        {
            float x = drawData[i * pointsPerEllipse + offset];
            float y = drawData[i * pointsPerEllipse + offset + 1];

            drawEllipse(x, y, width, height, brush);
        }
    }

    @Override
    public void drawEllipse(float cx, float cy, float width, float height, IBrush2D brush)
    {
        float dx = width / 2f;
        float dy = height / 2f;

        scratchRect.set(cx - dx, cy - dy, cx + dx, cy + dy);

        final BrushBase paletteBrush = (BrushBase) brush;

        paletteBrush.drawEllipse(canvas, scratchRect);
    }

    @Override
    public void drawLines(float[] drawData, int offset, int count, IPen2D pen)
    {

        // count is in floats, four per segment, and is passed straight through to the pen.
        final BasePen2D paletteRenderer = (BasePen2D) pen;

        paletteRenderer.drawLines(canvas, drawData,offset, count);
    }

    @Override
    public void drawLinesStrip(float[] linesData, int offset, int count, IPen2D pen)
    {

        final BasePen2D paletteRenderer = (BasePen2D) pen;

        paletteRenderer.drawLinesStrip(canvas, linesData, offset, count);
    }

    @Override
    public void drawRect(float x1, float y1, float x2, float y2, IPen2D pen)
    {
        // Skips rectangles that lie wholly to one side of the viewport, in untransformed
        // coordinates. For example, x1 -5 with x2 -1 is skipped, while x1 -5 with x2 3 still
        // draws. Only whole-side misses are culled, so partly visible rectangles are passed on
        // unclipped.
        if (x1 < 0 && x2 < 0){
            return;
        }

        if (y1 < 0 && y2 < 0){
            return;
        }

        if (y1 > viewportHeight && y2 > viewportHeight){
            return;
        }

        if (x1 > viewportWidth && x2 > viewportWidth){
            return;
        }

        float left = x1;
        float right = x2;
        float top = y1;
        float bottom = y2;

        // Orders the corners so the pen always gets left <= right and top <= bottom, whichever
        // corner the caller gave first.
        if  (x1 > x2) {
            left = x2;
            right = x1;
        }

        if  (y1 > y2) {
            top = y2;
            bottom = y1;
        }

        final BasePen2D paletteRenderer = (BasePen2D) pen;

        paletteRenderer.drawRect(canvas, left, top, right, bottom);
    }

    @Override
    public void drawRects(float[] rects, int startIndex, int count, IPen2D pen)
    {
        // Four floats per rectangle; each one goes through drawRect, so culling and corner
        // ordering apply to every rectangle.
        int numRects = count / 4;

        for (int i = 0; i < numRects; i++)
        {
            // Offset + (index of rect * numCoordinatesPerRect)
            float left = rects[startIndex + (i * 4)];
            float top = rects[startIndex + (i * 4) + 1];
            float right = rects[startIndex + (i * 4) + 2];
            float bottom = rects[startIndex + (i * 4) + 3];

            drawRect(left, top, right, bottom, pen);
        }
    }

    @Override
    public void drawSprite(ITexture2D texture, float x, float y, float effectiveOpacity)
    {
        BitmapTexture bitmapTexture = (BitmapTexture) texture;

        final Bitmap bitmap = bitmapTexture.bitmap;
        final Rect src = bitmapTexture.bounds;

        // Alpha is set on the shared paint every time, because the previous call may have left a
        // different opacity on it.
        paint.setAlpha(ColorUtil.getAlphaFromOpacity(effectiveOpacity));

        // Drawn at the texture's own pixel size with its top-left corner at (x, y).
        scratchRect.set(x, y, x + texture.getWidth(), y + texture.getHeight());

        canvas.drawBitmap(bitmap, src, scratchRect, paint);
    }

    @Override
    public void drawSprites(ITexture2D texture, float[] points, int startIndex, int count, float effectiveOpacity)
    {
        final int spritesCount = count / 2;

        for (int index = 0; index < spritesCount; index++) {
            final int indexOfPoint = startIndex + index * 2;
            final float x = points[indexOfPoint];
            final float y = points[indexOfPoint + 1];

            drawSprite(texture, x, y, effectiveOpacity);
        }
    }

    @Override
    public void drawTrianglesStrip(float[] points, int startIndex, int count, IBrush2D brush)
    {
        // The first point is read before the loop, so count must be at least 2; each later point
        // adds one triangle with the two points before it.
        final IPathDrawingContext context = beginTrianglesStrip(brush, points[startIndex], points[startIndex + 1]);

        final int pointsCount = count / 2;

        // For points p0, p1, p2, the first moveTo adds the zero-area triangle p0, p0, p1 and the
        // second adds p0, p1, p2. The whole set is filled once in end().
        for (int index = 1; index < pointsCount; index++) {
            final int indexOfPoint = startIndex + index * 2;

            context.moveTo(points[indexOfPoint], points[indexOfPoint + 1]);
        }

        context.end();
    }

    @Override
    public void fillRect(float x1, float y1, float x2, float y2, IBrush2D brush)
    {
        scratchRect.set(x1, y1, x2, y2);
        // sort() swaps reversed corners so the brush always gets left <= right and top <= bottom;
        // unlike drawRect, nothing is culled here.
        scratchRect.sort();

        final BrushBase paletteBrush = (BrushBase) brush;

        paletteBrush.drawRect(canvas, scratchRect);
    }

    @Override
    public void fillRects(float[] rects, int startIndex, int count, IBrush2D brush)
    {
        // Four floats per rectangle; trailing floats are ignored.
        int numRects = count / 4;

        for (int i = 0; i < numRects; i++)
        {
            float left = rects[startIndex + (i * 4)];
            float top = rects[startIndex + (i * 4) + 1];
            float right = rects[startIndex + (i * 4) + 2];
            float bottom = rects[startIndex + (i * 4) + 3];

            fillRect(left, top, right, bottom, brush);
        }
    }

    @Override
    public void setClipRect(float x1, float y1, float x2, float y2)
    {
        // Canvas.clipRect intersects with the current clip, so a clip can only shrink. Wrap it in
        // save() and restore() to get the wider clip back.
        canvas.clipRect(x1, y1, x2, y2);
    }

    @Override
    public void save()
    {
        canvas.save();
    }

    @Override
    public void restore()
    {
        canvas.restore();
    }

    @Override
    public void translate(float dx, float dy)
    {
        canvas.translate(dx, dy);
    }

    @Override
    public void scale(float sx, float sy)
    {
        canvas.scale(sx, sy);
    }

    @Override
    public void rotate(float degrees)
    {
        canvas.rotate(degrees);
    }

    @Override
    public int getViewportWidth()
    {
        return viewportWidth;
    }

    @Override
    public int getViewportHeight()
    {
        return viewportHeight;
    }

    @Override
    public void drawText(IFont font, float x, float y, int color, String text)
    {
        final PaintFont paletteFont = (PaintFont) font;

        final Paint paint = paletteFont.paint;
        final float textSize = paint.getTextSize();

        paint.setColor(color);

        // y is taken as the top of the text, and adding the text size moves it down to the
        // baseline Canvas expects: y 10 with size 12 draws at baseline 22. The font's paint color
        // is changed and stays changed after the call.
        canvas.drawText(text, x, y + textSize, paint);
    }

    @Override
    public void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2, float effectiveOpacity)
    {
        BitmapTexture bitmapTexture = (BitmapTexture) texture;

        // Reversed corners request a mirrored image on that axis.
        boolean xFlip = x1 > x2;
        boolean yFlip = y1 > y2;

        paint.setAlpha(ColorUtil.getAlphaFromOpacity(effectiveOpacity));

        if (!xFlip && !yFlip)
        {
            scratchRect.set(x1, y1, x2, y2);

            canvas.drawBitmap(bitmapTexture.bitmap, bitmapTexture.bounds, scratchRect, paint);
        }
        else
        {
            // save and restore keep the mirroring scale to this one draw.
            canvas.save();

            if (xFlip) {
                // Mirroring around the rectangle's center keeps it in place: x1 100 and x2 40 give
                // pivot 70, and after the swap the rect 40..100 maps back onto 40..100 with the
                // image reversed horizontally.
                canvas.scale(-1, 1, (x1 + x2)/2f, 0);
                // swap values
                float buffer = x1;
                x1 = x2;
                x2 = buffer;
            }

            if (yFlip) {
                canvas.scale(1, -1, 0, (y1 + y2)/2f);
                // swap values
                float buffer = y2;
                y2 = y1;
                y1 = buffer;
            }

            scratchRect.set(x1, y1, x2, y2);

            canvas.drawBitmap(bitmapTexture.bitmap, bitmapTexture.bounds, scratchRect, paint);

            canvas.restore();
        }
    }

    @Override
    public void drawTexture(ITexture2D texture, float[] points, int startIndex, int count, float effectiveOpacity)
    {
        // Four floats per rectangle; the third and fourth are passed as the second corner, so
        // reversed values flip the image as above.
        int rectCount = count / 4;

        for (int i = 0; i < rectCount; i++) {
            float x = points[startIndex + i * 4];
            float y = points[startIndex + i * 4 + 1];
            float w = points[startIndex + i * 4 + 2];
            float h = points[startIndex + i * 4 + 3];

            drawTexture(texture, x, y, w, h, effectiveOpacity);
        }
    }

    @Override
    public ITextDrawingContext beginTextDrawing(IFont font, int color)
    {
        // Creates a new context on every call. The context sets the font's paint color at once,
        // and its end() does nothing.
        return new TextDrawingContext().begin(font, color);
    }

    @Override
    public void setTexturePixels(IPixelTexture2D texture, int[] data, int offset)
    {
        BitmapTexture alphaPixelTexture = (BitmapTexture) texture;

        Bitmap bitmap = alphaPixelTexture.bitmap;

        int width = bitmap.getWidth();

        // data is read from offset in full rows of the bitmap's width, so it must hold at least
        // width * height values past offset.
        bitmap.setPixels(data, offset, width, 0, 0, width, bitmap.getHeight());
    }

    @Override
    public void setTexturePixels(IPixelTexture2D texture, int left, int top, int width, int height, int[] data, int offset)
    {
        BitmapTexture alphaPixelTexture = (BitmapTexture) texture;

        Bitmap bitmap = alphaPixelTexture.bitmap;

        // The row stride is the whole bitmap's width, not the region's width, so data must be laid
        // out in full-width rows even for a small region.
        bitmap.setPixels(data, offset, bitmap.getWidth(), left, top, width, height);
    }

    @Override
    public IPathDrawingContext beginLine(IPen2D lineColor, float startX, float startY)
    {
        return lineContext.begin(lineColor, startX, startY);
    }


    /**
     * Stores each moveTo as a separate four-float segment from the previous point and draws
     * nothing until end(), which hands the batch to the pen and empties it. begin only resets the
     * start point, so points left by a sequence that never reached end() are drawn with the next
     * one. Example: begin at (0,0), then moveTo(5,5) and moveTo(10,0), stores [0,0,5,5, 5,5,10,0],
     * which is drawn as two segments.
     */
    private IPathDrawingContext lineContext = new IPathDrawingContext() {
        private final FloatValues points = new FloatValues();
        private final float[] coords = new float[4];
        private float startX, startY;
        private BasePen2D pen;

        @Override
        public IPathDrawingContext begin(IPathColor pathColor, float startX, float startY)
        {
            this.pen = (BasePen2D)pathColor;
            this.startX = startX;
            this.startY = startY;
            return this;
        }

        @Override
        public IPathDrawingContext moveTo(float endX, float endY)
        {
            coords[0] = startX;
            coords[1] = startY;
            coords[2] = endX;
            coords[3] = endY;
            points.add(coords);
            startX = endX;
            startY = endY;
            return this;
        }

        @Override
        public IPathDrawingContext moveToPoints(float[] endXY, int offset, int count)
        {
            // count is in floats, two per point.
            count = count / 2;

            for (int i = 0; i < count; i++){
                int index = i * 2 + offset;
                moveTo(endXY[index], endXY[index + 1]);
            }

            return this;
        }

        @Override
        public void end()
        {
            pen.drawLines(canvas, points.getItemsArray(), 0, points.size());
            points.clear();
        }
    };

    @Override
    public IPathDrawingContext beginTrianglesStrip(IBrush2D backgroundColor, float startX, float startY)
    {
        return triangleContext.begin(backgroundColor, startX, startY);
    }

    @Override
    public void drawLine(float x1, float y1, float x2, float y2, IPen2D pen)
    {
        ((BasePen2D)pen).drawLine(canvas, x1, y1, x2, y2);
    }

    /**
     * Adds one closed triangle per moveTo, built from the previous two points and the new one.
     * end() fills them all with the brush and then resets the path for the next strip.
     */
    private final IPathDrawingContext triangleContext = new IPathDrawingContext() {

        private Path path = new Path();
        private float currX, currY;
        private float prevX, prevY;
        private BrushBase brush;

        @Override
        public IPathDrawingContext begin(IPathColor pathColor, float startX, float startY)
        {
            brush = (BrushBase)pathColor;
            currX = startX;
            prevX = startX;
            currY = startY;
            prevY = startY;
            return this;
        }

        @Override
        public IPathDrawingContext moveTo(float endX, float endY)
        {
            path.moveTo(prevX, prevY);
            path.lineTo(currX, currY);
            path.lineTo(endX, endY);
            path.lineTo(prevX, prevY);

            prevX = currX;
            prevY = currY;
            currX = endX;
            currY = endY;
            return this;
        }

        @Override
        public IPathDrawingContext moveToPoints(float[] endXY, int offset, int count)
        {
            count = count / 2;

            for (int i = 0; i < count; i++){
                int index = i * 2 + offset;
                moveTo(endXY[index], endXY[index + 1]);
            }

            return this;
        }

        @Override
        public void end()
        {
            brush.drawPath(canvas, path);
            path.reset();
        }
    };

    /**
     * Keeps the font's paint and text size from begin, so each drawText applies the same
     * top-to-baseline offset as drawText above. The paint belongs to the font, so its color change
     * is also seen by every other user of that font.
     */
    private class TextDrawingContext implements ITextDrawingContext {

        private Paint textPaint;
        private float textSize;

        @Override
        public ITextDrawingContext begin(IFont font, int color)
        {
            PaintFont paintFont = (PaintFont) font;
            this.textPaint = paintFont.paint;

            this.textPaint.setColor(color);
            textSize = this.textPaint.getTextSize();
            return this;
        }

        @Override
        public ITextDrawingContext drawText(float x, float y, String text)
        {
            canvas.drawText(text, x, y + textSize, textPaint);
            return this;
        }

        @Override
        public void end()
        {

        }
    }
}

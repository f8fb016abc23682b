/*
 * Wraps an Android Bitmap as a texture that can be drawn into through a Canvas or written pixel by
 * pixel. It is created either as a new blank ARGB_8888 bitmap or as a copy of a region of an
 * existing bitmap. bounds always covers the whole bitmap from the origin and serves as the source
 * rectangle whenever the texture is drawn.
 */
package com.ixvevio.drawing.canvas;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IPixelTexture2D;
import com.ixvevio.drawing.common.TextureFiltering;

final class BitmapTexture extends DisposableBase implements ICanvasTexture2D, IPixelTexture2D
{
    /*package*/ final Bitmap bitmap;
    /*package*/ final Rect bounds;

    public BitmapTexture(int width, int height)
    {
        this.bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        this.bounds = new Rect(0, 0, width, height);
    }

    public BitmapTexture(Bitmap sourceBitmap, RectF sourceRect)
    {
        int bitmapWidth = sourceBitmap.getWidth();
        int bitmapHeight = sourceBitmap.getHeight();

        // sourceRect is given in fractions of the source size and truncated to whole pixels: on a
        // 200x100 bitmap, (0.25, 0, 0.75, 0.5) gives x 50, y 0, w 100, h 50.
        int x = (int) (sourceRect.left * bitmapWidth);
        int y = (int) (sourceRect.top * bitmapHeight);
        int w = (int) (sourceRect.width() * bitmapWidth);
        int h = (int) (sourceRect.height() * bitmapHeight);

        bitmap = Bitmap.createBitmap(sourceBitmap, x, y, w, h);

        bounds = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void dispose()
    {
        bitmap.recycle();
    }

    @Override
    public int getHeight()
    {
        return bitmap.getHeight();
    }

    @Override
    public TextureFiltering getTextureFiltering()
    {
        return TextureFiltering.Point;
    }

    @Override
    public int getWidth()
    {
        return bitmap.getWidth();
    }
}

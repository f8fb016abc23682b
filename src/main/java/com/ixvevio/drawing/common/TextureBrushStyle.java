/*
 * A brush that fills an area with a bitmap stretched to the target rectangle, with clamped edges
 * and its alpha taken from the opacity.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import com.ixvevio.drawing.utility.ColorUtil;

public class TextureBrushStyle extends BrushStyle {

    public final Bitmap texture;
    /**
     * Reused by each initPaint call rather than allocated per call.
     */
    private final Matrix matrix = new Matrix();

    public TextureBrushStyle(Bitmap texture) {
        this.texture = texture;
    }

    @Override
    public void initPaint(Paint paint, float opacity, int left, int top, int width, int height) {
        final BitmapShader shader = new BitmapShader(texture, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // The float cast keeps fractional ratios that integer division would drop; for example, a
        // 50x20 texture drawn into a 100x30 area scales by 2 along x and 1.5 along y.
        float ratioX = width / (float) texture.getWidth();
        float ratioY = height / (float) texture.getHeight();
        // stretch the texture over the target area, then move it to the area's origin
        matrix.setScale(ratioX, ratioY);
        matrix.postTranslate(left, top);
        shader.setLocalMatrix(matrix);
        paint.setShader(shader);
        // ColorUtil converts the opacity into the paint's alpha value.
        paint.setAlpha(ColorUtil.getAlphaFromOpacity(opacity));
    }

    @Override
    public boolean isVisible() {
        // Always visible, whatever the texture's pixels or the requested opacity.
        return true;
    }

    @Override
    public int getColor() {
        // The top-left pixel serves as the single color for this brush.
        return texture.getPixel(0, 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        TextureBrushStyle that = (TextureBrushStyle) o;

        // Equality and the hash both depend only on the texture bitmap, so the reused matrix never
        // affects either.
        return texture.equals(that.texture);
    }

    @Override
    public int hashCode() {
        return texture.hashCode();
    }
}

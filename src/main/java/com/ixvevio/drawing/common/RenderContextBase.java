/*
 * An abstract base for render contexts that gets disposal from DisposableBase and adds a batch
 * ellipse call taking both a pen and a brush.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.core.framework.DisposableBase;

/**
 * Supplies the overloads without opacity (drawn fully opaque) on top of a concrete context.
 */
public abstract class RenderContextBase extends DisposableBase implements IRenderContext2D {
    /**
     * The batch counterpart of drawEllipse with a pen and a brush; every concrete subclass must
     * supply it.
     */
    public abstract void drawEllipses(float[] points, int offset, int count, float sizeX, float sizeY, IPen2D pen, IBrush2D brush);

    @Override
    public final void drawSprite(ITexture2D texture, float x, float y) {
        drawSprite(texture, x, y, 1f);
    }

    @Override
    public final void drawSprites(ITexture2D texture, float[] points, int offset, int count) {
        drawSprites(texture, points, offset, count, 1f);
    }

    @Override
    public final void drawTexture(ITexture2D texture, float x1, float y1, float x2, float y2) {
        drawTexture(texture, x1, y1, x2, y2, 1f);
    }

    @Override
    public final void drawTexture(ITexture2D texture, float[] points, int offset, int count) {
        drawTexture(texture, points, offset, count, 1f);
    }
}

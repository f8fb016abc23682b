/*
 * Draws point markers by painting one small bitmap per marker size and pen/brush pair, turning it
 * into a texture, and stamping that texture at each point position as a sprite. onDraw fetches a
 * TextureCache stored in the asset manager under this marker's ResourceId and rebuilds it when
 * width or height changed. The cache asks the supplied drawer to paint a texture the first time a
 * pen/brush key is seen. The drawer only decides the shape; this class handles caching and
 * placement.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.SparseArray;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ITexture2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

/**
 * <p>
 * This kind of point markers draws textures using the {@code drawSprites}
 * operation. Each texture is rendered into a {@link Bitmap} by an
 * {@link ISpritePointMarkerDrawer}.
 * </p>
 * <p>
 * Textures are cached per size and per pen/brush combination.
 * </p>
 */
public class SpritePointMarker extends BasePointMarker {
    /**
     * Paints one marker into a canvas exactly the marker's width and height, with both paints
     * already set up from the current pen and brush.
     */
    public static interface ISpritePointMarkerDrawer {
        void onDraw(final Canvas canvas, final Paint strokePaint, final Paint fillPaint);
    }

    /**
     * Holds every texture made for one width and height; disposing it passes the stored textures
     * to tryDispose.
     */
    private static class TextureCache extends DisposableBase {
        private final Paint strokePaint;
        private final Paint fillPaint;
        /**
         * Maps the combined pen/brush key to the texture created for it.
         */
        private final SparseArray textures;

        final int width;
        final int height;
        final ISpritePointMarkerDrawer drawer;

        TextureCache(final int width, final int height, final ISpritePointMarkerDrawer drawer) {
            this.strokePaint = new Paint();
            this.fillPaint = new Paint();
            this.textures = new SparseArray();

            this.width = width;
            this.height = height;
            this.drawer = drawer;
        }

        @SuppressWarnings("unchecked")
        private ITexture2D createTexture(final IAssetManager2D assetManager, final PenStyle penStyle, final BrushStyle brushStyle) {
            // The bitmap only stages the drawing and is recycled in the finally block whether or
            // not drawing and texture creation succeed.
            final Bitmap textureBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            try {
                penStyle.initPaint(strokePaint);
                // The brush receives the full bitmap bounds, while the pen gets no bounds.
                brushStyle.initPaint(fillPaint, 0, 0, width, height);

                final Canvas textureCanvas = new Canvas(textureBitmap);
                drawer.onDraw(textureCanvas, strokePaint, fillPaint);

                return assetManager.createTexture(textureBitmap);
            } finally {
                textureBitmap.recycle();
            }
        }

        private static int computeKey(final PenStyle penStyle, final BrushStyle brushStyle) {
            // The key is pen hash × 31 + brush hash with int overflow wrapping, so style pairs
            // whose hashes combine to the same key share one texture.
            return penStyle.hashCode() * 31 + brushStyle.hashCode();
        }

        @SuppressWarnings("unchecked")
        ITexture2D getTexture(final IAssetManager2D assetManager, final PenStyle penStyle, final BrushStyle brushStyle) {
            final int hashCode = computeKey(penStyle, brushStyle);

            // A texture is created on the first request for a key and reused for every later
            // request with that key.
            ITexture2D texture = (ITexture2D) textures.get(hashCode);
            if (texture == null) {
                texture = createTexture(assetManager, penStyle, brushStyle);
                textures.put(hashCode, texture);
            }

            return texture;
        }

        @Override
        public void dispose() {
            tryDispose(textures);
        }
    }

    private final ISpritePointMarkerDrawer drawer;

    /**
     * Key under which this marker's TextureCache is stored in the asset manager.
     */
    private final ResourceId textureId = new ResourceId();

    public SpritePointMarker(final ISpritePointMarkerDrawer drawer) {
        Guard.notNull(drawer, "callback");

        this.drawer = drawer;
    }

    private TextureCache getOrCreateTextureCache(final IAssetManager2D assetManager, final ResourceId textureId, final int width, final int height) {
        TextureCache textureCache = AssetManagerUtil.tryGetResource(assetManager, textureId, TextureCache.class);
        // A cache built for another size is disposed and replaced, so resizing the marker drops
        // every texture made at the old size.
        if(textureCache == null || textureCache.width != width || textureCache.height != height) {
            assetManager.disposeResource(textureId);

            textureCache = new TextureCache(width, height, drawer);
            assetManager.storeResource(textureId, textureCache);
        }

        return textureCache;
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle penStyle, BrushStyle brushStyle, float scale, float[] positions, int positionsOffset, int positionsLength) {
        final int width = getWidth();
        final int height = getHeight();

        final ITexture2D texture = getOrCreateTextureCache(assetManager, textureId, width, height).
                getTexture(assetManager, penStyle, brushStyle);

        renderContext.save();
        // Shifts by half the marker size, for example (−5, −5) for a 10×10 marker, before drawing
        // the sprites. save and restore keep the shift from reaching later drawing.
        renderContext.translate(-(float) width / 2, -(float) height / 2);
        renderContext.drawSprites(texture, positions, positionsOffset, positionsLength, scale);
        renderContext.restore();
    }
}

/*
 * Checks that a RenderSurface without a valid license never calls its renderer's onDraw, and that
 * CanvasRenderContext.clear wipes an attached canvas.
 */
package com.ixvevio.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
public class LicenseCheckTest {
    /**
     * Set by the test renderer's onDraw, so it shows whether the surface ever handed a frame to
     * the renderer.
     */
    private boolean drawn;

    @Test
    public void withoutKeyTheSurfaceDrawsNothing() {
        // The test relies on no license being valid and on the 2D feature being absent.
        assertFalse(Credentials.isLicenseValid());
        assertFalse(Credentials.hasFeature(Credentials.FEATURE_2D));

        final RenderSurface surface = new RenderSurface(RuntimeEnvironment.getApplication());
        surface.setRenderer(new IRenderSurfaceRenderer() {
            @Override public void onSurfaceAttached(IRenderSurface renderSurface) { }
            @Override public void onSurfaceDetached(IRenderSurface renderSurface) { }
            @Override public void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight) { }
            @Override public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) { drawn = true; }
        });
        // The surface is laid out at 100 by 100 and drawn onto a bitmap of the same size, which
        // gives it a real size and a canvas to draw into.
        surface.layout(0, 0, 100, 100);
        surface.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));

        assertFalse(drawn);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void clearingACanvasWithContentLeavesItTransparent() {
        // Native graphics mode makes getPixel return what was actually drawn, and the bitmap
        // starts fully red.
        final Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        final CanvasRenderContext context = new CanvasRenderContext();
        context.attachCanvas(canvas, 10, 10);
        // Clear must remove the red and leave a fully transparent pixel rather than a painted
        // background.
        context.clear();
        assertEquals(Color.TRANSPARENT, bitmap.getPixel(5, 5));
    }
}

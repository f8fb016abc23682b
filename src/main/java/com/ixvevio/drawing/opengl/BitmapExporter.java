/*
 * Renders one drawable into a bitmap supplied by the caller. Each call creates a new Canvas render
 * context and asset manager and releases both before returning.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.common.IDrawable;

/**
 * Draws a drawable into a bitmap through the Canvas backend, with resources used for this export
 * only.
 */
final class BitmapExporter {
    private BitmapExporter() {
    }

    static void exportToBitmap(Bitmap target, IDrawable drawable) {
        final CanvasRenderContext renderContext = new CanvasRenderContext();
        final CanvasAssetManager assetManager = new CanvasAssetManager();
        try {
            // The Canvas draws straight into target, sized to the target's width and height.
            renderContext.attachCanvas(new Canvas(target), target.getWidth(), target.getHeight());
            drawable.onDraw(renderContext, assetManager);
        } finally {
            // This runs even if onDraw throws: the canvas is detached before the context is
            // disposed, and the asset manager is disposed last.
            renderContext.detachCanvas();
            renderContext.dispose();
            assetManager.dispose();
        }
    }
}

/*
 * Shows a drawable on a GLSurfaceView by painting it into an ARGB bitmap through the Canvas render
 * context, then drawing that bitmap as one texture over the whole viewport. onSurfaceCreated
 * builds the shader program, texture and blending; onSurfaceChanged sizes the bitmap; onDrawFrame
 * repaints, uploads and draws. Before onSurfaceChanged has run, or after releaseResources, a frame
 * only clears the screen.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;

import com.ixvevio.drawing.canvas.CanvasAssetManager;
import com.ixvevio.drawing.canvas.CanvasRenderContext;
import com.ixvevio.drawing.common.IDrawable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders each frame by drawing the drawable into a bitmap through the Canvas backend and showing
 * that bitmap as one full-surface texture. All methods run on the GL thread.
 */
final class MyGLRenderer implements GLSurfaceView.Renderer {
    /**
     * Passes clip-space positions through unchanged and hands the texture coordinate on to the
     * fragment shader.
     */
    private static final String VERTEX_SHADER =
            "attribute vec2 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "  vTexCoord = aTexCoord;\n"
            + "}\n";
    private static final String FRAGMENT_SHADER =
            "precision mediump float;\n"
            + "uniform sampler2D uTexture;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "  gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    // x, y, u, v of a full-surface triangle strip; v runs downwards because bitmap rows start at the top
    private static final float[] QUAD = {
            -1f, -1f, 0f, 1f,
            1f, -1f, 1f, 1f,
            -1f, 1f, 0f, 0f,
            1f, 1f, 1f, 0f
    };

    private final IDrawable drawable;
    /**
     * Reused every frame: it is attached to the bitmap's canvas for the draw and detached
     * afterwards.
     */
    private final CanvasRenderContext renderContext = new CanvasRenderContext();
    /**
     * Kept across frames, unlike the per-call manager in BitmapExporter, and disposed only by
     * releaseResources.
     */
    private final CanvasAssetManager assetManager = new CanvasAssetManager();
    private final FloatBuffer quad;

    /**
     * bitmap and canvas are replaced together on each size change, and a null bitmap means no
     * frame can be drawn.
     */
    private Bitmap bitmap;
    private Canvas canvas;
    /**
     * GL object names, where 0 means none; releaseResources depends on this.
     */
    private int program;
    private int texture;

    MyGLRenderer(IDrawable drawable) {
        this.drawable = drawable;
        // GL reads vertex arrays from outside the Java heap, so the buffer must be direct and in
        // native byte order; 16 floats take 64 bytes.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewinding after put makes reads start at the first vertex.
        quad.put(QUAD).position(0);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);

        final int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        texture = textures[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Linear filtering without mipmaps, plus clamp-to-edge wrapping, is what OpenGL ES 2.0
        // allows for non-power-of-two textures such as a bitmap the size of the screen.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);

        // bitmaps hold premultiplied alpha
        GLES20.glEnable(GLES20.GL_BLEND);
        // The source color is already scaled by alpha, so it is added at full weight and only the
        // destination is scaled by one minus source alpha.
        GLES20.glBlendFunc(GLES20.GL_ONE, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    private static int loadShader(int type, String source) {
        final int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        // The old bitmap is recycled before a new one the size of the surface replaces it.
        if (bitmap != null) bitmap.recycle();
        // createBitmap rejects a width or height of zero, so a collapsed surface still gets a 1 by
        // 1 bitmap.
        bitmap = Bitmap.createBitmap(Math.max(width, 1), Math.max(height, 1), Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public void onDrawFrame(GL10 gl) {
        GLES20.glClearColor(0f, 0f, 0f, 0f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (bitmap == null) return;

        // The bitmap still holds the previous frame's pixels, so it is erased before drawing.
        bitmap.eraseColor(Color.TRANSPARENT);
        renderContext.attachCanvas(canvas, bitmap.getWidth(), bitmap.getHeight());
        try {
            drawable.onDraw(renderContext, assetManager);
        } finally {
            // Detached even when onDraw throws; the exception then skips the upload and draw
            // below.
            renderContext.detachCanvas();
        }

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Uploads the whole bitmap every frame, sizing the texture storage to match the bitmap.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        GLES20.glUseProgram(program);
        final int position = GLES20.glGetAttribLocation(program, "aPosition");
        final int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // A stride of 16 bytes is one x, y, u, v vertex; position 0 starts at x, y and position 2
        // starts at u, v.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
        // The four strip vertices form two triangles covering clip space -1..1, which is the full
        // viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }

    /**
     * Frees the GL objects and the frame bitmap; the renderer can start again from onSurfaceCreated.
     */
    void releaseResources() {
        // Names are checked against 0 and then reset, so a second call does not delete the same
        // objects again.
        if (texture != 0) GLES20.glDeleteTextures(1, new int[]{texture}, 0);
        if (program != 0) GLES20.glDeleteProgram(program);
        texture = 0;
        program = 0;
        if (bitmap != null) bitmap.recycle();
        // While bitmap is null, onDrawFrame only clears the screen until onSurfaceChanged runs
        // again.
        bitmap = null;
        canvas = null;
        assetManager.dispose();
    }
}

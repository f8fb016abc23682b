/*
 * Drives a renderer from its own EGL thread, tied to the lifecycle of a TextureView's
 * SurfaceTexture. When the texture becomes available, a RenderThread is created and started. Size
 * changes and render requests are handed to it as flags set under its monitor, and its loop waits
 * on that monitor. On destruction the handler signals the thread and joins it, so EGL teardown has
 * finished before true is returned to the view. The thread field is the only handle the callbacks
 * share.
 */
package com.ixvevio.drawing.opengl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.view.TextureView;

/**
 * Runs the renderer on its own EGL thread while the TextureView's surface exists; a frame is drawn
 * on each requestRender and after a size change.
 */
final class SurfaceTextureHandler implements TextureView.SurfaceTextureListener {
    private final MyGLRenderer renderer;
    /**
     * Non-null only between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; resize and
     * render calls outside that window are dropped.
     */
    private RenderThread thread;

    SurfaceTextureHandler(MyGLRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // The new thread starts with sizeChanged and renderRequested both true, so its first pass
        // calls onSurfaceChanged with this width and height and draws one frame without any
        // request.
        thread = new RenderThread(surfaceTexture, width, height);
        thread.start();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        if (thread != null) thread.resize(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // the EGL surface must be gone before the texture is released
        if (thread != null) thread.finish();
        thread = null;
        // True lets the TextureView release the SurfaceTexture itself; finish() has already joined
        // the thread, so the EGL window surface built on it is destroyed by then.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    void requestRender() {
        // The field is read once, so the null check and the call see the same thread object.
        final RenderThread current = thread;
        if (current != null) current.requestRender();
    }

    private final class RenderThread extends Thread {
        private final SurfaceTexture surfaceTexture;
        private int width;
        private int height;
        /**
         * Starts true so the first loop pass applies the initial size instead of waiting.
         */
        private boolean sizeChanged = true;
        private boolean renderRequested = true;
        /**
         * Written only under the monitor; once set, the loop exits at its next check, even with a
         * request or resize still pending.
         */
        private boolean finished;

        RenderThread(SurfaceTexture surfaceTexture, int width, int height) {
            super("IxveVioGLThread");
            this.surfaceTexture = surfaceTexture;
            this.width = width;
            this.height = height;
        }

        synchronized void requestRender() {
            renderRequested = true;
            // Wakes the loop if it is blocked in wait(); a request that arrives while a frame is
            // being drawn stays set and causes one more frame.
            notifyAll();
        }

        synchronized void resize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeChanged = true;
            notifyAll();
        }

        void finish() {
            synchronized (this) {
                finished = true;
                notifyAll();
            }
            try {
                // Blocks the caller until run has passed through its finally block. If the caller
                // is interrupted, the interrupt flag is restored and the method returns without
                // waiting any further.
                join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        @Override
        public void run() {
            final EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            final int[] version = new int[2];
            // The major version goes to index 0 and the minor version to index 1 of the same
            // array.
            EGL14.eglInitialize(display, version, 0, version, 1);
            final int[] attributes = {
                    EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE
            };
            final EGLConfig[] configs = new EGLConfig[1];
            final int[] configCount = new int[1];
            // Asks for at most one RGBA 8-bit config that supports OpenGL ES 2; configs[0] is then
            // used for both the context and the window surface.
            EGL14.eglChooseConfig(display, attributes, 0, configs, 0, 1, configCount, 0);
            final EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                    new int[]{EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE}, 0);
            final EGLSurface surface = EGL14.eglCreateWindowSurface(display, configs[0], surfaceTexture, new int[]{EGL14.EGL_NONE}, 0);
            // The context must be current on this thread before the renderer makes any GL call
            // below.
            EGL14.eglMakeCurrent(display, surface, surface, context);
            try {
                // The renderer callbacks get null for their GL10 and EGLConfig arguments.
                renderer.onSurfaceCreated(null, null);
                while (true) {
                    final int frameWidth;
                    final int frameHeight;
                    final boolean resized;
                    synchronized (this) {
                        while (!finished && !renderRequested && !sizeChanged) wait();
                        // Finishing wins over pending work, so a resize that arrives together with
                        // finish() is never drawn.
                        if (finished) break;
                        // Size and flags are copied and cleared inside the lock, so a resize
                        // arriving during drawing sets sizeChanged again and triggers another
                        // frame with the newer size.
                        frameWidth = width;
                        frameHeight = height;
                        resized = sizeChanged;
                        sizeChanged = false;
                        renderRequested = false;
                    }
                    // onSurfaceChanged runs only when the size changed since the last frame; every
                    // pass draws and swaps.
                    if (resized) renderer.onSurfaceChanged(null, frameWidth, frameHeight);
                    renderer.onDrawFrame(null);
                    EGL14.eglSwapBuffers(display, surface);
                }
            } catch (InterruptedException ignored) {
            } finally {
                // Runs on both break and interrupt. Renderer resources are released while the
                // context is still current; then the context is unbound before the surface and
                // context are destroyed, and the thread's EGL state is released last.
                renderer.releaseResources();
                EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
                EGL14.eglDestroySurface(display, surface);
                EGL14.eglDestroyContext(display, context);
                EGL14.eglReleaseThread();
            }
        }
    }
}

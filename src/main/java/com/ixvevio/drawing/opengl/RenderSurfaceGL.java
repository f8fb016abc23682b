/*
 * A GLSurfaceView surface that draws on demand with an OpenGL ES 2 context. Frames flow from the
 * GL renderer to an inner drawable, which forwards them to the client renderer only when the
 * licence check passed, logging any exception. The client renderer is also told about attach,
 * detach and size changes. Rendering resumes when the view is attached to a window and pauses when
 * it is detached. When the surface is destroyed, GL resources are released on the GL thread.
 */
package com.ixvevio.drawing.opengl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;

public class RenderSurfaceGL extends GLSurfaceView implements IRenderSurface {
    /**
     * Built before glRenderer, which wraps it; both exist before init hands glRenderer to
     * GLSurfaceView.
     */
    private final IDrawable drawable = new RenderSurfaceGLDrawable(this);
    private final MyGLRenderer glRenderer = new MyGLRenderer(drawable);
    /**
     * The client renderer for surface events and draw calls; while it is null nothing is drawn.
     */
    private IRenderSurfaceRenderer renderer;
    /**
     * Set only by the license validator in init; while false, the drawable skips every draw.
     */
    private boolean licensed;

    public RenderSurfaceGL(Context context) {
        super(context);
        init();
    }

    public RenderSurfaceGL(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Context version and config chooser must be set before setRenderer, because GLSurfaceView
        // rejects both once a renderer is set.
        setEGLContextClientVersion(2);
        // Eight bits for each color channel and for alpha, a 16-bit depth buffer and no stencil
        // buffer.
        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        // Matches the surface's pixel format to the RGBA config chosen above.
        getHolder().setFormat(PixelFormat.RGBA_8888);
        setRenderer(glRenderer);
        // Must follow setRenderer, as GLSurfaceView requires; from then on frames are drawn only
        // when requestRender is called, which invalidateElement does.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        // Runs once per surface, after GL setup, and fixes the licensed flag.
        new RenderSurfaceGLLicenseValidator().validate(this);
    }

    @Override
    public final View getView() {
        return this;
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable destination) {
        return ViewUtil.translatePoint(this, point, destination);
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect dst, IHitTestable object) {
        return ViewUtil.getBoundsRelativeTo(this, object, dst);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF dst, IHitTestable object) {
        return ViewUtil.getBoundsRelativeTo(this, object, dst);
    }

    @Override
    public final boolean supportsTransparency() {
        // Always false here, whereas GLTextureView reports true.
        return false;
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        // A swap notifies the old renderer of detachment before the new one of attachment; passing
        // the current renderer again sends no events.
        if (this.renderer != renderer) {
            if (this.renderer != null) {
                this.renderer.onSurfaceDetached(this);
            }

            this.renderer = renderer;

            if (this.renderer != null) {
                this.renderer.onSurfaceAttached(this);
            }
        }
    }

    @Override
    public void exportToBitmap(Bitmap bitmap) {
        // Shares the on-screen drawable, so the license and renderer checks apply to exported
        // bitmaps too.
        BitmapExporter.exportToBitmap(bitmap, drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Size changes that happen before a renderer is set are not replayed when one is attached
        // later.
        if (renderer != null) {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable parent) {
        return ViewUtil.isPointWithinBounds(this, x, y, parent);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the GL thread on attach, so the host does not need to forward activity lifecycle
        // calls.
        onResume();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Pauses before the superclass handles detachment, the reverse of the order used on
        // attach.
        onPause();
        super.onDetachedFromWindow();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // release GL resources on the GL thread before the surface goes away
        queueEvent(new Runnable() {
            @Override
            public void run() {
                // Runs on the GL thread, where the renderer's GL context is available.
                glRenderer.releaseResources();
            }
        });

        super.surfaceDestroyed(surfaceHolder);
    }

    @Override
    public void invalidateElement() {
        // Schedules one frame; with the on-demand render mode set in init, nothing is redrawn
        // without this call.
        requestRender();
    }

    /**
     * Reads the surface's renderer and licensed flag on every draw, so a renderer swap takes
     * effect on the next frame.
     */
    private static final class RenderSurfaceGLDrawable implements IDrawable {
        private final RenderSurfaceGL surface;

        private RenderSurfaceGLDrawable(final RenderSurfaceGL surface) {
            this.surface = surface;
        }

        @Override
        public final void onDraw(IRenderContext2D d, IAssetManager2D p) {
            // Copied to a local so the null check and the call use the same reference even if
            // setRenderer replaces it in between.
            final IDrawable renderer = surface.renderer;
            if (renderer != null && surface.licensed) {
                try {
                    renderer.onDraw(d, p);
                } catch (Exception e) {
                    // Exceptions from the client renderer are logged and swallowed, so they never
                    // reach the GL renderer.
                    IxveVioDebugLogger.instance().handleException(e);
                }
            }
        }
    }

    /**
     * Writes the result of the 2D feature license check into the surface's private flag; receivers
     * of other types are ignored.
     */
    private static final class RenderSurfaceGLLicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object receiver) {
            if (receiver instanceof RenderSurfaceGL) {
                final RenderSurfaceGL surface = (RenderSurfaceGL)receiver;
                surface.licensed = isLicenseValid() && hasFeature(FEATURE_2D);
            }
        }
    }
}

/*
 * A transparent TextureView that renders through OpenGL. The view's surface texture listener
 * drives a GL renderer, which calls an inner drawable; that drawable forwards each frame to the
 * current client renderer, but only when the license check passed. The client renderer is also
 * told about attach, detach and size changes. invalidateElement requests a new frame through the
 * listener, and hit testing and bounds are delegated to ViewUtil.
 */
package com.ixvevio.drawing.opengl;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.TextureView;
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

public class GLTextureView extends TextureView implements IRenderSurface {
    /**
     * Field initializers run in this order before init: the drawable is wrapped by the GL
     * renderer, and the renderer by the listener, so all three exist when init registers the
     * listener.
     */
    private final IDrawable drawable = new GLTextureViewDrawable(this);
    private final MyGLRenderer glRenderer = new MyGLRenderer(drawable);
    private final SurfaceTextureHandler textureListener = new SurfaceTextureHandler(glRenderer);
    /**
     * Receives surface events and draw calls; while it is null nothing is drawn.
     */
    private IRenderSurfaceRenderer renderer;
    /**
     * Set only by the license validator in init; while false, the drawable skips every draw.
     */
    private boolean licensed;

    public GLTextureView(Context context) {
        super(context);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public GLTextureView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        // Non-opaque so the view composites over what lies behind it, consistent with
        // supportsTransparency returning true.
        setOpaque(false);
        setSurfaceTextureListener(textureListener);
        // Runs once per view, at the end of construction, and fixes the licensed flag.
        new TextureViewLicenseValidator().validate(this);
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
        return true;
    }

    @Override
    public void setRenderer(IRenderSurfaceRenderer renderer) {
        // A swap notifies the old renderer of detachment before the new one of attachment; passing
        // the current renderer again, including null over null, sends no events.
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
        // Uses the same drawable as on-screen rendering, so the licence and renderer checks also
        // apply to exported bitmaps.
        BitmapExporter.exportToBitmap(bitmap, drawable);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Size changes that happen while no renderer is set are not replayed when a renderer is
        // attached later.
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
    public void invalidateElement() {
        // Asks the surface texture listener to render a frame instead of invalidating the view.
        textureListener.requestRender();
    }

    /**
     * Reads the view's renderer and licensed flag on every draw, so a renderer swap takes effect
     * on the next frame.
     */
    private static final class GLTextureViewDrawable implements IDrawable {
        private final GLTextureView view;

        private GLTextureViewDrawable(final GLTextureView view) {
            this.view = view;
        }

        @Override
        public final void onDraw(IRenderContext2D d, IAssetManager2D p) {
            // Copied to a local so the null check and the call use the same reference even if
            // setRenderer replaces it in between.
            final IDrawable renderer = view.renderer;
            if (renderer != null && view.licensed) {
                try {
                    renderer.onDraw(d, p);
                } catch (Exception e) {
                    // Exceptions from the client renderer are logged and swallowed, so a failing
                    // draw never propagates into the GL renderer.
                    IxveVioDebugLogger.instance().handleException(e);
                }
            }
        }
    }

    /**
     * Writes the result of the 2D feature licence check straight into the view's private flag;
     * receivers of other types are left untouched.
     */
    private static final class TextureViewLicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object receiver) {
            if (receiver instanceof GLTextureView) {
                final GLTextureView view = (GLTextureView)receiver;
                view.licensed = isLicenseValid() && hasFeature(FEATURE_2D);
            }
        }
    }
}

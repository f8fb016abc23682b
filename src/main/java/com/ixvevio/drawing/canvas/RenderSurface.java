/*
 * Android view that hands its drawing to a pluggable renderer. On each draw it wraps the system
 * Canvas in a CanvasRenderContext and passes it, with a CanvasAssetManager, to the renderer. This
 * happens only when a renderer is set and the license check run at construction succeeded. In
 * layout editors the renderer draws through a region wrapper; at runtime it draws directly.
 * Renderer attach, detach and size changes are forwarded, and hit testing is delegated to
 * ViewUtil.
 */
package com.ixvevio.drawing.canvas;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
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
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

public class RenderSurface extends View implements IRenderSurface
{
    /**
     * Sets the surface's licensed flag, which needs both a valid license and the 2D feature.
     * Objects that are not a RenderSurface are ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider
    {
        @Override
        public void validate(final Object licensingEntity)
        {
            if(licensingEntity instanceof RenderSurface)
            {
                final RenderSurface renderSurface = (RenderSurface) licensingEntity;
                renderSurface.licensed = Credentials.isLicenseValid() && Credentials.hasFeature(Credentials.FEATURE_2D);
            }
        }
    };
    
    /**
     * Runtime drawable that reads the surface's renderer at draw time, so a later setRenderer
     * takes effect without rebuilding it.
     */
    private static class SurfaceDrawable implements IDrawable
    {
        private final RenderSurface surface;

        SurfaceDrawable(final RenderSurface surface)
        {
            this.surface = surface;
        }

        @Override
        public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager)
        {
            surface.renderer.onDraw(renderContext, assetManager);
        }
    };
    
    /**
     * Edit-mode drawable that routes the renderer through a RegionRenderContextWrapper bounded by
     * the view's position in its parent. It reuses the same Rect and wrapper on every draw.
     */
    private static class RegionSurfaceDrawable implements IDrawable
    {
        private final RegionRenderContextWrapper regionWrapper = new RegionRenderContextWrapper();
        private final RenderSurface surface;
        private final Rect clipRect = new Rect();

        RegionSurfaceDrawable(final RenderSurface surface)
        {
            this.surface = surface;
        }

        @Override
        public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager)
        {
            final RenderSurface s = surface;
            // These coordinates are relative to the parent, so a view at 10,20 sized 100x50 gives
            // the region 10,20 to 110,70.
            clipRect.set(s.getLeft(), s.getTop(), s.getRight(), s.getBottom());
            
            regionWrapper.onBeginDrawing(renderContext, clipRect, false);
            
            surface.renderer.onDraw(regionWrapper, assetManager);
            regionWrapper.onEndDrawing();
        }
    };
    
    private final CanvasRenderContext renderContext = new CanvasRenderContext();
    private final CanvasAssetManager assetManager = new CanvasAssetManager();
    private final IDrawable drawable;
    
    private IRenderSurfaceRenderer renderer;
    
    /**
     * Starts false and is set only by LicenseValidator during construction; while it is false,
     * onDraw draws nothing.
     */
    private boolean licensed;
    
    public RenderSurface(final Context context)
    {
        super(context);
        // isInEditMode is true inside layout tools, so the region-based drawable is chosen there.
        // The choice is fixed for the view's lifetime.
        drawable = isInEditMode() ? new RegionSurfaceDrawable(this) : new SurfaceDrawable(this);
        checkLicense();
    }

    public RenderSurface(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        drawable = isInEditMode() ? new RegionSurfaceDrawable(this) : new SurfaceDrawable(this);
        checkLicense();
    }

    public RenderSurface(final Context context, final AttributeSet attrs, final int defStyle)
    {
        super(context, attrs, defStyle);
        drawable = isInEditMode() ? new RegionSurfaceDrawable(this) : new SurfaceDrawable(this);
        checkLicense();
    }
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RenderSurface(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        drawable = isInEditMode() ? new RegionSurfaceDrawable(this) : new SurfaceDrawable(this);
        checkLicense();
    }

    @Override
    public final View getView()
    {
        return this;
    }
    
    private void checkLicense()
    {
        new LicenseValidator().validate(this);
    }

    @Override
    public final boolean supportsTransparency()
    {
        return true;
    }
    
    /**
     * View.draw paints the background and calls onDraw, so the export is subject to the same
     * renderer and license checks as on-screen drawing.
     */
    @Override
    public void exportToBitmap(final Bitmap bitmap)
    {
        final Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);
    }

    @Override
    public final boolean getBoundsRelativeTo(final Rect outRect,
            final IHitTestable relativeTo)
    {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }
    
    @Override
    public final boolean getBoundsRelativeTo(final RectF outRect,
                                             final IHitTestable relativeTo)
    {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, outRect);
    }

    @Override
    public void invalidateElement()
    {
        this.postInvalidate();
    }

    @Override
    public final boolean isPointWithinBounds(final float x,
            final float y)
    {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }
    
    @Override
    public final boolean isPointWithinBounds(final float x,
            final float y, final IHitTestable relativeTo)
    {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    protected void onDetachedFromWindow()
    {
        renderContext.dispose();
        assetManager.dispose();
        super.onDetachedFromWindow();
    }
    
    @Override
    protected final void onDraw(final Canvas canvas)
    {
        // Both checks run on every frame, so the view stays blank until a renderer is set and
        // stays blank if the license check failed.
        if (renderer != null && licensed)
        {
            try
            {
                // The canvas is attached for each frame with the current view size and is always
                // detached in finally, even if the renderer throws. Exceptions are logged, not
                // rethrown, so they do not reach the view system.
                renderContext.attachCanvas(canvas, getWidth(), getHeight());
                drawable.onDraw(renderContext, assetManager);
            }
            catch (final Exception e)
            {
                IxveVioDebugLogger.instance().handleException(e);
            }
            finally
            {
                renderContext.detachCanvas();
            }
        }
    }

    /**
     * Size changes are forwarded only when a renderer is set; a renderer set later gets no call
     * for the current size.
     */
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        
        if (renderer != null)
        {
            renderer.onSurfaceSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Setting the same renderer again does nothing. Otherwise the old renderer is told it was
     * detached before the new one is stored and told it was attached; passing null clears the
     * renderer.
     */
    @Override
    public void setRenderer(final IRenderSurfaceRenderer newRenderer)
    {
        if (renderer != newRenderer)
        {
            final IRenderSurfaceRenderer oldRenderer = renderer;
            
            if (oldRenderer != null)
            {
                oldRenderer.onSurfaceDetached(this);
            }
            
            renderer = newRenderer;
            
            if (renderer != null)
            {                
                renderer.onSurfaceAttached(this);
            }
        }
    }

    @Override
    public final boolean translatePoint(final PointF point,
            final IHitTestable relativeTo)
    {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }
}

/*
 * Android view group base for chart surfaces that combines deferred redraws, a per-surface service
 * container and fan-out of touch input to registered dispatchers. Each constructor opens an update
 * suspender and registers services, and onAttachedToWindow disposes that suspender. While
 * getIsSuspended reports true, invalidateElement only marks a redraw as pending, and resumeUpdates
 * later replays it through invalidateRenderSurface, which subclasses implement. Touch and generic
 * motion events go to the superclass first and then to every dispatcher, with the results OR-ed.
 * Hit tests and bounds queries delegate to ViewUtil, with this view as the reference.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.visuals.layout.LayoutableViewGroup;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;
import com.ixvevio.core.utility.touch.MotionEventManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class IxveVioSurfaceBase extends LayoutableViewGroup implements IIxveVioSurfaceBase {

    /**
     * Filled by registerServices during construction and handed out as-is by getServices.
     */
    protected final IServiceContainer services = new ServiceContainer();

    /**
     * Exposed only through getUpdateSuspenderCount; nothing in this class reads or changes it
     * directly.
     */
    private final AtomicInteger updateSuspenderCounter = new AtomicInteger();
    /**
     * Guarded by locking the list itself in add, remove and both dispatch loops.
     */
    private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<IMotionEventDispatcher>();

    private int theme = ThemeManager.DEFAULT_THEME;
    // Keeps updates suspended until the surface is attached to a window
    private IUpdateSuspender updateSuspender;

    // Variables required for invalidateElement() suspension
    private volatile boolean invalidatePending = false;

    /**
     * Called from every constructor after the superclass constructor, so all four construction
     * paths share the same setup.
     */
    private void initialize(Context context) {
        // Held until onAttachedToWindow disposes it, so redraw requests made before the view has a
        // window are deferred.
        updateSuspender = suspendUpdates();
        // Runs inside the base constructor, so an overriding registerServices executes before the
        // subclass's own field initializers.
        registerServices(services, context);
    }

    /**
     * Clears the pending flag in finally, so a redraw that throws is not replayed by a later
     * resumeUpdates.
     */
    private void invalidateNow() {
        try {
            invalidateRenderSurface();
        } finally {
            invalidatePending = false;
        }
    }

    @Override
    public final void addMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        Guard.notNull(dispatcher, "dispatcher");
        synchronized (motionEventDispatchers) {
            motionEventDispatchers.add(dispatcher);
        }
    }

    /**
     * Stores the theme id directly without the equality check that setTheme applies.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        theme = themeProvider.getThemeId();
        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());
    }

    /**
     * Both overloads fill the given rectangle through ViewUtil, relative to this surface.
     */
    @Override
    public final boolean getBoundsRelativeTo(Rect relativeTo, IHitTestable element) {
        return ViewUtil.getBoundsRelativeTo(this, element, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF relativeTo, IHitTestable element) {
        return ViewUtil.getBoundsRelativeTo(this, element, relativeTo);
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final int getTheme() {
        return theme;
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCounter;
    }

    @Override
    public void invalidateElement() {
        // Record a pending invalidate for later
        invalidatePending = true;
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine("IxveVioSurfaceBase", "IsSuspended=true. Ignoring InvalidateElement() call");
            return;
        }

        invalidateNow();
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable element) {
        return ViewUtil.isPointWithinBounds(this, x, y, element);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The field is nulled after disposal, so a later re-attach does nothing here.
        if (updateSuspender != null) {
            updateSuspender.dispose();
            updateSuspender = null;
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // Every dispatcher runs even after one returns true, because |= evaluates both operands;
        // the event counts as handled if the superclass or any dispatcher handled it.
        boolean result = super.onGenericMotionEvent(event);
        // We still want to process all other IMotionEventDispatchers
        synchronized (motionEventDispatchers) {
            final int count = motionEventDispatchers.size();
            for (int i = 0; i < count; i++) {
                final IMotionEventDispatcher dispatcher = motionEventDispatchers.get(i);
                result |= dispatcher.onGenericMotionEvent(event);
            }
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // We still want to process all other IMotionEventDispatchers
        synchronized (motionEventDispatchers) {
            final int count = motionEventDispatchers.size();
            for (int i = 0; i < count; i++) {
                final IMotionEventDispatcher dispatcher = motionEventDispatchers.get(i);
                result |= dispatcher.onTouchEvent(event);
            }
        }
        return result;
    }

    /**
     * Registers this surface under two interfaces and creates a new event aggregator, motion event
     * manager and display metrics transformer for each surface.
     */
    protected void registerServices(IServiceContainer services, Context context) {
        services.registerService(IIxveVioSurfaceBase.class, this);
        services.registerService(IPublishMotionEvents.class, this);
        services.registerService(IEventAggregator.class, new EventAggregator());
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        services.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));
    }

    @Override
    public final void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        synchronized (motionEventDispatchers) {
            motionEventDispatchers.remove(dispatcher);
        }

    }

    @SuppressWarnings("UnusedParameters")
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        if (invalidatePending) {
            invalidateNow();
        }
    }

    /**
     * Does nothing when the id matches the current theme. Otherwise the theme is applied inside a
     * suspension scope that is closed in finally, and any exception is logged rather than thrown.
     */
    public final void setTheme(int theme) {
        if (this.theme != theme) {
            try {
                AutoCloseable suspendScope = suspendUpdates();
                try {
                    ThemeManager.applyTheme(this, theme, getContext());
                } finally {
                    if (suspendScope != null)
                        suspendScope.close();
                }
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public final boolean translatePoint(PointF pointToTranslate, IHitTestable element) {
        return ViewUtil.translatePoint(this, pointToTranslate, element);
    }

    public IxveVioSurfaceBase(Context context) {
        super(context);
        initialize(context);
    }

    public IxveVioSurfaceBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public IxveVioSurfaceBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    public IxveVioSurfaceBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        initialize(context);
    }

    @Override
    public void decrementSuspend() {
    }

    /**
     * Provides the implementation of {@link #invalidateElement()}
     */
    protected abstract void invalidateRenderSurface();

    @Override
    public final View getView() {
        return this;
    }
}

/*
 * Keeps per-series state in smart properties whose change hooks carry the side effects. A
 * visibility change notifies its listeners and requests a redraw. A selection change first applies
 * or discards the selected-series style, then notifies and redraws. Opacity changes go through the
 * shared invalidation callback. Attachment is delegated to the series' own service container,
 * suspendUpdates hands out an UpdateSuspender for this series, and resumeUpdates requests a single
 * redraw when it runs.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Shared state of every series: its own service container (attached to the surface's), visibility,
 * selection with its optional style, opacity and update suspension.
 */
public abstract class RenderableSeriesCore implements IRenderableSeriesCore {
    /**
     * attachTo links this container to the surface's, and isAttached reports the container's
     * state, so the two cannot disagree.
     */
    protected final AttachableServiceContainer services = new AttachableServiceContainer();
    /**
     * Wraps this series; the opacity property is built with it, so setting a new opacity
     * invalidates the element without an override.
     */
    protected final InvalidatableElementCallback invalidateElementCallback = new InvalidatableElementCallback(this);
    protected final PointMarkerContextFactory pointMarkerContextFactory = new PointMarkerContextFactory();

    /**
     * Copy-on-write lists iterate over a snapshot, so a listener may add or remove listeners while
     * being notified without a ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<RenderableSeriesChangeListener> visibleListeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<RenderableSeriesChangeListener> selectedListeners = new CopyOnWriteArrayList<>();
    /**
     * getUpdateSuspenderCount returns this live counter itself, not a copy, so changes made
     * through it are seen here.
     */
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    /**
     * Null means selecting or deselecting changes no styling.
     */
    private IStyle selectedSeriesStyle;

    /**
     * Starts fully opaque at 1.
     */
    protected final SmartPropertyFloat opacityProperty = new NotifiableSmartPropertyFloat(invalidateElementCallback, 1f);
    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(true) {
        @Override
        protected void onPropertyChanged(boolean oldValue, boolean newValue) {
            // Listeners run before the redraw is requested, so a listener can still change state
            // that the redraw then picks up.
            for (RenderableSeriesChangeListener listener : visibleListeners) listener.onChanged(RenderableSeriesCore.this);
            invalidateElement();
        }
    };
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(false) {
        @Override
        protected void onPropertyChanged(boolean oldValue, boolean newValue) {
            // Read once, so the null check and the apply or discard call use the same style.
            final IStyle style = selectedSeriesStyle;
            if (style != null) {
                // The style is applied on selection and discarded on deselection, so it is in
                // effect exactly while the series is selected.
                if (newValue) style.tryApplyStyle(RenderableSeriesCore.this);
                else style.tryDiscardStyle(RenderableSeriesCore.this);
            }
            for (RenderableSeriesChangeListener listener : selectedListeners) listener.onChanged(RenderableSeriesCore.this);
            invalidateElement();
        }
    };

    protected RenderableSeriesCore() {
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
    }

    @Override
    public void detach() {
        this.services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public final void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public final boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public final float getOpacity() {
        return opacityProperty.getValue();
    }

    @Override
    public final void setOpacity(float opacity) {
        opacityProperty.setStrongValue(opacity);
    }

    @Override
    public final IStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    /**
     * A style replaced while the series is selected is discarded before the new one is applied.
     */
    @Override
    public final void setSelectedSeriesStyle(IStyle selectedSeriesStyle) {
        final IStyle oldStyle = this.selectedSeriesStyle;
        // Same instance, including null replaced by null, is a no-op, so an already applied style
        // is not discarded and reapplied.
        if (oldStyle == selectedSeriesStyle) return;
        // Discard only while selected, because a style is only applied then; on an unselected
        // series the old style is simply dropped.
        if (oldStyle != null && getIsSelected()) oldStyle.tryDiscardStyle(this);
        this.selectedSeriesStyle = selectedSeriesStyle;
        // A style set on an already selected series takes effect at once rather than waiting for
        // the next selection change.
        if (selectedSeriesStyle != null && getIsSelected()) selectedSeriesStyle.tryApplyStyle(this);
        invalidateElement();
    }

    @Override
    public final void addIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        // addIfAbsent keeps a listener registered twice from being notified twice; one remove call
        // then unregisters it.
        visibleListeners.addIfAbsent(listener);
    }

    @Override
    public final void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        visibleListeners.remove(listener);
    }

    @Override
    public final void addIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        selectedListeners.addIfAbsent(listener);
    }

    @Override
    public final void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        selectedListeners.remove(listener);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public final void resumeUpdates(IUpdateSuspender suspender) {
        // Requests the redraw whichever suspender is passed in.
        invalidateElement();
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final void decrementSuspend() {
    }
}

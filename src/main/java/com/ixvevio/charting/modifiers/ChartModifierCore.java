/*
 * Holds the state that every modifier shares: a private AttachableServiceContainer, an events
 * group tag, an enabled flag and a flag for receiving handled events. attachTo and detach only
 * forward to that container, and isAttached reports its state. The constructor registers the
 * object in its own container before any subclass constructor runs, so subclasses can add further
 * services to it. Theme, touch and series hooks are empty for subclasses to fill.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.core.utility.touch.ReceiveMotionEventsBase;

public abstract class ChartModifierCore extends ReceiveMotionEventsBase implements IChartModifierCore {
    /**
     * Created per modifier in the constructor; attachment state lives only here.
     */
    protected final AttachableServiceContainer services;
    private String eventsGroupTag;
    private boolean enabled;
    private boolean receiveHandledEvents;

    protected ChartModifierCore() {
        // Defaults to the inherited TAG until setEventsGroupTag changes it; getMasterModifier
        // matches modifiers by this value.
        this.eventsGroupTag = TAG;
        this.services = new AttachableServiceContainer();
        // Modifiers start enabled, while receiveHandledEvents keeps Java's default of false.
        this.enabled = true;

        services.registerService(IChartModifierCore.class, this);
    }

    /**
     * For example, pointerCount 2 with a one-finger event returns false.
     */
    protected static boolean checkPointerCounter(final MotionEvent event, final int pointerCount) {
        // -1 means any pointer count is accepted
        if (pointerCount == -1) {
            return true;
        } else {
            return event.getPointerCount() == pointerCount;
        }
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        services.attachTo(serviceContainer);
    }

    @Override
    public void detach() {
        services.detach();
    }

    public String getEventsGroupTag() {
        return eventsGroupTag;
    }

    public void setEventsGroupTag(String eventsGroupTag) {
        this.eventsGroupTag = eventsGroupTag;
    }

    public final boolean getIsEnabled() {
        return enabled;
    }

    @Override
    public final void setIsEnabled(boolean value) {
        // Setting the current value again is a no-op, so onIsEnabledChanged fires only on a real
        // change.
        if (enabled == value) {
            return;
        }

        enabled = value;
        onIsEnabledChanged(value);
    }

    /**
     * Receives the new value after the field has already been updated.
     */
    protected void onIsEnabledChanged(boolean isEnabled) {
    }

    public final boolean getReceiveHandledEvents() {
        return receiveHandledEvents;
    }

    public final void setReceiveHandledEvents(boolean receiveHandledEvents) {
        this.receiveHandledEvents = receiveHandledEvents;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public void onTouch(final ModifierTouchEventArgs e) {
    }

    @Override
    public void onGenericMotion(ModifierTouchEventArgs e) {
    }

    public final IServiceContainer getServices() {
        return services;
    }

    public final boolean isAttached() {
        return services.isAttached();
    }

    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> e) {
    }

    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> e) {
    }

    public void onRenderableSeriesDrasticallyChanged() {
    }
}

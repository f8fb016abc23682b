/*
 * Passes chart events on to every modifier it holds. On an attach that asks for event
 * subscription, it subscribes a rendered listener and a resized listener with the container's
 * event aggregator and keeps the returned tokens. Detach uses those tokens to unsubscribe before
 * the base class releases its services. Collection and property change calls arrive with an index
 * that names their source: renderable series, X axes, Y axes, annotations or selected series. Each
 * source goes to its matching helper or forwarding loop.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class ChartModifierCollection extends ChartModifierCollectionBase<IChartModifier> {
    /**
     * Created once per collection, so the same instances are subscribed on each attach; each holds
     * this collection to send messages back into it.
     */
    private final RenderedListener renderedListener = new RenderedListener(this);
    private final ResizedListener resizedListener = new ResizedListener(this);

    /**
     * Set on subscription and read on unsubscription; they stay null when the collection was
     * attached without subscribing.
     */
    private MessageSubscriptionToken renderedToken;
    private MessageSubscriptionToken resizedToken;

    public ChartModifierCollection() {
    }

    /**
     * @param collection - the collection of {@link IChartModifier}s to initialize the collection.
     */
    public ChartModifierCollection(final Collection<IChartModifier> collection) {
        super(collection);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////////////////////////////////////////////

    private void subscribeToEvents(final IServiceContainer services) {
        final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);
        renderedToken = eventAggregator.subscribe(RenderedMessage.class, renderedListener);
        resizedToken = eventAggregator.subscribe(ResizedMessage.class, resizedListener);
    }

    private void unsubscribeFromEvents() {
        // getServices() is read here, so this must run while the base class still holds the
        // container, which is why detach calls it before super.detach().
        final IEventAggregator eventAggregator = getServices().getService(IEventAggregator.class);
        eventAggregator.unsubscribe(renderedToken);
        eventAggregator.unsubscribe(resizedToken);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ChartModifierCollectionBase
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void attachTo(final IServiceContainer services, final boolean subscribeToEvents) {
        // The base call comes first so the container is stored and items are attached before
        // aggregator messages can reach them.
        super.attachTo(services, subscribeToEvents);
        if (subscribeToEvents) {
            subscribeToEvents(services);
        }
    }

    @Override
    public void detach() {
        // The flag is checked before super.detach() resets it to false.
        if (isSubscribedToEvents()) {
            unsubscribeFromEvents();
        }
        super.detach();
    }

    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC PROTECTED METHODS
    ///////////////////////////////////////////////////////////////////////////

    protected final MessageSubscriptionToken getRenderedSubscriptionToken() {
        return renderedToken;
    }

    protected final MessageSubscriptionToken getResizedSubscriptionToken() {
        return resizedToken;
    }

    ///////////////////////////////////////////////////////////////////////////
    // IChartModifier
    ///////////////////////////////////////////////////////////////////////////

    public final void onAnnotationsCollectionChanged(final CollectionChangedEventArgs<IAnnotation> args) {
        // Annotation changes go straight to each modifier rather than through a helper.
        for (IChartModifier item : this) {
            item.onAnnotationsCollectionChanged(args);
        }
    }

    public final void onAnnotationsDrasticallyChanged() {
        for (IChartModifier chartModifier : this) {
            chartModifier.onAnnotationsDrasticallyChanged();
        }
    }

    @Override
    public void onCollectionChanged(final int index, final CollectionChangedEventArgs<?> args) {
        // Index mapping follows the dispatch targets: 0 renderable series, 1 X axes, 2 Y axes, 3
        // annotations, 4 selected series; any other index does nothing.
        switch (index) {
            case 0:
                ChangeListenerHelpers.onRenderableSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                return;
            case 1:
                ChangeListenerHelpers.onXAxesCollectionChanged(this, (CollectionChangedEventArgs) args);
                return;
            case 2:
                ChangeListenerHelpers.onYAxesCollectionChanged(this, (CollectionChangedEventArgs) args);
                return;
            case 3:
                onAnnotationsCollectionChanged((CollectionChangedEventArgs) args);
                return;
            case 4:
                ChangeListenerHelpers.onSelectedSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                return;
        }
    }

    @Override
    public void onPropertyChanged(final int index) {
        // Only indexes 0 through 3 have a drastic-change handler; 4 and any other value do
        // nothing.
        switch (index) {
            case 0:
                ChangeListenerHelpers.onRenderableSeriesDrasticallyChanged(this);
                return;
            case 1:
                ChangeListenerHelpers.onXAxesDrasticallyChanged(this);
                return;
            case 2:
                ChangeListenerHelpers.onYAxesDrasticallyChanged(this);
                return;
            case 3:
                onAnnotationsDrasticallyChanged();
                return;
        }
    }

    public final void onParentSurfaceResized(final ResizedMessage message) {
        // Forwards the message to each modifier in iteration order.
        for (IChartModifier m : this) m.onParentSurfaceResized(message);
    }

    public final void onRenderSurfaceRendered(final RenderedMessage message) {
        // Reached from RenderedListener.handle for each RenderedMessage delivered while
        // subscribed.
        for (IChartModifier m : this) m.onRenderSurfaceRendered(message);
    }

    /**
     * The aggregator calls execute, which goes through handle to the owner's
     * onRenderSurfaceRendered.
     */
    private static class RenderedListener implements Action1<RenderedMessage> {
        private final ChartModifierCollection owner;

        @Override
        public void execute(final RenderedMessage parameter) {
            handle(parameter);
        }

        public void handle(final RenderedMessage parameter) {
            owner.onRenderSurfaceRendered(parameter);
        }

        private RenderedListener(final ChartModifierCollection owner) {
            this.owner = owner;
        }
    }
}

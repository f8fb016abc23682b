/*
 * Pie chart counterpart of the modifier collection. On an attach with subscription, it registers a
 * pie rendered listener and a resized listener with the event aggregator and keeps their tokens.
 * On detach it unsubscribes them before the base class drops the service container. Change calls
 * carry an index naming their source: renderable series, selected series, segments or selected
 * segments. Each source is routed to a helper or to a loop that passes it to every pie modifier.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.messaging.MessageSubscriptionToken;

import java.util.Collection;

public class PieChartModifierCollection extends ChartModifierCollectionBase<IPieChartModifier>
{
    /**
     * The resized listener is the shared package class, which hands this list to a helper; pie
     * render messages come through the nested listener below.
     */
    private final PieRenderedListener pieRenderedListener = new PieRenderedListener(this);
    private final ResizedListener resizedListener = new ResizedListener(this);

    /**
     * Null until subscribeToEvents runs, and read again by unsubscribeFromEvents.
     */
    private MessageSubscriptionToken pieRenderedToken;
    private MessageSubscriptionToken resizedToken;

    public PieChartModifierCollection() { }

    public PieChartModifierCollection(final Collection<IPieChartModifier> collection)
    {
        super(collection);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////////////////////////////////////////////

    private void subscribeToEvents(final IServiceContainer services)
    {
        final IEventAggregator eventAggregator = services.getService(IEventAggregator.class);
        pieRenderedToken = eventAggregator.subscribe(PieChartRenderedMessage.class, pieRenderedListener);
        resizedToken = eventAggregator.subscribe(ResizedMessage.class, resizedListener);
    }

    private void unsubscribeFromEvents()
    {
        // Goes through getServices(), so it must run before super.detach() clears the container;
        // detach keeps that order.
        final IEventAggregator eventAggregator = getServices().getService(IEventAggregator.class);
        eventAggregator.unsubscribe(pieRenderedToken);
        eventAggregator.unsubscribe(resizedToken);
    }

    ///////////////////////////////////////////////////////////////////////////
    // ChartModifierCollectionBase
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void attachTo(final IServiceContainer services, final boolean subscribeToEvents)
    {
        // Base attach runs first, so services and items are in place before messages can arrive.
        super.attachTo(services, subscribeToEvents);
        if (subscribeToEvents) subscribeToEvents(services);
    }

    @Override
    public void detach()
    {
        // isSubscribedToEvents is checked before super.detach() resets the flag.
        if (isSubscribedToEvents()) unsubscribeFromEvents();
        super.detach();
    }

    @Override
    public void onCollectionChanged(final int index, final CollectionChangedEventArgs<?> args)
    {
        // Index mapping: 0 renderable series, 1 selected series, 2 segments, 3 selected segments;
        // other indexes are ignored.
        switch (index)
        {
            case 0:
                ChangeListenerHelpers.onRenderableSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;
            case 1:
                ChangeListenerHelpers.onSelectedSeriesCollectionChanged(this, (CollectionChangedEventArgs) args);
                break;
            case 2:
                onSegmentsCollectionChanged((CollectionChangedEventArgs<IPieSegment>)args);
                break;
            case 3:
                onSelectedSegmentsCollectionChanged((CollectionChangedEventArgs<IPieSegment>)args);
                break;
        }
    }

    @Override
    public void onPropertyChanged(final int index)
    {
        // Only indexes 0 and 2 have a drastic-change handler; 1, 3 and others have no action.
        switch (index)
        {
            case 0:
                ChangeListenerHelpers.onRenderableSeriesDrasticallyChanged(this);
                break;
            case 2:
                onSegmentCollectionDrasticallyChanged();
                break;
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // IChartModifier
    ///////////////////////////////////////////////////////////////////////////

    public final void onPieRenderSurfaceRendered(final PieChartRenderedMessage message)
    {
        // Called by PieRenderedListener for each PieChartRenderedMessage delivered while
        // subscribed.
        for (IPieChartModifier m : this) m.onPieRenderSurfaceRendered(message);
    }

    public final void onSegmentCollectionDrasticallyChanged()
    {
        for (IPieChartModifier chartModifier : this) chartModifier.onSegmentCollectionDrasticallyChanged();
    }

    public final void onSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> args)
    {
        // Segment changes go to each modifier directly rather than through a helper.
        for (IPieChartModifier chartModifier : this) chartModifier.onSegmentsCollectionChanged(args);
    }

    public final void onSelectedSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> args)
    {
        for (IPieChartModifier chartModifier : this) chartModifier.onSelectedSegmentsCollectionChanged(args);
    }

    ///////////////////////////////////////////////////////////////////////////
    // Nested Types
    ///////////////////////////////////////////////////////////////////////////

    private static class PieRenderedListener implements Action1<PieChartRenderedMessage>
    {
        /**
         * Held so the aggregator callback can reach back into this collection.
         */
        private final PieChartModifierCollection owner;

        @Override
        public void execute(final PieChartRenderedMessage parameter)
        {
            // execute is the entry point the aggregator calls; handle does the forwarding.
            handle(parameter);
        }

        public void handle(final PieChartRenderedMessage parameter)
        {
            owner.onPieRenderSurfaceRendered(parameter);
        }

        PieRenderedListener(final PieChartModifierCollection owner)
        {
            this.owner = owner;
        }
    }
}

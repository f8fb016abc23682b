/*
 * Base collection that ties chart modifiers to a service container. Attaching stores the container
 * and records whether motion events are wanted, then attaches every current item. An observer
 * registered in the constructor then keeps items in step: each removed item is detached, and each
 * added item is attached only while the collection is attached. When subscribed, each attached
 * item is also registered with the container's motion event manager against the motion event
 * publisher, and it is unregistered before it is detached.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ChartModifierCollectionCore<T extends IChartModifierCore>
        extends ObservableCollection<T>
        implements IAttachable, IServiceProvider
{
    private IServiceContainer serviceContainer;
    private IPublishMotionEvents motionEvents;

    /**
     * Read by the change observer, so items added before attachTo stay unattached until attachTo
     * attaches them all.
     */
    private boolean attached = false;
    private boolean subscribedToEvents = false;

    ///////////////////////////////////////////////////////////////////////////
    // CONSTRUCTOR
    ///////////////////////////////////////////////////////////////////////////

    protected ChartModifierCollectionCore()
    {
        // The typed empty list lets the no-argument constructor share the observer setup below.
        this(Collections.<T>emptyList());
    }

    /**
     * @param collection - the collection of modifiers to initialize the collection.
     */
    protected ChartModifierCollectionCore(Collection<T> collection)
    {
        super(collection);

        // Reference to this that the anonymous observer uses to read the attached field.
        final ChartModifierCollectionCore core = this;
        final ICollectionObserver observer = new ICollectionObserver()
        {
            @Override
            public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args)
            {
                final List oldItems = args.getOldItems();
                final List newItems = args.getNewItems();

                // Removed items are detached even while the collection is not attached; with
                // subscription off this only calls each item's detach. Old items are handled
                // before new ones, so a replaced item is detached before its successor is
                // attached.
                if (oldItems != null) detachItems(oldItems);
                if (newItems != null && core.attached) attachItems(newItems);
            }
        };

        addObserver(observer);
    }

    ///////////////////////////////////////////////////////////////////////////
    // PRIVATE METHODS
    ///////////////////////////////////////////////////////////////////////////

    private void attachItems(final Collection items)
    {
        for (IChartModifierCore cm : (Collection<IChartModifierCore>) items)
        {
            // Needs serviceContainer, and motionEvents when subscribed, so attachTo sets both
            // before calling this.
            cm.attachTo(serviceContainer);
            if (subscribedToEvents)
            {
                final IMotionEventManager motionEventManager = serviceContainer.getService(IMotionEventManager.class);
                motionEventManager.subscribe(motionEvents, cm);
            }
        }
    }

    private void detachItems(Collection items)
    {
        for (IChartModifierCore cm : (Collection<IChartModifierCore>) items)
        {
            if (subscribedToEvents)
            {
                final IMotionEventManager motionEventManager = serviceContainer.getService(IMotionEventManager.class);
                motionEventManager.unsubscribe(cm);
            }
            cm.detach();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // IAttachable
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public final void attachTo(final IServiceContainer services)
    {
        // Subscribes to events by default.
        attachTo(services, true);
    }

    public void attachTo(final IServiceContainer services, boolean subscribeToEvents)
    {
        this.serviceContainer = services;
        this.attached = true;
        this.subscribedToEvents = subscribeToEvents;
        // Fetched before attachItems, which passes it to the motion event manager for each item.
        this.motionEvents = services.getService(IPublishMotionEvents.class);
        attachItems(this);
    }

    @Override
    public void detach()
    {
        // Items are detached first because detachItems still needs serviceContainer to reach the
        // motion event manager; the fields are cleared only after that.
        detachItems(this);

        motionEvents = null;
        serviceContainer = null;

        attached = false;
        subscribedToEvents = false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // IServiceProvider
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public IServiceContainer getServices()
    {
        return serviceContainer;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }

    ///////////////////////////////////////////////////////////////////////////
    // PUBLIC PROTECTED METHODS
    ///////////////////////////////////////////////////////////////////////////

    protected final boolean isSubscribedToEvents()
    {
        return subscribedToEvents;
    }
}

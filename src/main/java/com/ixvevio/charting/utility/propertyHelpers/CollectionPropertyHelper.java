/*
 * Owns one observer, which onCollectionDrasticallyChanged moves from collection to collection.
 * While a collection is observed, each change detaches the removed items, attaches the added ones,
 * reports to the listener service and invalidates the holder. Subclasses define what attaching and
 * detaching an item means. The holder's services are read on every event, so a holder with none
 * yet gets no attaching and no report, only the invalidation.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.List;

/**
 * Keeps the items of a collection property attached to the holder's services, reports changes to
 * the chart listener service under the category id and invalidates the holder.
 */
public abstract class CollectionPropertyHelper {
    /**
     * Both fields hold the same holder object, seen through its two interfaces.
     */
    private final IServiceProvider serviceProvider;
    private final IInvalidatableElement invalidatableElement;
    protected final int categoryId;

    private final ICollectionObserver observer = new ICollectionObserver() {
        @Override
        public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
            final IServiceContainer services = serviceProvider.getServices();
            // Removed items are detached before added ones are attached. An item in both lists,
            // such as one replaced by itself, therefore ends up attached.
            detachAll(args.getOldItems());
            attachAll(args.getNewItems(), services);
            final IChartListenerService listenerService = getListenerService(services);
            // Reported under categoryId so the listener service can tell which property changed.
            if (listenerService != null) listenerService.onCollectionChanged(categoryId, args);
            invalidatePropertyHolder();
        }
    };

    /**
     * The bound on H forces a single object to provide both the services and the invalidation.
     */
    protected <H extends IServiceProvider & IInvalidatableElement> CollectionPropertyHelper(H holder, int categoryId) {
        this.serviceProvider = holder;
        this.invalidatableElement = holder;
        this.categoryId = categoryId;
    }

    private static IChartListenerService getListenerService(IServiceContainer services) {
        return services != null ? services.getService(IChartListenerService.class) : null;
    }

    private void attachAll(List<?> items, IServiceContainer services) {
        // Without services there is nothing to attach to, so the items stay unattached. Nothing
        // here retries them unless the collection is set again.
        if (items == null || services == null) return;
        for (Object item : items) attachTo(item, services);
    }

    private void detachAll(List<?> items) {
        if (items == null) return;
        for (Object item : items) detach(item);
    }

    /**
     * Used when the whole collection is replaced. The observer leaves the old collection before
     * the old items are detached, then joins the new collection and its items are attached. Either
     * side may be null, for example null as the old collection on the first set.
     */
    public void onCollectionDrasticallyChanged(ObservableCollection<?> oldCollection, ObservableCollection<?> newCollection) {
        final IServiceContainer services = serviceProvider.getServices();
        if (oldCollection != null) {
            oldCollection.removeObserver(observer);
            detachAll(oldCollection);
        }
        if (newCollection != null) {
            newCollection.addObserver(observer);
            attachAll(newCollection, services);
        }
        final IChartListenerService listenerService = getListenerService(services);
        // A replacement is reported as a property change rather than a collection change, since no
        // delta args exist for it.
        if (listenerService != null) listenerService.onPropertyChanged(categoryId);
        invalidatePropertyHolder();
    }

    protected abstract void attachTo(Object item, IServiceContainer services);

    protected abstract void detach(Object item);

    /**
     * Protected so subclasses can change how the holder is invalidated.
     */
    protected void invalidatePropertyHolder() {
        invalidatableElement.invalidateElement();
    }
}

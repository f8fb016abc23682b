/*
 * Extends ArrayList so that each mutating method shown here first changes the ArrayList storage
 * and then sends a CollectionChangedEventArgs describing the change to every registered
 * ICollectionObserver. Each method fills a fresh args object, passes it through notifyObservers
 * and clears it in a finally block. The observer list is guarded by the collection's own monitor,
 * while the element operations themselves take no lock.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public class ObservableCollection<E> extends ArrayList<E> {
    private final ArrayList<ICollectionObserver> observers = new ArrayList<>();

    /**
     * Every notify helper fills its own eventArgs and clears it in finally, so a change made by an
     * observer during the callback cannot mix into or clear the event being delivered.
     */
    private void notifyAdd(Object addedItem, int position) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Add;
            eventArgs.newIndex = position;
            eventArgs.getNewItems().add((E) addedItem);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    private void notifyAddAll(Collection collection, int position) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Add;
            eventArgs.newIndex = position;
            eventArgs.getNewItems().addAll((Collection<E>) collection);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    private void notifyObservers(CollectionChangedEventArgs<E> eventArgs) {
        final ICollectionObserver[] observersCopy;
        final int count;
        // Copies the observers under the lock so callbacks run without holding it, and an observer
        // that adds or removes observers during a callback changes only later notifications.
        synchronized (this) {
            count = observers.size();
            observersCopy = new ICollectionObserver[count];
            observers.toArray(observersCopy);
        }

        // One try wraps the whole loop: if an observer throws, the exception goes to the debug
        // logger and later observers in the snapshot miss this change, which has already been
        // applied.
        try {
            for (int i = 0; i < count; ++i) {
                observersCopy[i].onCollectionChanged(this, eventArgs);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    private void notifyRemove(Object removedItem, int position) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Remove;
            eventArgs.oldIndex = position;
            eventArgs.getOldItems().add((E) removedItem);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    /**
     * Removes from the ArrayList storage first, so observers see the list without the item, and
     * reports its former index.
     */
    private Object removeAt(int index) {
        E removed = super.remove(index);
        notifyRemove(removed, index);
        return removed;
    }

    private boolean removeItem(Object item) {
        // indexOf matches by equals, so with duplicates the first equal element is the one
        // removed.
        final int index = indexOf(item);
        if (index >= 0) {
            removeAt(index);
            return true;
        }

        return false;
    }

    public ObservableCollection() {
    }

    public ObservableCollection(int capacity) {
        super(capacity);
    }

    public ObservableCollection(Collection<? extends E> collection) {
        super(collection);
    }

    @Override
    public void add(int i, E e) {
        super.add(i, e);
        notifyAdd(e, i);
    }

    @Override
    public boolean addAll(int i, Collection<? extends E> collection) {
        final boolean result = super.addAll(i, collection);
        // No event is sent when nothing was inserted, e.g. for an empty collection, since
        // ArrayList.addAll then returns false.
        if (result) {
            notifyAddAll(collection, i);
        }

        return result;
    }

    public final void addObserver(ICollectionObserver<E> observer) {
        if (observer == null)
            throw new NullPointerException("observer == null");

        synchronized (this) {
            ListUtil.safeAddExact(observers, observer);
        }
    }

    @Override
    public void clear() {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Reset;
            // Items are copied before super.clear() because observers would otherwise get an empty
            // list; a Reset is sent even when the list was already empty.
            eventArgs.getOldItems().addAll(this);

            super.clear();

            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public E remove(int i) {
        return (E) removeAt(i);
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        final HashSet<?> set = new HashSet<>(collection);
        // Walks backwards, but removeItem removes the first equal element: [a, b, a] with {a}
        // gives i=2 removing index 0 to leave [b, a], i=1 removing index 1 to leave [b], and i=0
        // keeping b; each removal sends its own Remove event.
        for (int i = size() - 1; i >= 0; --i) {
            E item = get(i);
            if (set.contains(item)) {
                removeItem(item);
            }
        }

        return true;
    }

    public final synchronized void removeObserver(ICollectionObserver<E> observer) {
        observers.remove(observer);
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Remove;
            // Sends one Remove event for the whole range starting at fromIndex; items are gathered
            // first because super.removeRange discards them.
            eventArgs.oldIndex = fromIndex;
            final List<E> oldItems = eventArgs.getOldItems();

            for (int i = fromIndex; i < toIndex; ++i) {
                oldItems.add(get(i));
            }

            super.removeRange(fromIndex, toIndex);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        final HashSet<?> set = new HashSet<>(collection);
        for (int i = size() - 1; i >= 0; --i) {
            E item = get(i);
            if (!set.contains(item)) {
                removeItem(item);
            }
        }

        return true;
    }

    @Override
    public E set(int i, E e) {
        // The replaced value comes from ArrayList.set, so the Replace event carries old and new
        // item at the same index i.
        final E replaced = super.set(i, e);
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();

        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Replace;
            eventArgs.oldIndex = i;
            eventArgs.newIndex = i;
            eventArgs.getOldItems().add(replaced);
            eventArgs.getNewItems().add(e);
            notifyObservers(eventArgs);
        } finally {
            eventArgs.clear();
        }

        return replaced;
    }

    public boolean setAll(Collection<? extends E> collection) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Replace;
            eventArgs.oldIndex = 0;
            eventArgs.getOldItems().addAll(this);
            // super.clear() and super.addAll bypass this class's overrides, so the swap produces
            // one Replace event rather than a Reset followed by an Add.
            super.clear();

            // ArrayList.addAll returns false for an empty collection, so result is false when the
            // list ends up empty, though a Replace is still sent.
            final boolean result = super.addAll(collection);

            eventArgs.getNewItems().addAll(this);
            eventArgs.newIndex = 0;
            notifyObservers(eventArgs);

            return result;
        } finally {
            eventArgs.clear();
        }
    }

    public boolean setAll(List<? extends E> list, Predicate<? super E> filter) {
        final CollectionChangedEventArgs<E> eventArgs = new CollectionChangedEventArgs<>();
        try {
            eventArgs.action = CollectionChangedEventArgs.Action.Replace;
            eventArgs.oldIndex = 0;
            eventArgs.getOldItems().addAll(this);
            super.clear();

            // Copies, in list order, only elements the filter selects; e.g. [1, 2, 3] with an
            // odd-only filter leaves [1, 3] as newItems.
            for (int i = 0, count = list.size(); i < count; ++i) {
                final E e = list.get(i);
                if (filter.select(e)) {
                    super.add(e);
                }
            }

            eventArgs.getNewItems().addAll(this);
            eventArgs.newIndex = 0;
            notifyObservers(eventArgs);

            return true;
        } finally {
            eventArgs.clear();
        }
    }

    @Override
    public boolean remove(Object o) {
        return removeItem(o);
    }

    @Override
    public boolean add(E e) {
        // Captures size() before adding so the event reports the index the item lands at.
        int position = size();
        super.add(e);
        notifyAdd(e, position);

        return true;
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        final int position = size();
        boolean result = super.addAll(collection);
        // Same empty-collection rule as the indexed addAll; position is the old size, where the
        // first new item lands.
        if(result){
            notifyAddAll(collection, position);
        }

        return result;
    }
}

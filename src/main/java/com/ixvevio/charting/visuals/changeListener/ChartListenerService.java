/*
 * Keeps the registered listeners and relays each collection or property change to all of them in
 * the order they were added.
 */
package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Forwards a surface's collection changes to the registered listeners.
 */
public class ChartListenerService implements IChartListenerService {
    /**
     * A copy-on-write list, so a listener may add or remove listeners during a dispatch; each loop
     * iterates a snapshot without ConcurrentModificationException.
     */
    private final CopyOnWriteArrayList<IChartListener> listeners = new CopyOnWriteArrayList<>();

    @Override
    public void addListener(IChartListener listener) {
        // addIfAbsent ignores duplicates, so a listener added twice still gets each event once.
        listeners.addIfAbsent(listener);
    }

    @Override
    public void removeListener(IChartListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void onCollectionChanged(int index, CollectionChangedEventArgs<?> args) {
        for (IChartListener listener : listeners) listener.onCollectionChanged(index, args);
    }

    @Override
    public void onPropertyChanged(int index) {
        for (IChartListener listener : listeners) listener.onPropertyChanged(index);
    }
}

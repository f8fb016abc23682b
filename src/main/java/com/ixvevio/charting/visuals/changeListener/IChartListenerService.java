/*
 * Registers IChartListener instances and relays the two notify calls to them.
 */
package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IChartListenerService {
    void addListener(IChartListener listener);

    void removeListener(IChartListener listener);

    void onCollectionChanged(int index, CollectionChangedEventArgs<?> args);

    void onPropertyChanged(int index);
}

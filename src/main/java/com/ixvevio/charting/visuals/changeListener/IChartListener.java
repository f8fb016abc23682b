package com.ixvevio.charting.visuals.changeListener;

import com.ixvevio.core.observable.CollectionChangedEventArgs;

/**
 * Told about changes of a surface's collections; the index names the collection (0 series, 1 X
 * axes, 2 Y axes, 3 annotations, 4 selected series).
 */
public interface IChartListener {
    void onCollectionChanged(int index, CollectionChangedEventArgs<?> args);

    /**
     * index has the same meaning as in onCollectionChanged.
     */
    void onPropertyChanged(int index);
}

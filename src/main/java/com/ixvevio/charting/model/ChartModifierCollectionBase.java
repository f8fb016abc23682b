package com.ixvevio.charting.model;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.Collection;

/**
 * Modifier collection that also hears about changes to the surface's other collections; the index
 * tells which collection changed.
 */
public abstract class ChartModifierCollectionBase<T extends IChartModifierCore> extends ChartModifierCollectionCore<T> {
    protected ChartModifierCollectionBase() {
        super();
    }

    protected ChartModifierCollectionBase(Collection<T> collection) {
        super(collection);
    }

    /**
     * args use a wildcard because the changed collection may hold any element type.
     */
    public abstract void onCollectionChanged(int index, CollectionChangedEventArgs<?> args);

    public abstract void onPropertyChanged(int index);
}

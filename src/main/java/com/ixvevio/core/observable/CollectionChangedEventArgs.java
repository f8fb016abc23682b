/*
 * Carries the details of a single collection change: the action, the affected items before and
 * after, and their start indexes. Package-private fields let ObservableCollection fill an instance
 * directly, while observers read it through the getters; clear resets everything to the empty,
 * unset state.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.framework.ICleanable;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes one change to an ObservableCollection; the collection fills a new instance for each
 * notification and clears it afterwards, so observers must copy anything they keep.
 */
public final class CollectionChangedEventArgs<E> implements ICleanable {
    public enum Action {
        Add,
        Remove,
        Replace,
        Reset
    }

    private final List<E> oldItems = new ArrayList<>();
    private final List<E> newItems = new ArrayList<>();
    /**
     * Left null until the collection sets it; clear() puts it back to null.
     */
    Action action;
    /**
     * -1 marks an unset index: Add sets only newIndex, Remove only oldIndex, Replace sets both,
     * and Reset leaves both at -1.
     */
    int oldIndex = -1, newIndex = -1;

    @Override
    public void clear() {
        oldItems.clear();
        newItems.clear();
        action = null;
        oldIndex = newIndex = -1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CollectionChangedEventArgs that = (CollectionChangedEventArgs) o;

        return oldIndex == that.oldIndex &&
                newIndex == that.newIndex &&
                oldItems.equals(that.oldItems) &&
                newItems.equals(that.newItems) &&
                action == that.action;
    }

    public final Action getAction() {
        return action;
    }

    public final int getNewIndex() {
        return newIndex;
    }

    /**
     * Returns the live backing list, not a copy, so its contents vanish once the collection clears
     * the args after delivery.
     */
    public final List<E> getNewItems() {
        return newItems;
    }

    public final int getOldIndex() {
        return oldIndex;
    }

    public final List<E> getOldItems() {
        return oldItems;
    }

    @Override
    public int hashCode() {
        int result = oldItems.hashCode();
        result = 31 * result + newItems.hashCode();
        result = 31 * result + action.hashCode();
        result = 31 * result + oldIndex;
        result = 31 * result + newIndex;
        return result;
    }

    @Override
    public String toString() {
        return "CollectionChangedEventArgs{" +
                "oldItems=" + oldItems +
                ", newItems=" + newItems +
                ", action=" + action +
                ", oldIndex=" + oldIndex +
                ", newIndex=" + newIndex +
                '}';
    }
}

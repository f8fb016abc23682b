/*
 * Keeps a read-only list whose element at each index is projectionFunc applied to the source
 * collection's element at that index. It fills itself from the source in setSourceCollection and
 * then observes the source, mirroring each Add, Remove, Replace and Reset. Every public mutator
 * throws UnsupportedOperationException; updates go through super calls into ObservableCollection,
 * which still notify this collection's own observers, so another observer can watch the projection
 * in turn.
 */
package com.ixvevio.core.observable;

import com.ixvevio.core.common.Func1;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.util.Collection;
import java.util.List;

public final class ProjectionCollection<T, TSource> extends ObservableCollection<T> implements ICollectionObserver<TSource> {
    private final Func1<TSource, T> projectionFunc;
    /**
     * Null until setSourceCollection gives it a source; the single-argument constructor leaves the
     * list empty until then.
     */
    private ObservableCollection<TSource> sourceCollection;

    public ProjectionCollection(Func1<TSource, T> projectionFunc) {
        Guard.notNull(projectionFunc, "projectionFunc");
        this.projectionFunc = projectionFunc;
    }

    public ProjectionCollection(ObservableCollection<TSource> sourceCollection, Func1<TSource, T> projectionFunc) {
        this(projectionFunc);
        setSourceCollection(sourceCollection);
    }

    @Override
    public void add(int i, T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean setAll(List<? extends T> list, Predicate<? super T> filter) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(int i, Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public void clear() {
        throw new UnsupportedOperationException("This collection is read only");
    }

    public final ObservableCollection<TSource> getSourceCollection() {
        return sourceCollection;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onCollectionChanged(ObservableCollection<TSource> sender, CollectionChangedEventArgs<TSource> eventArgs) throws Exception {
        // Uses super methods because this class's own overrides throw; it relies on indexes
        // matching the source one to one.
        switch (eventArgs.getAction()) {
            case Add:
                final List<T> projection = ListUtil.select(eventArgs.getNewItems(), projectionFunc);
                // Projects the new items in order and inserts them at the same index they took in
                // the source.
                super.addAll(eventArgs.getNewIndex(), projection);
                break;
            case Remove:
                final int fromIndex = eventArgs.getOldIndex();
                // toIndex counts the removed items from oldIndex: a source removeRange(2, 5) sends
                // oldIndex 2 with 3 items, so indexes 2 to 4 are removed here.
                final int toIndex = eventArgs.getOldIndex() + eventArgs.getOldItems().size();
                super.removeRange(fromIndex, toIndex);
                break;
            case Replace:
                // Only the first new item is projected and stored at oldIndex, matching the
                // single-item event sent by the source's set.
                final TSource newItem = eventArgs.getNewItems().get(0);
                super.set(eventArgs.getOldIndex(), projectionFunc.func(newItem));
                break;
            case Reset:
                super.clear();
                break;
        }
    }

    @Override
    public T remove(int i) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean retainAll(Collection<?> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public T set(int i, T t) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean setAll(Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    public final void setSourceCollection(ObservableCollection<TSource> sourceCollection) {
        // Given the current source, this does nothing, so re-setting the same source does no work.
        if (this.sourceCollection != sourceCollection) {
            if (this.sourceCollection != null) {
                this.sourceCollection.removeObserver(this);
                // Detaches from the old source and empties the projection; passing null leaves it
                // empty and unsubscribed.
                super.clear();
            }

            this.sourceCollection = sourceCollection;

            if (sourceCollection != null) {
                // Projects the current items before subscribing, so later events apply to a list
                // already aligned with the source.
                super.addAll(ListUtil.select(sourceCollection, projectionFunc));
                this.sourceCollection.addObserver(this);
            }
        }
    }

    @Override
    public boolean add(T object) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean addAll(Collection<? extends T> collection) {
        throw new UnsupportedOperationException("This collection is read only");
    }

    @Override
    public boolean remove(Object object) {
        throw new UnsupportedOperationException("This collection is read only");
    }
}

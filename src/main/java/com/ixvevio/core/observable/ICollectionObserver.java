/*
 * Callback for changes to an ObservableCollection; it may throw checked exceptions.
 */
package com.ixvevio.core.observable;

public interface ICollectionObserver<E> {
    void onCollectionChanged(ObservableCollection<E> sender, CollectionChangedEventArgs<E> args) throws Exception;
}

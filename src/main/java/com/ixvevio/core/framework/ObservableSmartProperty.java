/*
 * SmartProperty that forwards each change, with both old and new values, to the nested typed
 * listener; a null listener drops the change.
 */
package com.ixvevio.core.framework;

public class ObservableSmartProperty<T> extends SmartProperty<T> {
    private final IPropertyChangeListener<T> listener;

    public ObservableSmartProperty(IPropertyChangeListener<T> listener) {
        this.listener = listener;
    }

    public ObservableSmartProperty(IPropertyChangeListener<T> listener, T value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(T oldValue, T newValue) {
        if (listener != null) listener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Generic, so the callback receives both values typed as the property's T.
     */
    public interface IPropertyChangeListener<T> {
        void onPropertyChanged(T oldValue, T newValue);
    }
}

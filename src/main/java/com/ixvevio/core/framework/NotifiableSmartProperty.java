/*
 * SmartProperty that reports each change notification to an optional listener without passing old
 * or new values; with a null listener, changes are silent.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartProperty<T> extends SmartProperty<T> {
    private final IPropertyChangeListener listener;

    public NotifiableSmartProperty(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public NotifiableSmartProperty(IPropertyChangeListener listener, T value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(T oldValue, T newValue) {
        if (listener != null) listener.onPropertyChanged();
    }
}

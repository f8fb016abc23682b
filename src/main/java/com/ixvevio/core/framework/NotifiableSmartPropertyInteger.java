/*
 * Integer SmartProperty that signals each change to an argument-free listener, omitting old and
 * new values; a null listener suppresses the signal.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyInteger extends SmartPropertyInteger {
    private final IPropertyChangeListener listener;

    public NotifiableSmartPropertyInteger(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public NotifiableSmartPropertyInteger(IPropertyChangeListener listener, int value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(int oldValue, int newValue) {
        if (listener != null) listener.onPropertyChanged();
    }
}

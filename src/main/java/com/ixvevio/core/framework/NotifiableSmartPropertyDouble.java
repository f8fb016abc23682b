/*
 * Double SmartProperty that passes each change notification to an argument-free listener,
 * discarding both values; a null listener leaves changes unreported.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyDouble extends SmartPropertyDouble {
    private final IPropertyChangeListener listener;

    public NotifiableSmartPropertyDouble(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public NotifiableSmartPropertyDouble(IPropertyChangeListener listener, double value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(double oldValue, double newValue) {
        if (listener != null) listener.onPropertyChanged();
    }
}

/*
 * Boolean SmartProperty that forwards each change notification to an argument-free listener,
 * dropping the old and new values; a null listener turns notification off.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyBoolean extends SmartPropertyBoolean {
    private final IPropertyChangeListener listener;

    public NotifiableSmartPropertyBoolean(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public NotifiableSmartPropertyBoolean(IPropertyChangeListener listener, boolean value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(boolean oldValue, boolean newValue) {
        if (listener != null) listener.onPropertyChanged();
    }
}

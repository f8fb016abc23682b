/*
 * Boolean SmartProperty that hands both the old and new values of each change to its nested
 * listener; a null listener ignores changes.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyBoolean extends SmartPropertyBoolean {
    private final IPropertyChangeListener listener;

    public ObservableSmartPropertyBoolean(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public ObservableSmartPropertyBoolean(IPropertyChangeListener listener, boolean value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(boolean oldValue, boolean newValue) {
        if (listener != null) listener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Separate from the framework's argument-free IPropertyChangeListener; this nested one
     * receives both primitive values.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(boolean oldValue, boolean newValue);
    }
}

/*
 * Integer SmartProperty that passes old and new values of each change to its nested listener; with
 * a null listener nothing is called.
 */
package com.ixvevio.core.framework;

public class ObservableSmartPropertyInteger extends SmartPropertyInteger {
    private final IPropertyChangeListener listener;

    public ObservableSmartPropertyInteger(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public ObservableSmartPropertyInteger(IPropertyChangeListener listener, int value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(int oldValue, int newValue) {
        if (listener != null) listener.onPropertyChanged(oldValue, newValue);
    }

    /**
     * Receives primitive ints, so no boxing occurs on each change.
     */
    public interface IPropertyChangeListener {
        void onPropertyChanged(int oldValue, int newValue);
    }
}

/*
 * Float SmartProperty whose change notifications reach an argument-free listener without the
 * values; passing null for the listener disables them.
 */
package com.ixvevio.core.framework;

public class NotifiableSmartPropertyFloat extends SmartPropertyFloat {
    private final IPropertyChangeListener listener;

    public NotifiableSmartPropertyFloat(IPropertyChangeListener listener) {
        this.listener = listener;
    }

    public NotifiableSmartPropertyFloat(IPropertyChangeListener listener, float value) {
        super(value);
        this.listener = listener;
    }

    @Override
    protected void onPropertyChanged(float oldValue, float newValue) {
        if (listener != null) listener.onPropertyChanged();
    }
}

/*
 * Adapts an IInvalidatableElement into a property change listener, so every notification it
 * receives invalidates that element.
 */
package com.ixvevio.core.framework;

public class InvalidatableElementCallback implements IPropertyChangeListener {
    private final IInvalidatableElement element;

    public InvalidatableElementCallback(IInvalidatableElement element) {
        this.element = element;
    }

    @Override
    public void onPropertyChanged() {
        element.invalidateElement();
    }
}

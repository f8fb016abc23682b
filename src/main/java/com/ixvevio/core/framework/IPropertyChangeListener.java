/*
 * Argument-free notification that some property's value has changed.
 */
package com.ixvevio.core.framework;

public interface IPropertyChangeListener {
    void onPropertyChanged();
}

package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;

/**
 * Owner of a collection property: gives the services its items attach to and is invalidated when
 * the collection changes.
 */
public interface IPropertyHolder extends IServiceProvider, ISuspendable, IInvalidatableElement {
}

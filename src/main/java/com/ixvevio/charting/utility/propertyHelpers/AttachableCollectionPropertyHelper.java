/*
 * Supplies the attach and detach steps of CollectionPropertyHelper by casting each item to
 * IAttachable and forwarding either the services or the detach call to it.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;

/**
 * Collection property whose items are IAttachable.
 */
public class AttachableCollectionPropertyHelper extends CollectionPropertyHelper {
    public <H extends IServiceProvider & IInvalidatableElement> AttachableCollectionPropertyHelper(H holder, int categoryId) {
        super(holder, categoryId);
    }

    /**
     * An item that is not IAttachable throws ClassCastException here, mid-loop, leaving the
     * earlier items of the same change attached.
     */
    @Override
    protected void attachTo(Object item, IServiceContainer services) {
        ((IAttachable) item).attachTo(services);
    }

    @Override
    protected void detach(Object item) {
        ((IAttachable) item).detach();
    }
}

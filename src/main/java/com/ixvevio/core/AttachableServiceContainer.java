package com.ixvevio.core;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.utility.Guard;

/**
 * Implements a AttachableServiceContainer allowing services to be registered and found
 * If services are not found in this local container, then they are passed to the parent container
 *
 */
public final class AttachableServiceContainer extends ServiceContainer implements IAttachable{

    private IServiceContainer parentContainer;
    private boolean attached;

    @Override
    public void attachTo(IServiceContainer parentContainer) {
        // The parent must not be null because lookups dereference it whenever attached is true.
        Guard.notNull(parentContainer, "IServiceContainer should be not null");
        this.parentContainer = parentContainer;
        attached = true;
    }

    @Override
    public void detach() {
        // After detach, only locally registered services are found.
        parentContainer = null;
        attached =false;
    }

    @Override
    public <T> T getService(Class<T> serviceClass) {
        T ret = super.getService(serviceClass);
        // Local registrations win. The parent is asked only on a local miss while attached, and a
        // service registered locally as null also falls through.
        if (ret == null && attached) {
            ret = parentContainer.getService(serviceClass);
        }
        return ret;
    }

    @Override
    public <T> boolean hasService(Class<T> serviceClass) {
        return super.hasService(serviceClass)
                || (attached && parentContainer.hasService(serviceClass));
    }

    @Override
    public boolean isAttached() {
        return attached;
    }
}

/*
 * Attaches or detaches an item only when it implements IAttachable, attaching it to the owner's
 * service container; other items are ignored, and detaching never reads owner.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;

public final class AttachableHelper {
    private AttachableHelper() {
    }

    public static void tryAttachTo(IServiceProvider owner, Object item) {
        if (item instanceof IAttachable) {
            ((IAttachable) item).attachTo(owner.getServices());
        }
    }

    public static void tryDetachFrom(IServiceProvider owner, Object item) {
        if (item instanceof IAttachable) {
            ((IAttachable) item).detach();
        }
    }
}

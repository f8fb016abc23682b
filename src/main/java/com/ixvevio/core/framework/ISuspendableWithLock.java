/*
 * Suspendable contract that also exposes a read-write lock to callers.
 */
package com.ixvevio.core.framework;

import java.util.concurrent.locks.ReadWriteLock;

public interface ISuspendableWithLock extends ISuspendable {
    ReadWriteLock getLock();
}

/*
 * Contract for pausing updates with suspender tokens counted in an AtomicInteger; resumeUpdates
 * takes the token that suspendUpdates returned.
 */
package com.ixvevio.core.framework;

import java.util.concurrent.atomic.AtomicInteger;

public interface ISuspendable {
    IUpdateSuspender suspendUpdates();

    void resumeUpdates(IUpdateSuspender suspender);

    AtomicInteger getUpdateSuspenderCount();

    boolean getIsSuspended();

    void decrementSuspend();
}

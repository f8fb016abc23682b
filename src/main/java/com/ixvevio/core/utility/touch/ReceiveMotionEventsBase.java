/*
 * Base for receivers whose getName defaults to the runtime class's simple name, so each subclass
 * reports its own name.
 */
package com.ixvevio.core.utility.touch;

public abstract class ReceiveMotionEventsBase implements IReceiveMotionEvents {
    protected static final String TAG = "ReceiveMotionEvents";

    protected ReceiveMotionEventsBase() {
    }

    @Override
    public String getName() {
        return getClass().getSimpleName();
    }
}

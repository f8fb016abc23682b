package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.MessageBase;

/**
 * Asks the surface that owns the event aggregator to redraw.
 */
public class InvalidateMessage extends MessageBase {
    /**
     * IxveVioSurface subscribes to this type and calls invalidateElement when it arrives.
     */
    public InvalidateMessage(Object sender) {
        super(sender);
    }
}

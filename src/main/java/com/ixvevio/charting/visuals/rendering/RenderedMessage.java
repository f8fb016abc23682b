package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.core.utility.messaging.MessageBase;

/**
 * Published on the surface's event aggregator after each frame.
 */
public class RenderedMessage extends MessageBase {
    /**
     * Carries only the sender; no frame data travels with the message.
     */
    public RenderedMessage(Object sender) {
        super(sender);
    }
}

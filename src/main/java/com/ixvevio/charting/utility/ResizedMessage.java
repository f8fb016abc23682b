package com.ixvevio.charting.utility;

import com.ixvevio.core.utility.messaging.MessageBase;

/**
 * Published by a surface when its size changes.
 */
public class ResizedMessage extends MessageBase {
    /**
     * IxveVioSurface sends one instance of this message for every resize.
     */
    public ResizedMessage(Object sender) {
        super(sender);
    }
}

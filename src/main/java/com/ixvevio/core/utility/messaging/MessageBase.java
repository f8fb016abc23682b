package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.Guard;

import java.lang.ref.WeakReference;

/**
 * Base class for all standard message types.
 *
 */
public abstract class MessageBase implements IMessage {

    private final WeakReference sender;

	/**
	 * Creates a new instance of a message sent by the specified sender.
	 * @param sender The message sender.
	 */
	protected MessageBase(final Object sender) {
		// A null sender is rejected here, so getSender returns null only after the sender has been
		// garbage collected.
		Guard.notNull(sender, "sender is null");
		// Held weakly so that a message kept alive does not also keep its sender alive.
		this.sender = new WeakReference(sender);
	}

	/**
	 * Gets the message sender. Marked as final as the message sender should <b>never</b> change.
	 * @return The message sender.
	 */
	public final Object getSender() {
		return sender.get();
	}

}

package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.utility.IxveVioDebugLogger;

/**
 * A base class for all logged messages.
 * 
 */
public abstract class LoggedMessageBase extends MessageBase {

	protected static final String TAG = "LoggedMessage";

	/**
	 * Creates a new instance of a message sent by the specified sender.
	 * @param sender The message sender.
	 */
	protected LoggedMessageBase(final Object sender) {
		super(sender);
		// Logs on construction, so every logged message is recorded when it is created, whether or
		// not it is ever published.
		IxveVioDebugLogger.instance().writeLine(TAG, 
				"Publishing %s, Sender = %s", getClass().getName(), sender.getClass().getName());
	}

}

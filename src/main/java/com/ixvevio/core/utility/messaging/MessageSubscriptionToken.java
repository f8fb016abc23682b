package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.utility.Guard;

import java.lang.ref.WeakReference;

/**
 * Provides a token that can be disposed to cancel an event subscription.
 *
 */
public final class MessageSubscriptionToken extends DisposableBase {

	/**
	 * Held weakly so that an outstanding token does not keep its aggregator alive.
	 */
	private WeakReference aggregatorRef;
	private Class messageType;

    /**
     * Creates a new instance of the subscription token.
     * @param aggregator The event aggregator from which the subscription was made.
     * @param messageType
     *            The type of the message chosen for subscription.
     */
    public MessageSubscriptionToken(final IEventAggregator aggregator, final Class<?> messageType) {
        Guard.notNull(aggregator, "eventAggregator");
        // A null messageType throws NullPointerException here rather than
        // IllegalArgumentException.
        if (!IMessage.class.isAssignableFrom(messageType)) {
			throw new IllegalArgumentException("messageType");
		}
        aggregatorRef = new WeakReference(aggregator);
        this.messageType = messageType;
    }

    /**
     * Disposes the subscription.
     */
    @Override
    public void dispose() {
        // If the aggregator has been collected there is nothing left to unsubscribe from, so
        // dispose does nothing.
        final IEventAggregator aggregator = (IEventAggregator) aggregatorRef.get();
		if (aggregator != null) {
			aggregator.unsubscribe(this);
		}
    }
    
    /**
     * Gets the type of message subscribed via this subscription.
     */
    public Class<?> getMessageType() {
    	return messageType;
    }

}

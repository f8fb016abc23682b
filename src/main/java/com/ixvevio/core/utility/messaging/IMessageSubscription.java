/*
 * A single subscription: it delivers messages and exposes its identifying token.
 */
package com.ixvevio.core.utility.messaging;

public interface IMessageSubscription {
    void deliver(IMessage message);

    MessageSubscriptionToken getSubscriptionToken();
}

/*
 * Publish/subscribe contract keyed by message class. Each subscribe call returns a token, and
 * unsubscribe takes that token to remove the subscription.
 */
package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;

public interface IEventAggregator {
    <TMessage extends IMessage> void publish(TMessage message);

    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction);

    <TMessage extends IMessage> MessageSubscriptionToken subscribe(Class<TMessage> messageType, Action1<TMessage> deliveryAction, boolean isDirect);

    void unsubscribe(MessageSubscriptionToken subscriptionToken);
}

package com.ixvevio.core.utility.messaging;

import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Provides a pub-sub event aggregation service.
 *
 */
public class EventAggregator implements IEventAggregator {

	/**
	 * Guards the subscription map and every list in it; subscribe, publish and unsubscribe each
	 * hold it for their whole run.
	 */
	private final Object lock = new Object();
	/**
	 * Keys are exact message classes; each value is a list of subscriptions in the order they were
	 * added.
	 */
	private final Map subscriptionsByType = new HashMap();

	private MessageSubscriptionToken createSubscription(final Action1 deliveryAction, final Class messageType, final boolean isDirect) {
		Guard.notNull(deliveryAction, "deliveryAction");
		Guard.notNull(messageType, "messageType");
		synchronized (lock) {
			// The list for a type is created on first subscription and is never removed, even once
			// it becomes empty.
			List subs = (List) subscriptionsByType.get(messageType);
			if (subs == null) {
				subs = new ArrayList();
				subscriptionsByType.put(messageType, subs);
			}
			// A new token for every call, so subscribing the same action twice gives two
			// independent subscriptions.
			final MessageSubscriptionToken token = new MessageSubscriptionToken(this, messageType);
			final IMessageSubscription subscription = isDirect
				? new DirectSubscription(token, deliveryAction, messageType)
				: new WeakSubscription(token, deliveryAction, messageType);
			subs.add(subscription);
			return token;
		}
	}

	private void deliverMessage(final IMessage message) {
		Guard.notNull(message, "message");
		synchronized (lock) {
			// Lookup is by the exact runtime class, so a subscriber to a base message type never
			// receives subclass messages.
			final Class messageType = message.getClass();
			final List subscriptions = (List) subscriptionsByType.get(messageType);
			if (subscriptions != null) {
				// Delivery runs under the lock and iterates a copy of the list; a handler that
				// subscribes or unsubscribes for this same type during delivery changes only the
				// live list and does not disturb this iteration.
				for (IMessageSubscription subscription : new ArrayList<IMessageSubscription>(subscriptions)) {
					// An exception from a handler stops delivery to the remaining subscribers and
					// propagates to the publisher.
					subscription.deliver(message);
				}
			}
		}
	}

	private void removeSubscription(final MessageSubscriptionToken token) {
		Guard.notNull(token, "subscriptionToken");
		synchronized (lock) {
			final Class messageType = token.getMessageType();
			final List listeners = (List) subscriptionsByType.get(messageType);
			if (listeners != null) {
				// The matches are collected before removal so the list is not changed while the
				// predicate is scanning it.
				final Iterable whereSubscriptionTokens = ListUtil.where(
					listeners, 
					new Predicate() {
						// subscriptions are matched by token reference
						public boolean matchesToken(IMessageSubscription s) {
							// Tokens are compared by identity, so only the token returned from
							// subscribe removes its subscription.
							return token == s.getSubscriptionToken();
						}
						public boolean select(Object item) {
							return matchesToken((IMessageSubscription) item);
						}
					});
				for (IMessageSubscription toRemove : (Iterable<IMessageSubscription>) whereSubscriptionTokens) {
					// Removing a token that is already gone does nothing, so disposing twice is
					// harmless.
					listeners.remove(toRemove);
				}
			}
		}
	}

	@Override
	public <TMessage extends IMessage> void publish(final TMessage message) {
		deliverMessage(message);
	}

	/**
	 * Registers a subscription that will be delivered all future messages published whose message type is the
	 * specified message type, until such time as the subscription is disposed.
	 * Subscribed listeners will be strongly referenced by the subscription.
	 * @param messageType The type of messages to be delivered to the deliveryAction 
	 * @param deliveryAction Action that will handle message delivery
	 * @return A disposable subscription token.
	 * Event delivery will continue until the subscription token is disposed.
	 */
	@Override
	public <TMessage extends IMessage> MessageSubscriptionToken subscribe(final Class<TMessage> messageType,
			final Action1<TMessage> deliveryAction) {
		return createSubscription(deliveryAction, messageType, true);
	}

	/**
	 * Removes a subscription from the event aggregator.
	 * @param subscriptionToken Subscription token.
	 */
	@Override
	public void unsubscribe(final MessageSubscriptionToken subscriptionToken) {
		removeSubscription(subscriptionToken);
	}

	/**
	 * Registers a subscription that will be delivered all future messages published whose message type is the
	 * specified message type, until such time as the subscription is disposed.
	 * @param messageType The type of messages to be delivered to the deliveryAction 
	 * @param deliveryAction The action to execute against the message
	 * @param isDirect If false, then subscribed listeners will be weakly-referenced by the subscription, meaning they should not make 
	 * any strong references to any object from which the event subscription is made (otherwise the
	 * object will not be garbage collected as long as the event subscription is active).
	 * If true, subscribed listeners are strongly referenced.
	 * @return A disposable subscription token.
	 * Event delivery will continue until the subscription token is disposed.
	 */
	@Override
	public <TMessage extends IMessage> MessageSubscriptionToken subscribe(final Class<TMessage> messageType,
			final Action1<TMessage> deliveryAction, final boolean isDirect) {
		return createSubscription(deliveryAction, messageType, isDirect);
	}

	private final class DirectSubscription implements IMessageSubscription {

		private final MessageSubscriptionToken token;
		private final Action1 action;
		private final Class messageType;

		public DirectSubscription(final MessageSubscriptionToken subscriptionToken, 
				final Action1 deliveryAction, final Class messageType) {
			Guard.notNull(subscriptionToken, "subscriptionToken");
			Guard.notNull(deliveryAction, "deliveryAction");
			Guard.notNull(messageType, "messageType");
			token = subscriptionToken;
			action = deliveryAction;
			this.messageType = messageType;
		}

		@Override
		public void deliver(final IMessage message) {
			if (!messageType.isAssignableFrom(message.getClass())) {
				throw new IllegalArgumentException("Message is not the correct type");
			}
			action.execute(message);
		}
		
		@Override
		public MessageSubscriptionToken getSubscriptionToken() {
			return token;
		}
		
	}

	private final class WeakSubscription implements IMessageSubscription {

		private final MessageSubscriptionToken token;
		/**
		 * Only the action is weakly held; the subscription object stays in the list after the
		 * action is collected and keeps its slot until unsubscribed.
		 */
		private final WeakReference actionRef;
		private final Class messageType;

		public WeakSubscription(final MessageSubscriptionToken subscriptionToken, 
				final Action1 deliveryAction, final Class messageType) {
			Guard.notNull(subscriptionToken, "subscriptionToken");
			Guard.notNull(deliveryAction, "deliveryAction");
			Guard.notNull(messageType, "messageType");
			token = subscriptionToken;
			actionRef = new WeakReference(deliveryAction);
			this.messageType = messageType;
		}

		@Override
		public void deliver(final IMessage message) {
			if (!messageType.isAssignableFrom(message.getClass())) {
				throw new IllegalArgumentException("Message is not the correct type");
			}
			// A collected action makes delivery a silent no-op rather than an error.
			final Action1 action = (Action1) actionRef.get();
			if (action != null) {
				action.execute(message);
			}
		}

		@Override
		public MessageSubscriptionToken getSubscriptionToken() {
			return token;
		}

	}

}

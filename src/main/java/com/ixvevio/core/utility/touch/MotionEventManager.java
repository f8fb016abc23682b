/*
 * Connects motion-event publishers to receivers. Subscribing creates one dispatcher per target,
 * registers it with the source, and records the pairing in two maps: targets per source and
 * dispatcher per target. When the source calls the dispatcher's onTouchEvent or
 * onGenericMotionEvent, the event goes into a reused args object. It is delivered to the target,
 * then to every other registered group member sharing its non-empty group name, and the handled
 * flag is returned. Subscribing a target first drops any earlier subscription, so a target has at
 * most one dispatcher.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * The main implementation of an {@link IMotionEventManager} which manages subscriptions between controls that
 * publish motion events and the controls that receive them.
 *
 */
public class MotionEventManager implements IMotionEventManager {

	protected static final String TAG = "MotionEventManager";

	private final HashMap targetsBySource = new HashMap();
	private final HashMap listenersByTarget = new HashMap();
	/**
	 * Static, so group peers are found across every MotionEventManager instance, not only this
	 * one.
	 */
	private static final List groupMembers = new ArrayList();

	static List getGroupMembers() {
		return groupMembers;
	}

	static class MotionEventDispatcher implements IMotionEventDispatcher {

		private final ModifierTouchEventArgs args;
		/**
		 * Reused buffer that findGroupPeers clears and refills on each dispatch; the peers list
		 * handed to the delivery action is this same object, so it only holds valid contents
		 * during one dispatch.
		 */
		private final List groupPeers = new ArrayList();

		public MotionEventDispatcher(final IPublishMotionEvents source, final IReceiveMotionEvents target) {
			args = new ModifierTouchEventArgs(source, target);
		}

		private static void raiseTouch(final ModifierTouchEventArgs args, final IReceiveMotionEvents subscriber) {
			// A disabled subscriber gets nothing; an enabled one gets an already-handled event
			// only if getReceiveHandledEvents is true. Because args is shared, a peer later in the
			// loop sees an isHandled set by the target or an earlier peer.
			if (subscriber.getIsEnabled() && (subscriber.getReceiveHandledEvents() || !args.isHandled)) {
				// note that onTouch may result in a change to args.isHandled:
				IxveVioDebugLogger.instance().writeLine(TAG, "Raising onTouchEvent on %s", subscriber.getName());
				subscriber.onTouch(args);
			}
		}

		private static void raiseGenericMotion(final ModifierTouchEventArgs args, final IReceiveMotionEvents subscriber) {
			if (subscriber.getIsEnabled() && (subscriber.getReceiveHandledEvents() || !args.isHandled)) {
				// note that onGenericMotion may result in a change to args.isHandled:
				IxveVioDebugLogger.instance().writeLine(TAG, "Raising onGenericMotionEvent on %s", subscriber.getName());
				subscriber.onGenericMotion(args);
			}
		}

		/**
		 * The target receives the event first, then its peers in the order they were added to the
		 * shared group list.
		 */
		private final Action2 touchAction = new Action2() {
			public void deliverTouch(final IReceiveMotionEvents target, final List peers) {
				raiseTouch(args, target);
				for (int i = 0, c = peers.size(); i < c; i++) {
					raiseTouch(args, (IReceiveMotionEvents) peers.get(i));
				}
			}
			@Override
			public void execute(final Object target, final Object peers) {
				deliverTouch((IReceiveMotionEvents) target, (List) peers);
			}
		};

		private final Action2 genericMotionAction = new Action2() {
			public void deliverGeneric(final IReceiveMotionEvents target, final List peers) {
				raiseGenericMotion(args, target);
				for (int i = 0, c = peers.size(); i < c; i++) {
					raiseGenericMotion(args, (IReceiveMotionEvents) peers.get(i));
				}
			}
			@Override
			public void execute(final Object target, final Object peers) {
				deliverGeneric((IReceiveMotionEvents) target, (List) peers);
			}
		};

		/**
		 * A null or empty group name yields no peers; the target itself is excluded by reference
		 * and names are compared with equals. Example: A and B in group "x", C in group "y";
		 * dispatching to A yields [B].
		 */
		private List findGroupPeers(final IReceiveMotionEventGroup target) {
			groupPeers.clear();
			final String group = target.getMotionEventGroup(); 
			if (group != null && !group.isEmpty()) {
				for (IReceiveMotionEventGroup peer : (List<IReceiveMotionEventGroup>) groupMembers) {
					if (peer != target && group.equals(peer.getMotionEventGroup())) {
						groupPeers.add(peer);
					}
				}
			}
			return groupPeers;
		}

		/**
		 * Returns whether the target or any peer left args.isHandled set.
		 */
		private boolean dispatchEvent(final MotionEvent event, final Action2 deliveryAction) {
			boolean handled = false;
			try {
				args.e = event;
				final IReceiveMotionEvents target = args.target;
				final IReceiveMotionEventGroup group = Guard.as(target, IReceiveMotionEventGroup.class);
				final List peers = group != null ? findGroupPeers(group) : Collections.emptyList();
				deliveryAction.execute(target, peers);
			} finally {
				// Runs even when a subscriber throws, so the reused args never carries a stale
				// event or handled flag into the next dispatch; on an exception the flag is
				// discarded and the exception propagates.
				handled = args.isHandled;
				args.clear();
			}
			return handled;
		}

		@Override
		public boolean onGenericMotionEvent(final MotionEvent event) {
			return dispatchEvent(event, genericMotionAction);
		}

		@Override
		public boolean onTouchEvent(final MotionEvent event) {
			return dispatchEvent(event, touchAction);
		}

	}

	private void removeListener(final IReceiveMotionEvents target) {
		// Removes only the dispatcher entry and detaches it from its source; the target's entry in
		// targetsBySource is left for the caller to prune.
		final MotionEventDispatcher dispatcher = (MotionEventDispatcher) listenersByTarget.remove(target);
		if (dispatcher != null) {
			final IPublishMotionEvents source = dispatcher.args.source;
			source.removeMotionEventDispatcher(dispatcher);
			if (target instanceof IReceiveMotionEventGroup) {
				groupMembers.remove(target);
			}
		}
	}

	protected final HashMap<IPublishMotionEvents, List<IReceiveMotionEvents>> getTargetsBySource() {
		return targetsBySource;
	}

	protected final HashMap<IReceiveMotionEvents, MotionEventDispatcher> getListenersByTarget() {
		return listenersByTarget;
	}

	@Override
	public void subscribe(final IPublishMotionEvents source, final IReceiveMotionEvents target) {
		Guard.notNull(source, "source is null");
		Guard.notNull(target, "target is null");

		// Drops any earlier subscription of this target, possibly to another source, so its old
		// dispatcher stops receiving events.
		unsubscribe(target);

		MotionEventDispatcher dispatcher = new MotionEventDispatcher(source, target);
		source.addMotionEventDispatcher(dispatcher);
		listenersByTarget.put(target, dispatcher);

		List targets = (List) targetsBySource.get(source);
		if (targets == null) {
			targets = new LinkedList();
			targetsBySource.put(source, targets);
		}
		targets.add(target);

		if (target instanceof IReceiveMotionEventGroup) {
			// Group members are removed again only through removeListener.
			groupMembers.add((IReceiveMotionEventGroup) target);
		}
	}

	/**
	 * Removes all subscribers of the specified source from this event subscription manager.
	 * @param source Event source.
	 */
	@Override
	public void unsubscribe(final IPublishMotionEvents source) {
		// Taking the whole list out first means removeListener need not touch targetsBySource
		// while the loop runs.
		final List listeners = (List) targetsBySource.remove(source);
		if (listeners != null) {
			for (IReceiveMotionEvents target : (List<IReceiveMotionEvents>) listeners) {
				removeListener(target);
			}
		}
	}

	/**
	 * Removes the target subscriber from this event subscription manager.
	 * @param target Event target.
	 */
	@Override
	public void unsubscribe(final IReceiveMotionEvents target) {
		// The dispatcher is read before removeListener deletes it, because its args.source is
		// needed afterwards to prune that source's target list, dropping the source's entry once
		// the list is empty.
		final MotionEventDispatcher dispatcher = (MotionEventDispatcher) listenersByTarget.get(target);
		if (dispatcher != null) {
			removeListener(target);
			final IPublishMotionEvents source = dispatcher.args.source;
			final List listeners = (List) targetsBySource.get(source);
			if (listeners != null) {
				listeners.remove(target);
				if (listeners.isEmpty()) {
					targetsBySource.remove(source);
				}
			}
		}
	}

}

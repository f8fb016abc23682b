package com.ixvevio.core.utility.touch;

import com.ixvevio.core.framework.IHitTestable;

/**
 * Interface for publishing motion events to subscribed listeners (i.e. instances
 * of {@link IReceiveMotionEvents}) via an {@link IMotionEventManager}.
 * <p>
 * Instances of this interface are {@link IHitTestable}, so they can determine whether an incoming motion
 * event is within their bounds.</p>
 *
 */
public interface IPublishMotionEvents extends IHitTestable {

	/**
	 * Adds a listener to the list of motion events listeners.
	 * @param listener The listener to add.
	 */
	void addMotionEventDispatcher(final IMotionEventDispatcher listener);

	/**
	 * Removes a motion event listener from the list of motion event listeners.
	 * @param listener The listener to remove.
	 */
	void removeMotionEventDispatcher(final IMotionEventDispatcher listener);
	
}

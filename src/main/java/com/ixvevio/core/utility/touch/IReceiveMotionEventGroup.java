package com.ixvevio.core.utility.touch;

import android.graphics.PointF;

import com.ixvevio.core.framework.IHitTestable;

/**
 * Interface for subscribing to motion events from controls in a common motion event group.
 *
 */
public interface IReceiveMotionEventGroup extends IReceiveMotionEvents {

	/**
	 * Gets an identifier indicating which motion event group this instance
	 * is a member of. Members of the same group receive motion events from other members
	 * of that group.
	 */
	String getMotionEventGroup();

	/**
	 * Gets the events source of this instance.
	 */
	IHitTestable getEventsSource();

	/**
	 * Converts point coordinates from system coordinates into a coordinate relative to a specific
	 * {@link IHitTestable} object.
	 * @param systemPoint The system-relative touch position.
	 * @param relativeTo The control to transform the touch position relative to.
	 * @deprecated Use {@link IHitTestable#translatePoint} instead.
	 */
	@Deprecated
	boolean getPointRelativeTo(PointF systemPoint, IHitTestable relativeTo);
	
}

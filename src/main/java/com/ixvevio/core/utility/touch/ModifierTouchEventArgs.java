package com.ixvevio.core.utility.touch;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.framework.ICleanable;
import com.ixvevio.core.framework.IHitTestable;

/**
 * Provides context-sensitive extra information about a touch event, relative to the receiving control.
 *
 */
public class ModifierTouchEventArgs implements ICleanable {

	/**
	 * Gets the source control from which the touch event originated.
	 */
	public final IPublishMotionEvents source;

	/**
	 * Gets the target control that the touch event is being delivered to.
	 */
	public final IReceiveMotionEvents target;

	/**
	 * The current touch event.
	 */
	public MotionEvent e;

	/**
	 * Gets or sets a value that indicates whether the touch event has been fully handled and no further listener
	 * action is necessary.
	 */
	public boolean isHandled;

	/**
	 * Uses the source control's translation, since the event coordinates are in the source's
	 * space.
	 */
	public final boolean getPointRelativeTo(final PointF outPoint, final IHitTestable relativeTo) {
		return source.translatePoint(outPoint, relativeTo);
	}

	/**
	 * Creates a new instance with the specified source and receiving controls.
	 * 
	 * @param source The publisher of the motion event.
	 * @param target The object to which this motion event is being delivered.
	 */
	public ModifierTouchEventArgs(final IPublishMotionEvents source, final IReceiveMotionEvents target) {
		this.source = source;
		this.target = target;
	}

	/**
	 * Gets a value indicating whether the current event occurred within the bounds of the target control.
	 * @return A value indicating whether the current event occurred within the bounds of the target control.
	 */
	public final boolean isEventWithinBounds(final IHitTestable target) {
		// With no current event, returns false instead of testing a point.
		return e == null ? false : target.isPointWithinBounds(e.getX(), e.getY(), source); 
	}

	public final boolean setEventPointRelativeTo(final PointF outPoint, final IHitTestable relativeTo) {
		if (e != null) {
			// Starts from the raw event position in source coordinates and then translates it in
			// place.
			outPoint.set(e.getX(), e.getY());
			return getPointRelativeTo(outPoint, relativeTo);
		}
		// NaN marks that there is no event position, so callers never get a stale point left in
		// outPoint.
		outPoint.set(Float.NaN, Float.NaN);
		return false;
	}

	/**
	 * Reinitializes this instance to prepare it for re-use,
	 * setting its state to a default value.
	 */
	@Override
	public void clear() {
		// Called after every dispatch, so no MotionEvent is kept between events and each event
		// starts out unhandled.
		e = null;
		isHandled = false;
	}

}

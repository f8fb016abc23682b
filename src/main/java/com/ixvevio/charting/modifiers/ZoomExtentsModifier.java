package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.modifiers.behaviors.GestureState;
import com.ixvevio.charting.visuals.IIxveVioController;

/**
 * The {@link ZoomExtentsModifier} allows the user to specify when the ZoomExtents animation is played.
 * <p><b>Usage</b></p>
 * Use it like any other chart modifier. For example
 *
 * <pre>{@code
 * ZoomExtentsModifier modifier = new ZoomExtentsModifier();
 * modifier.setExecuteOn(ExecuteOn.SingleTap);
 * // Add the ZoomExtentsModifier to the ChartModifierCollection
 * surface.getChartModifiers().add(modifier);
 * }</pre>
 */
public class ZoomExtentsModifier extends GestureModifierBase {

    public static final long DEFAULT_ANIMATION_DURATION = 500;

    private ExecuteOn executeOn;
    private boolean isAnimated;
    private Direction2D direction;

    /** Initialises a new instance of the {@link ZoomExtentsModifier} class */
    public ZoomExtentsModifier(){
        // This field value is replaced at once by the setExecuteOn call below, so the default is
        // DoubleTap.
        executeOn = ExecuteOn.SingleTap;
        direction = Direction2D.XyDirection;
        isAnimated = true;
        // Events already handled by other modifiers are still received, so a tap can trigger zoom
        // extents anyway.
        setReceiveHandledEvents(true);
        setExecuteOn(ExecuteOn.DoubleTap);
    }

    /** Gets a value to indicate the direction of the ZoomExtents animation */
    public final Direction2D getDirection() {
        return direction;
    }

    /** Gets the type of action that will trigger a zoom extents */
    public final ExecuteOn getExecuteOn() {
        return executeOn;
    }

    /** Get a value indicating whether Zoom to Extents should be animated (see {@link #DEFAULT_ANIMATION_DURATION}) */
    public final boolean getIsAnimated() {
        return isAnimated;
    }

    /**
     * Receive DoubleTap notification
     *
     * @param event both down-up events.
     * @return true if the receiver consumed the touch event, otherwise false
     */
    @Override
    public boolean onDoubleTap(MotionEvent event) {
        boolean result = super.onDoubleTap(event);

        if (executeOn == ExecuteOn.DoubleTap) {
            performZoom();

            // The surface gesture state is reset after a double-tap zoom; other triggers leave it
            // unchanged.
            getParentSurface().setGestureState(GestureState.NOT_INTERACTED);

            result = true;
        }

        return result;

    }

    /**
     * Receive Fling notification
     *
     * @param e1 first down-up events.
     * @param e2 second down-up events.
     * @param velocityX velocity on X axes
     * @param velocityY velocity on Y axes
     * @return true if the receiver consumed the touch event, otherwise false
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean result = super.onFling(e1, e2, velocityX, velocityY);

        if (executeOn == ExecuteOn.Fling) {
            performZoom();

            result = true;
        }

        return result;
    }

    /**
     * Receive LongPress notification
     *
     * @param event down-up events.
     */
    @Override
    public void onLongPress(MotionEvent event) {
        super.onLongPress(event);

        // Long press returns nothing, so it cannot mark the event consumed.
        if (executeOn == ExecuteOn.LongPress) {
            performZoom();
        }
    }

    /**
     * Receive SingleTapConfirmed notification
     *
     * @param event down-up events.
     * @return true if the receiver consumed the touch event, otherwise false
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        boolean result = super.onSingleTapConfirmed(event);

        if (executeOn == ExecuteOn.SingleTap) {
            performZoom();
            result = true;
        }

        return result;
    }

    protected void performZoom() {
        final IIxveVioController surface = getParentSurface();

        // Gestures may arrive when no surface is attached; the zoom is then skipped.
        if(surface == null) {
            return;
        }
        // A duration of 0 ms means no animation; otherwise it takes 500 ms.
        final long duration = isAnimated ? DEFAULT_ANIMATION_DURATION : 0L;

        if (direction == Direction2D.XyDirection) {
            surface.animateZoomExtents(duration);
        } else if(direction == Direction2D.YDirection) {
            surface.animateZoomExtentsY(duration);
        } else {
            surface.animateZoomExtentsX(duration);
        }
    }

    /** Sets a value to indicate the direction of the ZoomExtents animation. Default value: <b>Direction2D.XyDirection</b> */
    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    /** Sets the type action that will trigger a zoom extents. Default value: <b>ExecuteOn.DoubleTap</b> */
    public final void setExecuteOn(ExecuteOn executeOn) {
        this.executeOn = executeOn;
    }

    /** Set a value indicating whether Zoom to Extents should be animated. Default value: <b>true</b> */
    public final void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }
}

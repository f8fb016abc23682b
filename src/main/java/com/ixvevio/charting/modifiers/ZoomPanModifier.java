package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IDisposable;

/**
 * The {@link ZoomPanModifier} allows {@link IIxveVioSurface} horizontal and vertical pan with optional fling on touch devices.
 * <p><b>Usage</b></p>
 * Use it like any other chart modifier. For example
 *
 * <pre>{@code
 * // Add the ZoomPanModifier to the ChartModifierCollection
 * surface.getChartModifiers().add(new ZoomPanModifier());
 * }</pre>
 */
public class ZoomPanModifier extends GestureModifierBase {
    private Scroller scroller;
    private boolean touchWithinBounds;
    private int lastScrollX;
    private int lastScrollY;
    private Direction2D direction = Direction2D.XyDirection;
    private ClipMode clipModeX;
    /**
     * Chained assignment: both clip modes start as ClipMode.None.
     */
    private ClipMode clipModeY = clipModeX = ClipMode.None;
    private ClipModeTarget clipModeTargetX ;
    /**
     * Both clip targets start as MaximumRange.
     */
    private ClipModeTarget clipModeTargetY = clipModeTargetX = ClipModeTarget.MaximumRange;

    private boolean zoomExtentsY = true;

    /** Gets a {@link Direction2D} to pan. */
    public final Direction2D getDirection() {
        return direction;
    }

    /** Gets a value indicating whether vertical axis must Zoom to Extents after horizontal pan operation. */
    public final boolean getZoomExtentsY() {
        return zoomExtentsY;
    }

    /** Specifies the range to which the X axes are clipped when scrolling past their ends. */
    public final ClipModeTarget getClipModeTargetX() {
        return clipModeTargetX;
    }

    /** Specifies the range to which the Y axes are clipped when scrolling past their ends. */
    public final ClipModeTarget getClipModeTargetY() {
        return clipModeTargetY;
    }

    /** Specifies the behavior of the X axes when scrolling past the ends of the X axis Range. */
    public final ClipMode getClipModeX() {
        return clipModeX;
    }

    /** Specifies the behavior of the Y axes when scrolling past the ends of the Y axis Range. */
    public final ClipMode getClipModeY() {
        return clipModeY;
    }

    /** Gets collection of IAxis to which this pan modifier applies. */
    protected Iterable<IAxis> getApplicableXAxes() {
        return getXAxes();
    }

    /** Gets collection of IAxis to which this pan modifier applies. */
    protected Iterable<IAxis> getApplicableYAxes() {
        return getYAxes();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The scroller needs the surface context, so it exists only while attached; onDown and
        // onFling assume it is set.
        scroller = new Scroller(getParentSurface().getContext(), new DecelerateInterpolator());
    }

    @Override
    public void detach() {
        super.detach();
        scroller = null;
    }

    /**
     * Notified when a tap occurs with the down {@link MotionEvent} that triggered it. This will be triggered immediately for every down event.
     * All other events should be preceded by this.
     *
     * @param e The down motion event.
     * @return true if the event is consumed, else false
     */
    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any running fling at once.
        scroller.forceFinished(true);

        IIxveVioSurfaceBase modifierSurface = getParentSurface();

        // Later scroll and fling events are ignored unless the down touch fell inside the modifier
        // surface.
        touchWithinBounds = modifierSurface != null && getOriginalTouchEvent().isEventWithinBounds(modifierSurface.getModifierSurface());

        return touchWithinBounds;
    }

    /**
     * Notified of a fling event when it occurs with the initial on down {@link MotionEvent} and the matching up {@link MotionEvent}.
     * The calculated velocity is supplied along the x and y axis in pixels per second.
     *
     * @param e1 The first down motion event that started the fling.
     * @param e2 The move motion event that triggered the current onFling.
     * @param velocityX The velocity of this fling measured in pixels per second along the x axis.
     * @param velocityY The velocity of this fling measured in pixels per second along the y axis.
     * @return true if the event is consumed, else false
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!touchWithinBounds) {
            return false;
        }
        // Unbounded limits: the fling is never stopped by the Scroller; clipping is left to the
        // axes.
        scroller.fling(Math.round(e1.getX()), Math.round(e1.getY()), Math.round(velocityX), Math.round(velocityY), Integer.MIN_VALUE, Integer.MAX_VALUE, Integer.MIN_VALUE, Integer.MAX_VALUE);
        if (scroller.computeScrollOffset()) {
            // Start positions seed the deltas read on each render pass.
            lastScrollX = scroller.getStartX();
            lastScrollY = scroller.getStartY();
            return true;
        }

        return false;
    }

    /**
     * Called when IIxveVioSurface has finished rendering. Advances the {@link Scroller} and scrolls the axes by the fling offset.
     *
     * @param message The rendered message of the parent {@link IIxveVioSurface}.
     */
    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
        super.onRenderSurfaceRendered(message);

        // Render messages can arrive after detach, when the scroller is null.
        if (scroller == null) {
            return;
        }

        if (scroller.computeScrollOffset()) {
            int currentX = scroller.getCurrX();
            int currentY = scroller.getCurrY();

            // last - current gives a scroll distance with the same sign as onScroll's distance;
            // e.g. last 100, current 80 gives 20.
            int deltaX = lastScrollX - currentX;
            int deltaY = lastScrollY - currentY;

            // Each rendered frame moves the fling one step; the scroll triggers another render
            // until the fling ends.
            scroll(deltaX, deltaY);

            lastScrollX = currentX;
            lastScrollY = currentY;
        }
    }

    /**
     * Notified when a scroll occurs with the down {@link MotionEvent} that triggered it. All other move events should be preceded by this.
     *
     * @param e The down motion event.
     * @param e1 The move motion event that triggered the current onScroll.
     * @param distanceX The distance made by scroll along x-axis since previous event.
     * @param distanceY The distance made by scroll along y-axis since previous event.
     * @return true if the event is consumed, else false
     */
    @Override
    public boolean onScroll(MotionEvent e, MotionEvent e1, float distanceX, float distanceY) {
        if (!touchWithinBounds) {
            return false;
        }

        scroll(distanceX, distanceY);
        return true;
    }

    /** Scrolls the applicable axes of the parent surface by the amount passed in the parameters */
    protected void scroll(float xMove, float yMove) {
        IIxveVioSurface surface = getParentSurface();
        // Updates are suspended so that all axes move within one redraw; the finally block always
        // resumes them.
        IDisposable suspender = surface.suspendUpdates();

        try {
            if (direction != Direction2D.YDirection) {
                // Only X axes oriented like the primary X axis are scrolled, so rotated axes do
                // not move the wrong way.
                boolean isXHorizontal = getXAxis().isHorizontalAxis();
                for (IAxis xAxis : getApplicableXAxes()) {
                    boolean isAxisHorizontal = xAxis.isHorizontalAxis();
                    if (isAxisHorizontal != isXHorizontal)
                        continue;

                    final float move;

                    if(isAxisHorizontal) {
                        // X axes take the negated finger distance, while Y axes below take it
                        // unchanged, because they run in opposite screen directions.
                        move = -xMove;
                    } else {
                        move= -yMove;
                    }

                    xAxis.scroll(move, clipModeX, clipModeTargetX);
                }

            }

            // In XDirection the Y axes are not panned; they are only refit to the data when
            // zoomExtentsY is set.
            if(direction == Direction2D.XDirection) {
                if (zoomExtentsY) {
                    surface.zoomExtentsY();
                }
            } else {
                for (IAxis yAxis : getApplicableYAxes()) {
                    final float move;

                    if(yAxis.isHorizontalAxis()) {
                        move = xMove;
                    } else {
                        move = yMove;
                    }

                    yAxis.scroll(move, clipModeY, clipModeTargetY);
                }
            }
        } finally {
            suspender.dispose();
        }
    }

    public final void setClipModeTargetX(ClipModeTarget clipModeTargetX) {
        this.clipModeTargetX = clipModeTargetX;
    }

    public final void setClipModeTargetY(ClipModeTarget clipModeTargetY) {
        this.clipModeTargetY = clipModeTargetY;
    }

    public final void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }

    public final void setClipModeY(ClipMode clipModeY) {
        this.clipModeY = clipModeY;
    }

    /**
     * Sets a {@link Direction2D} to pan.
     *
     * @param direction Default is {@link Direction2D#XyDirection}.
     */
    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    /** Sets a value indicating whether vertical axis must Zoom to Extents after horizontal pan operation. */
    public final void setZoomExtentsY(boolean zoomExtentsY) {
        this.zoomExtentsY = zoomExtentsY;
    }
}

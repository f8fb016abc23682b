/*
 * Turns pinch gestures into axis zooms. On each scale event, onScale records the gesture focus. It
 * then asks the current ZoomCalculator for a horizontal and a vertical zoom amount, and
 * performZoom passes these to the X and/or Y axes that the direction allows. Each axis takes the
 * amount that matches its on-screen orientation and multiplies it by scaleFactor. It then splits
 * that amount around the focus point, so each end of its range gets a share in proportion to its
 * distance from the fingers' centre. The calculator keeps its last values between events, and
 * toggling uniform mode replaces the calculator.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IView;

public class PinchZoomModifier extends ScaleModifierBase {
    /**
     * Holds the latest zoom amounts; onScale reads xZoom and yZoom right after calling update.
     */
    private static abstract class ZoomCalculator {
        double xZoom;
        double yZoom;

        abstract void update(final ScaleGestureDetector detector);
    }

    private static final class UniformZoomCalculator extends ZoomCalculator {
        @Override
        void update(final ScaleGestureDetector detector) {
            // The value is positive when the fingers pinch together (scale factor below 1) and
            // negative when they spread apart; a factor of 1.1 gives -0.1 for both orientations.
            final double zoom = 1.0f - detector.getScaleFactor();
            xZoom = zoom;
            yZoom = zoom;
        }
    }

    private static final class SpanZoomCalculator extends ZoomCalculator {

        @Override
        void update(final ScaleGestureDetector detector) {
            final long timeDelta = detector.getTimeDelta();

            // With no elapsed time the velocities can't be computed, so the previous xZoom and
            // yZoom stay as they are and onScale applies them again.
            if (timeDelta == 0) {
                return;
            }

            final float factor = 1.0f - detector.getScaleFactor();
            final float xSpanDelta = Math.abs(detector.getCurrentSpanX() - detector.getPreviousSpanX());
            final float ySpanDelta = Math.abs(detector.getCurrentSpanY() - detector.getPreviousSpanY());

            // Each span change is divided by the elapsed milliseconds, giving a speed per
            // orientation.
            final double xVelocity = xSpanDelta / timeDelta;
            final double yVelocity = ySpanDelta / timeDelta;
            final double overallVelocity = Math.hypot(xVelocity, yVelocity);

            if (overallVelocity != 0.0) {
                // This scales the velocity direction to a length of factor, so the zoom is shared
                // by how fast each span changes. For example, spans that change by 30 and 40 px
                // over 10 ms give velocities 3 and 4 and a hypot of 5; with a factor of -0.1, k is
                // -0.02, xZoom is -0.06 and yZoom is -0.08.
                final double k = factor / overallVelocity;
                xZoom = xVelocity * k;
                yZoom = yVelocity * k;
            } else {
                xZoom = 0.0;
                yZoom = 0.0;
            }
        }
    }

    /**
     * Multiplier applied to every zoom amount in zoomAxes.
     */
    private float scaleFactor = 2.0f;
    private Direction2D direction = Direction2D.XyDirection;
    private boolean uniformZoom = false;
    /**
     * Created non-uniform to match the uniformZoom default; setIsUniformZoom keeps the two in
     * step.
     */
    private ZoomCalculator zoomCalculator = createZoomCalculator(false);
    private final PointF focusPoint = new PointF();

    private int getAxisLength(IAxis axis) {
        int length = axis.isHorizontalAxis() ? axis.getLayoutWidth() : axis.getLayoutHeight();
        // A GONE axis is not laid out, so when a parent surface exists, its width or height is
        // used instead of the axis's own size.
        if (axis.getVisibility() == View.GONE) {
            final IView parentSurface = getParentSurface();
            if (parentSurface != null) {
                length = axis.isHorizontalAxis() ? parentSurface.getWidth() : parentSurface.getHeight();
            }
        }
        return length;
    }

    private ZoomCalculator createZoomCalculator(final boolean isUniformZoom) {
        return isUniformZoom ? new UniformZoomCalculator() : new SpanZoomCalculator();
    }

    private void zoomAxis(final PointF focusPoint, final IAxis axis, final double zoom) {
        final int length = getAxisLength(axis);
        // Vertical positions are measured from the bottom edge, which turns the downward screen y
        // into a distance along the axis.
        final float x = axis.isHorizontalAxis() ? focusPoint.x : length - focusPoint.y;

        // True when an X axis lies vertically or a Y axis lies horizontally.
        boolean xFlipped = (!axis.isXAxis() && axis.isHorizontalAxis()) ||
                (axis.isXAxis() && !axis.isHorizontalAxis());
        // The exclusive-or of the orientation swap and the axis flip setting decides which end of
        // the range counts as the start.
        boolean positiveDirection = (xFlipped && !axis.getFlipCoordinates()) || (!xFlipped && axis.getFlipCoordinates());

        // relative position of the focus point along the axis
        final float ratio = x / length;
        // With length 400, focus 100 and zoom 0.2, ratio is 0.25. That gives 0.05 to the start and
        // 0.15 to the end when positiveDirection is false; each end gets a share in proportion to
        // its distance from the focus.
        double positiveDirZoom = ratio * zoom;
        double negativeDirZoom = (1.0f - ratio) * zoom;

        final double startZoom = positiveDirection ? negativeDirZoom : positiveDirZoom;
        final double endZoom = positiveDirection ? positiveDirZoom : negativeDirZoom;
        axis.zoomBy(startZoom, endZoom);
    }

    private void zoomAxes(final double xZoom, final double yZoom, final PointF focusPoint, final Iterable<IAxis> axes) {
        for (IAxis axis : axes) {
            // The amount follows the axis's screen orientation, not whether it is an X or a Y
            // axis.
            final double zoom = (axis.isHorizontalAxis() ? xZoom : yZoom) * scaleFactor;
            zoomAxis(focusPoint, axis, zoom);
        }
    }

    /**
     * Overridable hooks that pick the axes taking part; by default all X and all Y axes.
     */
    protected Iterable<IAxis> getApplicableXAxes() {
        return getXAxes();
    }

    protected Iterable<IAxis> getApplicableYAxes() {
        return getYAxes();
    }

    public final Direction2D getDirection() {
        return direction;
    }

    public final boolean getIsUniformZoom() {
        return uniformZoom;
    }

    public final float getScaleFactor() {
        return scaleFactor;
    }

    @Override
    public boolean onScale(final ScaleGestureDetector detector) {
        // The focus is refreshed on every event, so the zoom centre follows the fingers as they
        // move.
        focusPoint.set(detector.getFocusX(), detector.getFocusY());

        zoomCalculator.update(detector);

        performZoom(focusPoint, zoomCalculator.xZoom, zoomCalculator.yZoom);

        return true;
    }

    @Override
    public void onScaleEnd(final ScaleGestureDetector detector) {
    }

    @Override
    public boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Returning true lets the detector keep delivering the rest of the gesture.
        focusPoint.set(detector.getFocusX(), detector.getFocusY());
        return true;
    }

    protected void performZoom(final PointF focusPoint, final double xZoom, final double yZoom) {

        // XyDirection passes both checks, so X axes are zoomed first and Y axes second.
        if (direction == Direction2D.XDirection || direction == Direction2D.XyDirection) {
            zoomAxes(xZoom, yZoom, focusPoint, getApplicableXAxes());
        }

        if (direction == Direction2D.YDirection || direction == Direction2D.XyDirection) {
            zoomAxes(xZoom, yZoom, focusPoint, getApplicableYAxes());
        }
    }

    public final void setDirection(final Direction2D direction) {
        this.direction = direction;
    }

    public final void setIsUniformZoom(final boolean isUniformZoom) {
        // The calculator is replaced only on a real change, and the replacement drops the stored
        // amounts of the old one.
        if (uniformZoom != isUniformZoom) {
            uniformZoom = isUniformZoom;
            zoomCalculator = createZoomCalculator(uniformZoom);
        }
    }

    public final void setScaleFactor(final float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }
}

package com.ixvevio.charting.modifiers;

import android.graphics.RectF;
import android.view.MotionEvent;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.utility.PointUtil;

import java.util.Objects;

/**
 * A {@link ChartModifierBase} which allows drag and pan of the Axis.
 */
public abstract class AxisDragModifierBase extends GestureModifierBase {
    /**
     * Reused for every hit test to avoid allocations; it holds only the last axis tested.
     */
    private final RectF axisBounds = new RectF();

    private boolean isSecondHalf;

    private float minTouchArea = 0f;

    private IAxis activeAxis;

    private AxisDragMode dragMode = AxisDragMode.Scale;

    protected abstract void performPan(float dx, float dy, boolean isSecondHalf, IAxis axis);

    protected abstract void applyScaleToRange(IRange range, float dx, float dy, boolean isSecondHalf, IAxis axis);

    /**
     * Picks the first applicable axis whose bounds, widened to minTouchArea across the axis,
     * contain the point, and records which half was hit.
     */
    private boolean hitTestAxes(float x, float y) {
        boolean hit = false;
        final Iterable<IAxis> xAxes = getApplicableAxes();
        for (IAxis axis : xAxes) {
            axis.getBoundsRelativeTo(axisBounds, getParentSurface());

            final boolean isHorizontalAxis = axis.isHorizontalAxis();

            if (isHorizontalAxis && axisBounds.height() < minTouchArea) {
                // Centres the enlarged band on the axis, e.g. height 4 and minimum 20 moves the
                // top up by 8.
                final float newTop = axisBounds.top - (minTouchArea - axisBounds.height()) / 2F;
                axisBounds.top = newTop;
                axisBounds.bottom = newTop + minTouchArea;
            }

            if (!isHorizontalAxis && axisBounds.width() < minTouchArea) {
                final float newLeft = axisBounds.left - (minTouchArea - axisBounds.width()) / 2F;
                axisBounds.left = newLeft;
                axisBounds.right = newLeft + minTouchArea;
            }

            hit = axisBounds.contains(x, y);
            if (hit) {
                activeAxis = axis;
                isSecondHalf = getIsSecondHalf(x, y, axisBounds, isHorizontalAxis);
                break;
            }
        }

        return hit;
    }

    /**
     * Gets the mode that is used when the axis gets dragged by the user
     *
     * @return one of the values of {@link AxisDragMode} enum
     */
    public final AxisDragMode getDragMode() {
        return dragMode;
    }

    /**
     * Horizontal axes split into left and right halves, vertical axes into top and bottom; the
     * second half is the right or the bottom one.
     */
    protected boolean getIsSecondHalf(float x, float y, RectF axisBounds, boolean isHorizontalAxis) {
        if (isHorizontalAxis) {
            return !PointUtil.isInBounds(x, y, axisBounds.left, axisBounds.top, axisBounds.left + (axisBounds.width() / 2), axisBounds.bottom);
        }

        return !PointUtil.isInBounds(x, y, axisBounds.left, axisBounds.top, axisBounds.right, axisBounds.top + (axisBounds.height() / 2));
    }

    protected abstract Iterable<IAxis> getApplicableAxes();

    public final float getMinTouchArea() {
        return minTouchArea;
    }

    @Override
    protected void onCancel(MotionEvent e) {
        super.onCancel(e);

        activeAxis = null;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        final ModifierTouchEventArgs args = getOriginalTouchEvent();

        final boolean isWithinBounds = args.isEventWithinBounds(getParentSurface());

        final float x = e.getX();
        final float y = e.getY();

        // A touch outside this surface is hit-tested by the master modifier of the target.
        final AxisDragModifierBase masterModifier = isWithinBounds ?
                this :
                getMasterModifier(this, args.target);

        final boolean hit = masterModifier != null && masterModifier.hitTestAxes(x, y);

        if (!isWithinBounds && hit) {
            this.isSecondHalf = masterModifier.isSecondHalf;
            // Takes the first applicable axis here, not the one the master hit; this throws if
            // there are no applicable axes.
            this.activeAxis = getApplicableAxes().iterator().next();
        }

        return hit;
    }

    @Override
    public boolean onScroll(MotionEvent e, MotionEvent eventStart, float distanceX, float distanceY) {
        if (activeAxis == null) {
            return false;
        }

        // Suspends axis updates so the range change is applied once, and resumes them even if the
        // scale or pan throws.
        final IDisposable updates = activeAxis.suspendUpdates();

        try {
            if (dragMode == AxisDragMode.Scale) {
                performScale(distanceX, distanceY, isSecondHalf, activeAxis);
            } else {
                performPan(distanceX, distanceY, isSecondHalf, activeAxis);
            }
        } finally {
            updates.dispose();
        }

        return true;
    }

    @Override
    protected void onUp(MotionEvent e) {
        super.onUp(e);

        // Clearing the axis on up or cancel stops later scroll events from acting on it.
        activeAxis = null;
    }

    protected void performScale(float dx, float dy, boolean isSecondHalf, IAxis axis) {
        applyScaleToRange(axis.getVisibleRange(), dx, dy, isSecondHalf, axis);
    }

    /**
     * Sets the mode that is used when the axis gets dragged by the user
     *
     * @param value one of the values of {@link AxisDragMode} enum
     */
    public final void setDragMode(AxisDragMode value) {
        // Also avoids work when value is null and the mode is null.
        if (Objects.equals(dragMode, value)) {
            return;
        }

        dragMode = value;
    }

    /**
     * The minimal touch area allocated to hit test the custom axes (default is 0).
     * This prevents the case where the Axis is too thin to be dragged
     */
    public final void setMinTouchArea(float value) {
        if (value == minTouchArea) {
            return;
        }

        minTouchArea = value;
    }

    /**
     * Defines the drag modes that can be used in pair with {@link AxisDragModifierBase#getDragMode()} to perform necessary drag action
     */
    public enum AxisDragMode {
        /**
         * The drag converts to zooming into the chart
         */
        Scale,

        /**
         * The drag shifts the chart movement by the Axis direction
         */
        Pan
    }
}

/*
 * Routes touch down, move and up events through one shared step, handleTouch. That step converts
 * the event point to modifier-surface coordinates and marks it as master when it lies inside the
 * surface bounds, or slave otherwise. It then calls the matching abstract master or slave handler.
 * A single PointF holds the current point across all calls. When the surface is missing, the
 * modifier is disabled, or isEnabledAt rejects the point, clearAll runs instead of a handler and
 * the event is reported as unhandled.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class PieChartMasterSlaveTouchModifierBase extends PieChartTouchModifierBase {

    /**
     * Handlers receive this same instance on every event, so its coordinates are overwritten by
     * the next touch.
     */
    private final PointF currentPoint = new PointF(Float.NaN, Float.NaN);

    /**
     * Maps the master flag to the master or slave move handler; the down and up actions below have
     * the same shape.
     */
    private final Action2<PointF, Boolean> touchMoveAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(final PointF point, final Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchMoveEvent(point);
            } else {
                handleSlaveTouchMoveEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> touchDownAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(final PointF point, final Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchDownEvent(point);
            } else {
                handleSlaveTouchDownEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> touchUpAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(final PointF point, final Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchUpEvent(point);
            } else {
                handleSlaveTouchUpEvent(point);
            }
        }
    };

    /**
     * The result starts true only with a surface present and the modifier enabled. Example: on a
     * 400-wide surface, a touch at x = -5 fails isEnabledAt, so clearAll runs and false is
     * returned.
     */
    private boolean handleTouch(ModifierTouchEventArgs args, Action2<PointF, Boolean> action) {
        boolean result = this.getModifierSurface() != null && this.getIsEnabled();

        if (result) {
            // The returned flag selects master or slave handling, and the call also writes the
            // converted coordinates into currentPoint.
            boolean isMaster = updateCurrentPoint(currentPoint, args);

            result = isEnabledAt(currentPoint, isMaster);
            if (result) {
                action.execute(currentPoint, isMaster);
            }
        }

        // Every rejected event calls clearAll, including one on a disabled modifier or with no
        // surface.
        if (!result) {
            this.clearAll();
        }

        return result;
    }

    protected abstract void clearAll();

    /**
     * Needs a non-null modifier surface; handleTouch checks this first. x must be defined and lie
     * within 0 to width for every point, but y is range-checked only for master points. Example:
     * with width 400 and height 300, a slave point at (100, 350) passes, while any point at x =
     * 450 fails.
     */
    protected boolean isEnabledAt(PointF point, boolean isMaster) {
        IView modifierSurface = getModifierSurface();
        boolean result = ComparableUtil.isDefined(point.x) && ComparableUtil.isDefined(point.y) && point.x >= 0 && point.x <= modifierSurface.getWidth();
        if (isMaster) {
            result &= point.y >= 0 && point.y <= modifierSurface.getHeight();
        }
        return result;
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return handleTouch(args, touchDownAction);
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return handleTouch(args, touchMoveAction);
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return handleTouch(args, touchUpAction);
    }

    /**
     * Throws when there is no surface. Otherwise it fills pointF with the event position relative
     * to the surface and returns the surface's bounds test, which becomes the master flag.
     */
    protected boolean updateCurrentPoint(PointF pointF, ModifierTouchEventArgs args) {
        IHitTestable modifierSurface = getModifierSurface();

        if (modifierSurface == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        args.setEventPointRelativeTo(pointF, modifierSurface);

        return modifierSurface.isPointWithinBounds(pointF.x, pointF.y);
    }

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    protected abstract void handleSlaveTouchUpEvent(PointF point);

}

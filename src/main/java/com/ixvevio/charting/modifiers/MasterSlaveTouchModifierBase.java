/*
 * Sends down, move and up touches through one shared path: the event is turned into coordinates
 * relative to the modifier surface, the surface's isPointWithinBounds result picks master or
 * slave, and the point is range-checked before the matching abstract handler runs. Master points
 * are checked on both axes, while slave points are checked only horizontally. Any touch that is
 * not handled, and any switch to disabled, calls clearAll so that subclasses can drop their state.
 * The three action fields differ only in which pair of handlers they call.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class MasterSlaveTouchModifierBase extends TouchModifierBase {

    /**
     * The same instance is overwritten on every event and passed straight to the handlers, so a
     * handler that keeps the reference will see it change on the next touch; NaN stands for no
     * point yet.
     */
    private final PointF touchPoint = new PointF(Float.NaN, Float.NaN);

    private final Action2<PointF, Boolean> moveAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchMoveEvent(point);
            } else {
                handleSlaveTouchMoveEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> downAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchDownEvent(point);
            } else {
                handleSlaveTouchDownEvent(point);
            }
        }
    };

    private final Action2<PointF, Boolean> upAction = new Action2<PointF, Boolean>() {
        @Override
        public void execute(PointF point, Boolean isMaster) {
            if (isMaster) {
                handleMasterTouchUpEvent(point);
            } else {
                handleSlaveTouchUpEvent(point);
            }
        }
    };

    /**
     * The surface and enabled checks run before updateCurrentPoint, which would otherwise throw.
     * For example, with a surface 400 wide, a slave point at x=200, y=-30 passes because height is
     * ignored, but x=450 fails and leads to clearAll and false.
     */
    private boolean handleTouch(ModifierTouchEventArgs args, Action2<PointF, Boolean> action) {
        boolean handled = getModifierSurface() != null && getIsEnabled();

        if (handled) {
            boolean isMaster = updateCurrentPoint(this.touchPoint, args);
            handled = isEnabledAt(this.touchPoint, isMaster);
            if (handled) {
                action.execute(this.touchPoint, isMaster);
            }
        }

        if (!handled) {
            clearAll();
        }
        return handled;
    }

    /**
     * Without a surface this would fail, so callers check for one first; NaN in either coordinate
     * makes the point invalid.
     */
    protected boolean isEnabledAt(PointF point, boolean countHeight) {
        ILayoutable modifierSurface = getModifierSurface();

        boolean valid = ComparableUtil.isDefined(point.x) && ComparableUtil.isDefined(point.y);
        valid = valid && (point.x >= 0f && point.x <= modifierSurface.getLayoutWidth());
        if (countHeight) {
            valid = valid && (point.y >= 0f && point.y <= modifierSurface.getLayoutHeight());
        }

        return valid;
    }

    protected abstract void handleSlaveTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void clearAll();

    /**
     * Writes the converted coordinates into pointResult and returns whether they lie inside the
     * surface bounds.
     */
    protected boolean updateCurrentPoint(PointF pointResult, ModifierTouchEventArgs args) {
        IHitTestable hitTestSurface = getModifierSurface();
        if (hitTestSurface == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        args.setEventPointRelativeTo(pointResult, hitTestSurface);

        return hitTestSurface.isPointWithinBounds(pointResult.x, pointResult.y);
    }

    @Override
    protected void onIsEnabledChanged(boolean newValue) {
        super.onIsEnabledChanged(newValue);
        // State is cleared only on disabling, so no half-finished gesture remains.
        if (!newValue) {
            clearAll();
        }
    }

    @Override
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return handleTouch(args, downAction);
    }

    @Override
    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return handleTouch(args, moveAction);
    }

    @Override
    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return handleTouch(args, upAction);
    }
}

/*
 * Dispatches each touch by masked action to onTouchDown, onTouchMove, onTouchUp or onTouchCancel.
 * Each result is OR-ed into args.isHandled, so a handled flag set earlier is never cleared. Other
 * actions, such as an extra pointer going down, get no call here. The default hooks return false,
 * and a cancel is handled as an up.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class PieChartTouchModifierBase extends PieChartModifierBase {

    @Override
    public void onTouch(final ModifierTouchEventArgs args) {
        super.onTouch(args);

        switch (args.e.getActionMasked()) {
            case MotionEvent.ACTION_CANCEL:
                args.isHandled |= onTouchCancel(args);
                break;
            case MotionEvent.ACTION_DOWN:
                args.isHandled |= onTouchDown(args);
                break;
            case MotionEvent.ACTION_UP:
                args.isHandled |= onTouchUp(args);
                break;
            case MotionEvent.ACTION_MOVE:
                args.isHandled |= onTouchMove(args);
                break;
        }
    }

    protected boolean onTouchCancel(final ModifierTouchEventArgs args) {
        return onTouchUp(args);
    }

    protected boolean onTouchDown(final ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchMove(final ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchUp(final ModifierTouchEventArgs args) {
        return false;
    }

}

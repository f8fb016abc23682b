package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * This is the base class for touch modifiers. <br/>
 * <br/>
 * Touch modifiers operate by overriding the onTouch methods, such as onTouchDown, onTouchMove, onTouchUp etc.
 * All you have to do is override the ones that are relevant to your Modifier.
 */
public class TouchModifierBase extends ChartModifierBase {

    /**
     * Raised when a touch event occurs on the surface. Dispatches the event to onTouchDown, onTouchMove, onTouchUp or onTouchCancel.
     */
    @Override
    public void onTouch(ModifierTouchEventArgs e) {
        super.onTouch(e);

        // Only down, move, up and cancel are dispatched; other actions such as pointer down reach
        // no handler.
        switch (e.e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // OR-assignment keeps isHandled true if an earlier modifier already handled the
                // event.
                e.isHandled |= onTouchDown(e);
                break;
            case MotionEvent.ACTION_MOVE:
                e.isHandled |= onTouchMove(e);
                break;
            case MotionEvent.ACTION_UP:
                e.isHandled |= onTouchUp(e);
                break;
            case MotionEvent.ACTION_CANCEL:
                e.isHandled |= onTouchCancel(e);
                break;
        }
    }

    /**
     * Raised when the touch event was canceled
     *
     * @param e instance of the ModifierTouchEventArgs
     * @return true indicates that the onTouch is consumed by the modifier so no further processing occurs. Return false to allow other Modifiers to process the event.
     */
    protected boolean onTouchCancel(ModifierTouchEventArgs e) {
        // A cancel is treated as a release by default, so touch state started on down is closed in
        // either case.
        return onTouchUp(e);
    }

    /**
     * Raised when a touch down event occurs on the surface. To handle it, override this method inside a child class of this {@link ChartModifierBase}.
     *
     * @param e instance of the ModifierTouchEventArgs class
     * @return true indicates that the onTouch is consumed by the modifier so no further processing occurs. Return false to allow other Modifiers to process the event.
     */
    protected boolean onTouchDown(ModifierTouchEventArgs e) {
        // Returning false leaves the event free for other modifiers; subclasses override to
        // consume it.
        return false;
    }

    /**
     * Raised when a touch move event occurs on the surface. To handle it, override this method inside a child class of this {@link ChartModifierBase}. So if you don't override this method, normal touch behaviour will continue.
     *
     * @param e instance of the ModifierTouchEventArgs class
     * @return true indicates that the onTouch is consumed by the modifier so no further processing occurs. Return false to allow other Modifiers to process the event.
     */
    protected boolean onTouchMove(ModifierTouchEventArgs e) {
        return false;
    }

    /**
     * Raised when a touch up event occurs on the surface. To handle onTouchUp, override this method inside a child class of this {@link ChartModifierBase}
     *
     * @param e instance of the ModifierTouchEventArgs class
     * @return true indicates that the onTouchUp is consumed by the modifier so no further processing occurs. Return false to allow other Modifiers to process the event.
     */
    protected boolean onTouchUp(ModifierTouchEventArgs e) {
        return false;
    }
}

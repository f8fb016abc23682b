/*
 * Sends each touch through an Android GestureDetector so subclasses can react by overriding the
 * listener callbacks. The detector is built in attachTo from the parent surface's context and
 * dropped in detach, so onTouch may only run while attached. onTouch keeps the current event args
 * in a field while the detector and the follow-up actions run, which lets callbacks reach them
 * through getOriginalTouchEvent. Only ACTION_UP, ACTION_MOVE and ACTION_CANCEL get extra handling
 * after the detector.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ixvevio.charting.modifiers.behaviors.GestureState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public abstract class GestureModifierBase extends ChartModifierBase implements GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener {
    private GestureDetector gestureDetector;
    private ModifierTouchEventArgs originalTouchEvent;

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);

        final Context context = getParentSurface().getContext();
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public void detach() {
        gestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouch(final ModifierTouchEventArgs e) {
        super.onTouch(e);

        originalTouchEvent = e;

        // The detector's result is ORed in, so an event already marked handled stays handled.
        e.isHandled |= gestureDetector.onTouchEvent(e.e);

        switch (e.e.getAction()) {
            case MotionEvent.ACTION_UP:
                onUp(e.e);
                break;
            case MotionEvent.ACTION_MOVE:
                // Any move marks the parent surface as interacted with, whether or not the
                // detector used the event.
                getParentSurface().setGestureState(GestureState.INTERACTED);
                break;
            case MotionEvent.ACTION_CANCEL:
                onCancel(e.e);
                break;
        }

        // Cleared so getOriginalTouchEvent returns null outside an onTouch call.
        originalTouchEvent = null;
    }

    @Override
    public boolean onDown(final MotionEvent e) {
        // Returning true tells the detector the down event was consumed, so every down event marks
        // the args as handled.
        return true;
    }

    @Override
    public void onShowPress(final MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(final MotionEvent e) {
    }

    @Override
    public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTap(final MotionEvent e) {
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(final MotionEvent e) {
        return false;
    }

    protected void onUp(final MotionEvent e) {
    }

    protected void onCancel(final MotionEvent e) {
    }

    protected final ModifierTouchEventArgs getOriginalTouchEvent() {
        return originalTouchEvent;
    }
}

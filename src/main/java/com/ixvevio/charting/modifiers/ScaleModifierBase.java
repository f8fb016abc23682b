package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.ixvevio.charting.modifiers.behaviors.GestureState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Base of two-finger scale gestures: feeds the touches to a ScaleGestureDetector, which calls back
 * onScaleBegin, onScale and onScaleEnd.
 */
public abstract class ScaleModifierBase extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {
    private ScaleGestureDetector scaleGestureDetector;

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        scaleGestureDetector = new ScaleGestureDetector(getParentSurface().getContext(), this);
    }

    @Override
    public void detach() {
        scaleGestureDetector = null;
        super.detach();
    }

    @Override
    public void onTouch(final ModifierTouchEventArgs e) {
        super.onTouch(e);
        final ScaleGestureDetector detector = scaleGestureDetector;
        if (detector == null) return;
        detector.onTouchEvent(e.e);
        if (detector.isInProgress()) {
            e.isHandled = true;
            if (e.e.getActionMasked() == MotionEvent.ACTION_MOVE) {
                getParentSurface().setGestureState(GestureState.INTERACTED);
            }
        }
    }
}

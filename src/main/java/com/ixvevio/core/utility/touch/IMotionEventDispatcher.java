/*
 * Takes touch and generic motion events, each call returning a boolean result.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

public interface IMotionEventDispatcher {
    boolean onTouchEvent(MotionEvent event);

    boolean onGenericMotionEvent(MotionEvent event);
}

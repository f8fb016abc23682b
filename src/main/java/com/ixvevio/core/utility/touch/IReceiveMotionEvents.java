/*
 * Receiver of touch and generic motion callbacks, with an enable flag, a name, and a
 * handled-events flag.
 */
package com.ixvevio.core.utility.touch;

public interface IReceiveMotionEvents {
    boolean getIsEnabled();

    void setIsEnabled(boolean isEnabled);

    boolean getReceiveHandledEvents();

    String getName();

    void onTouch(ModifierTouchEventArgs args);

    void onGenericMotion(ModifierTouchEventArgs args);
}

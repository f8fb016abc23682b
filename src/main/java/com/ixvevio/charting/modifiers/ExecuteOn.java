package com.ixvevio.charting.modifiers;

public enum ExecuteOn {
    SingleTap,
    DoubleTap,
    LongPress,
    Fling
}

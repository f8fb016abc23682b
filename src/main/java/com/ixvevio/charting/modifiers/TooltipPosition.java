package com.ixvevio.charting.modifiers;

public enum TooltipPosition {
    TopRight,
    BottomLeft,
    BottomRight
}

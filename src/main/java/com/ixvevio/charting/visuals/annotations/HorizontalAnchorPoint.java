package com.ixvevio.charting.visuals.annotations;

public enum HorizontalAnchorPoint {
    Left,
    Center,
    Right
}

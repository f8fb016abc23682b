package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;

import com.ixvevio.charting.visuals.layout.CanvasViewContainer;

/**
 * The overlay that fills the modifier surface and holds the tooltip containers.
 */
public class TooltipLayout extends CanvasViewContainer {
    public TooltipLayout(Context context) {
        super(context);
    }
}

/*
 * Base for tooltip container views that stack series tooltips in a column with even padding. Every
 * constructor applies the same layout, so instances built in code and instances inflated from XML
 * start out identical.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.ixvevio.charting.visuals.layout.LinearViewContainer;

public abstract class TooltipContainerBase extends LinearViewContainer implements ITooltipContainer {

    // vertical orientation with a 4dp padding on every side
    private void applyDefaultLayout(Context context) {
        setOrientation(VERTICAL);

        // applyDimension scales by display density, so 4dp becomes 4 px at density 1.0 and 6 px at
        // density 1.5; Math.round turns the float into whole pixels.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics()));

        setPadding(padding, padding, padding, padding);
    }

    public TooltipContainerBase(Context context) {
        super(context);
        applyDefaultLayout(context);
    }

    public TooltipContainerBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyDefaultLayout(context);
    }

    public TooltipContainerBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultLayout(context);
    }
}

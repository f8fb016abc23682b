package com.ixvevio.charting.modifiers;

import android.graphics.Paint;

import com.ixvevio.charting.modifiers.behaviors.RolloverBehavior;
import com.ixvevio.charting.themes.IThemeProvider;

/**
 * Shows, for the x under the finger, a tooltip on every series along a vertical line through
 * that point.
 */
public class RolloverModifier extends TooltipModifierBase {
    private final Paint verticalLinePaint = new Paint();
    private boolean drawVerticalLine = true;

    public RolloverModifier() {
        this(new RolloverBehavior<>(RolloverModifier.class));
    }

    protected RolloverModifier(RolloverBehavior<?> rolloverBehavior) {
        super(rolloverBehavior);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        themeProvider.getCursorLineStyle().initPaint(verticalLinePaint);
    }

    public final boolean getDrawVerticalLine() {
        return drawVerticalLine;
    }

    public final void setDrawVerticalLine(boolean drawVerticalLine) {
        this.drawVerticalLine = drawVerticalLine;
    }

    public final Paint getVerticalLinePaint() {
        return verticalLinePaint;
    }
}

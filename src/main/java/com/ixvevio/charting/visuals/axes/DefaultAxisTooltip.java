/*
 * A TextView that acts as an axis tooltip and shows the axis's cursor text for a data value. It
 * adds and removes itself through the modifier surface's safe calls. Its position is set by
 * whatever layoutUpdater a modifier passes it.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.common.Action1;
import com.ixvevio.drawing.common.FontStyle;

/**
 * Label on an axis showing the cursor value at the position a modifier gives it.
 */
public class DefaultAxisTooltip extends TextView implements IAxisTooltip {
    private final IAxis axis;

    public DefaultAxisTooltip(Context context, IAxis axis) {
        super(context);
        this.axis = axis;
        // 3 dp is converted to pixels for the current screen density, so the padding looks the
        // same size on every screen.
        final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
    }

    @Override
    public IAxis getAxis() {
        return axis;
    }

    @Override
    public void placeInto(IAxisModifierSurface surface) {
        surface.safeAdd(this);
    }

    @Override
    public void removeFrom(IAxisModifierSurface surface) {
        surface.safeRemove(this);
    }

    @Override
    public void update(Comparable dataValue) {
        setText(axis.formatCursorText(dataValue));
    }

    /**
     * Passes itself to the updater, so the caller decides where the tooltip goes.
     */
    @Override
    public void updateTooltip(Action1 layoutUpdater) {
        layoutUpdater.execute(this);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The text follows the theme's tick label style, and textSize is applied in raw pixels.
        final FontStyle style = themeProvider.getTickTextStyle();
        setTextColor(style.textColor);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, style.textSize);
        setBackgroundColor(0xCC333333);
    }
}

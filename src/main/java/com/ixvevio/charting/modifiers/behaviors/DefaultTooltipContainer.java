package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixvevio.charting.themes.IThemeProvider;

/**
 * The tooltip container the library's tooltip layouts inflate: a vertical list of the series
 * tooltips.
 */
public class DefaultTooltipContainer extends TooltipContainerBase {
    public DefaultTooltipContainer(Context context) {
        super(context);
    }

    public DefaultTooltipContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    @Override
    public void clear() {
        removeAllViews();
    }
}

package com.ixvevio.charting.modifiers.behaviors;

import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.themes.IThemeProvider;

public interface ITooltipContainer {
    View getView();

    void applyThemeProvider(IThemeProvider themeProvider);

    void clear();

    void invalidate();

    void requestLayout();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);
}

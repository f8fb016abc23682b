package com.ixvevio.charting.modifiers.behaviors;

import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.framework.IViewContainer;

public interface ITooltipContainer extends IViewContainer {
    View getView();

    void applyThemeProvider(IThemeProvider themeProvider);

    void clear();

    void invalidate();

    void requestLayout();

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);
}

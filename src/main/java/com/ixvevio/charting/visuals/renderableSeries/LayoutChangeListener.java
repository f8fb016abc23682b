package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IPropertyChangeListener;

/**
 * Property listener for values that change the pie chart's layout, such as a series' height.
 */
public class LayoutChangeListener implements IPropertyChangeListener {
    private final IPieRenderableSeries renderableSeries;

    public LayoutChangeListener(IPieRenderableSeries renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    @Override
    public void onPropertyChanged() {
        // Ignores which property changed: any change invalidates the whole layout.
        renderableSeries.invalidateLayout();
    }
}

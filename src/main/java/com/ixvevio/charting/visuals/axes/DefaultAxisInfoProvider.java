package com.ixvevio.charting.visuals.axes;

/**
 * Supplies the tooltips modifiers show on an axis; the axis types here offer none by default.
 */
public class DefaultAxisInfoProvider extends AxisRendererBase implements IAxisInfoProvider {
    @Override
    public <T> IAxisTooltip getAxisTooltip(Class<T> modifierType) {
        return null;
    }
}

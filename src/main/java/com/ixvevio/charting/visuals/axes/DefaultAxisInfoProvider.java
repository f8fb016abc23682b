package com.ixvevio.charting.visuals.axes;

/**
 * Supplies the tooltip a modifier shows on the axis it is attached to.
 */
public class DefaultAxisInfoProvider extends AxisRendererBase implements IAxisInfoProvider {
    @Override
    public <T> IAxisTooltip getAxisTooltip(Class<T> modifierType) {
        return new DefaultAxisTooltip(axis.getContext(), axis);
    }
}

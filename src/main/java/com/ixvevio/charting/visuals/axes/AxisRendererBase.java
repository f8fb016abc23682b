package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.IServiceContainer;

/**
 * Attachable part of an axis that knows which side of the chart the axis is on.
 */
abstract class AxisRendererBase {
    protected IAxis axis;

    /**
     * The axis comes from the services; isAttached is true only while it is non-null.
     */
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
    }

    public void detach() {
        axis = null;
    }

    public boolean isAttached() {
        return axis != null;
    }

    /**
     * True when the axis lies below or right of the series area, so its labels grow away from the
     * chart in the positive direction.
     */
    static boolean isBottomOrRight(IAxis axis) {
        switch (axis.getAxisAlignment()) {
            case Bottom:
            case Right:
                return true;
            case Left:
            case Top:
                return false;
            // Auto is handled like bottom or right.
            default:
                return true;
        }
    }
}

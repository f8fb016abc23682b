package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;

import java.util.HashSet;

/**
 * Per-frame state: the size of the series area and the axes whose data range changed in the pass.
 */
public class RenderPassState {
    private Size viewportSize = Size.Empty;
    private final HashSet<IAxis> changedAxes = new HashSet<>();

    public Size getViewportSize() {
        return viewportSize;
    }

    public void setViewportSize(Size viewportSize) {
        this.viewportSize = viewportSize;
    }

    public void notifyDataRangeChanged(IAxis axis) {
        // The set lets each axis hear onDataRangeChanged at most once until clear(). A null axis
        // is ignored.
        if (axis != null && changedAxes.add(axis)) {
            axis.onDataRangeChanged();
        }
    }

    /**
     * Only the changed-axis set is reset; the viewport size is kept.
     */
    public void clear() {
        changedAxes.clear();
    }
}

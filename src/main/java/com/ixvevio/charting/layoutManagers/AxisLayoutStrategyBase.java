package com.ixvevio.charting.layoutManagers;

import android.view.View;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the axes of one area of the chart; subclasses give the direction in which they are stacked.
 */
public abstract class AxisLayoutStrategyBase implements IAxisLayoutStrategy {
    protected final List<IAxis> axes = new ArrayList<>();
    private final int orientation;

    /**
     * Every added axis gets this orientation. The shown subclasses pass 0 for the top and bottom
     * areas and 1 for left and right.
     */
    protected AxisLayoutStrategyBase(int orientation) {
        this.orientation = orientation;
    }

    @Override
    public void addAxis(IAxis axis) {
        // An axis already held is not added again, so it is neither summed nor laid out twice.
        if (!axes.contains(axis)) {
            axes.add(axis);
            axis.setOrientation(orientation);
        }
    }

    @Override
    public void removeAxis(IAxis axis) {
        axes.remove(axis);
    }

    protected static int getAxisSize(IAxis axis) {
        // A GONE axis takes no space. An INVISIBLE one keeps its size.
        if (axis.getVisibility() == View.GONE) return 0;
        final Integer fixedSize = axis.getFixedSize();
        // A fixed size wins over the size the axis measured.
        return fixedSize != null ? fixedSize : axis.getAxisLayoutState().getAxisSize();
    }

    protected final int measureTotalSize() {
        int size = 0;
        for (int i = 0; i < axes.size(); i++) {
            size += getAxisSize(axes.get(i));
        }
        return size;
    }

    /**
     * Stacks vertical axes along x, from {@code start} in direction {@code dir} (+1 or -1).
     */
    protected final void layoutVertical(int start, int dir, int top, int bottom) {
        int pos = start;
        for (int i = 0; i < axes.size(); i++) {
            final IAxis axis = axes.get(i);
            final int size = getAxisSize(axis);
            // Example: start 100, dir -1, sizes 30 and 20 give 70..100 and then 50..70. min/max
            // keep the lower edge first.
            final int next = pos + dir * size;
            axis.layoutArea(Math.min(pos, next), top, Math.max(pos, next), bottom);
            pos = next;
        }
    }

    /**
     * Stacks horizontal axes along y, from {@code start} in direction {@code dir} (+1 or -1).
     */
    protected final void layoutHorizontal(int start, int dir, int left, int right) {
        int pos = start;
        for (int i = 0; i < axes.size(); i++) {
            final IAxis axis = axes.get(i);
            final int size = getAxisSize(axis);
            final int next = pos + dir * size;
            axis.layoutArea(left, Math.min(pos, next), right, Math.max(pos, next));
            pos = next;
        }
    }
}

/*
 * Right outer axis area: it gives each added axis orientation 1 and records the summed axis widths
 * as rightOuterAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class RightAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public RightAlignmentOuterAxisLayoutStrategy() {
        super(1);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.rightOuterAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes rightward from the left edge. With left 800 and widths 40 and 30, they get
        // 800 to 840 and 840 to 870.
        layoutVertical(left, 1, top, bottom);
    }
}

/*
 * Top outer axis area: it gives each added axis orientation 0 and records the summed axis heights
 * as topOuterAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class TopAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public TopAlignmentOuterAxisLayoutStrategy() {
        super(0);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.topOuterAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes upward from the bottom edge. With bottom 50 and heights 20 and 30, they get
        // 30 to 50 and 0 to 30.
        layoutHorizontal(bottom, -1, left, right);
    }
}

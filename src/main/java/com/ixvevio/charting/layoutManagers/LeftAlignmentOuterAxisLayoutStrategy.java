/*
 * Left outer axis area: it gives each added axis orientation 1 and records the summed axis widths
 * as leftOuterAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class LeftAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public LeftAlignmentOuterAxisLayoutStrategy() {
        super(1);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.leftOuterAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes leftward from the right edge. With right 100 and widths 40 and 30, they get
        // 60 to 100 and 30 to 60.
        layoutVertical(right, -1, top, bottom);
    }
}

/*
 * Left inner axis area: it gives each added axis orientation 1 and records the summed axis widths
 * as leftInnerAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class LeftAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public LeftAlignmentInnerAxisLayoutStrategy() {
        super(1);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.leftInnerAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes rightward from the left edge. With left 100 and widths 40 and 30, they get
        // 100 to 140 and 140 to 170.
        layoutVertical(left, 1, top, bottom);
    }
}

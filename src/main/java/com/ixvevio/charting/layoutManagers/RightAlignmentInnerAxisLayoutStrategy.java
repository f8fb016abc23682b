/*
 * Right inner axis area: it gives each added axis orientation 1 and records the summed axis widths
 * as rightInnerAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class RightAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public RightAlignmentInnerAxisLayoutStrategy() {
        super(1);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.rightInnerAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes leftward from the right edge. With right 800 and widths 40 and 30, they get
        // 760 to 800 and 730 to 760.
        layoutVertical(right, -1, top, bottom);
    }
}

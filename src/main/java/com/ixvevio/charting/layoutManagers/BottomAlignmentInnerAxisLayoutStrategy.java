/*
 * Bottom inner axis area: it gives each added axis orientation 0 and records the summed axis sizes
 * as bottomInnerAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class BottomAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public BottomAlignmentInnerAxisLayoutStrategy() {
        super(0);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.bottomInnerAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes upward from the bottom edge. With bottom 500 and axes 20 and 30 high, they
        // get 480 to 500 and 450 to 480.
        layoutHorizontal(bottom, -1, left, right);
    }
}

/*
 * Top inner axis area: it gives each added axis orientation 0 and records the summed axis heights
 * as topInnerAreaSize.
 */
package com.ixvevio.charting.layoutManagers;

public class TopAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase {
    public TopAlignmentInnerAxisLayoutStrategy() {
        super(0);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState) {
        chartLayoutState.topInnerAreaSize = measureTotalSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom) {
        // Stacks axes downward from the top edge. With top 50 and heights 20 and 30, they get 50
        // to 70 and 70 to 100.
        layoutHorizontal(top, 1, left, right);
    }
}

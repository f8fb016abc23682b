package com.ixvevio.charting.layoutManagers;

/**
 * Sizes of the eight axis areas around the series area, filled by the layout strategies.
 */
public class ChartLayoutState {
    public int leftOuterAreaSize;
    public int rightOuterAreaSize;
    public int topOuterAreaSize;
    public int bottomOuterAreaSize;
    public int leftInnerAreaSize;
    public int rightInnerAreaSize;
    public int topInnerAreaSize;
    public int bottomInnerAreaSize;

    /**
     * Each strategy writes only its own field. Clearing sets all eight to 0, so no size from an
     * earlier pass stays.
     */
    public void clear() {
        leftOuterAreaSize = rightOuterAreaSize = topOuterAreaSize = bottomOuterAreaSize = 0;
        leftInnerAreaSize = rightInnerAreaSize = topInnerAreaSize = bottomInnerAreaSize = 0;
    }
}

/*
 * Single-method callback that is handed one pie segment when notified.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface PieSegmentChangeListener {
    void onPieSegmentChanged(IPieSegment segment);
}

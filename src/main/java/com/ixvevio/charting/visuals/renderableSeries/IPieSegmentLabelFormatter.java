/*
 * Turns a segment into the text of its label.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public interface IPieSegmentLabelFormatter {
    CharSequence formatLabel(IPieSegment segment);
}

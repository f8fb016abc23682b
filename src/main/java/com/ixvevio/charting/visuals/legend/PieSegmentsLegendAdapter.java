/*
 * Adapts IPieSegment items for IxveVioLegend. The row title comes from the segment and the marker
 * colour from its fill brush. The check box reads and writes the segment's selected flag, so
 * ticking a row selects the segment and unticking clears it.
 */
package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.drawing.common.BrushStyle;

/**
 * Lists pie segments: title and fill colour, and a check box that selects the segment.
 */
public class PieSegmentsLegendAdapter extends LegendAdapterBase<IPieSegment> {
    public PieSegmentsLegendAdapter() {
    }

    @Override
    protected CharSequence getTitle(IPieSegment item) {
        return item.getTitle();
    }

    @Override
    protected int getColor(IPieSegment item) {
        final BrushStyle fillStyle = item.getFillStyle();
        // A segment without a fill style falls back to colour value 0 instead of failing on null.
        return fillStyle != null ? fillStyle.getColor() : 0;
    }

    @Override
    protected boolean isChecked(IPieSegment item) {
        return item.getIsSelected();
    }

    @Override
    protected void setChecked(IPieSegment item, boolean isChecked) {
        item.setIsSelected(isChecked);
    }
}

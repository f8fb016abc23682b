package com.ixvevio.charting.visuals.legend;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

/**
 * Lists series: name and colour, and a check box that shows or hides the series.
 */
public class SeriesInfoLegendAdapter extends LegendAdapterBase<SeriesInfo> {
    public SeriesInfoLegendAdapter() {
    }

    @Override
    protected CharSequence getTitle(SeriesInfo item) {
        return item.seriesName;
    }

    @Override
    protected int getColor(SeriesInfo item) {
        return item.seriesColor;
    }

    /**
     * Checked means the series is visible. Unchecking the box hides the series on the chart.
     */
    @Override
    protected boolean isChecked(SeriesInfo item) {
        return item.renderableSeries.getIsVisible();
    }

    @Override
    protected void setChecked(SeriesInfo item, boolean isChecked) {
        item.renderableSeries.setIsVisible(isChecked);
    }
}

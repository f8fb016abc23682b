/*
 * An attachable source of a series' hit-test info and tooltips, either the default tooltip or one
 * of a given class, plus a hook that adds the series to a legend data source.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

import java.util.List;

public interface ISeriesInfoProvider extends IAttachable
{
    SeriesInfo getSeriesInfo();

    ISeriesTooltip getSeriesTooltip();

    ISeriesTooltip getSeriesTooltip(Class<?> tooltipType);

    void tryAddSeriesToLegendDataSource(List<IRenderableSeries> oldSeries);
}

/*
 * Attachable source of a pie series' slice info and of the tooltips that show it, which can be
 * requested by tooltip type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.IPieSeriesTooltip;
import com.ixvevio.core.framework.IAttachable;

public interface IPieSeriesInfoProvider extends IAttachable {
    PieSeriesInfo getSeriesInfo();

    IPieSeriesTooltip getSeriesTooltip();

    IPieSeriesTooltip getSeriesTooltip(Class<?> tooltipType);
}

package com.ixvevio.charting.visuals;

import com.ixvevio.charting.visuals.changeListener.ChartListenerService;

/**
 * The pie surface's change service: forwards its series, segment and selection changes to the
 * registered chart listeners.
 */
public class DefaultPieChartChangeService extends ChartListenerService {
    /**
     * Adds no behaviour to ChartListenerService.
     */
    public DefaultPieChartChangeService() {
    }
}

/*
 * Observable list of pie renderable series; it adds nothing beyond a no-argument constructor.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

public class PieRenderableSeriesCollection extends ObservableCollection<IPieRenderableSeries> {
    public PieRenderableSeriesCollection() {
    }
}

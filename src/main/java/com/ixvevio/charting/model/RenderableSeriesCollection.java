/*
 * Observable list of renderable series, created empty or from an existing collection through the
 * ObservableCollection constructor.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

import java.util.Collection;

public class RenderableSeriesCollection extends ObservableCollection<IRenderableSeries> {
    public RenderableSeriesCollection() {
    }

    public RenderableSeriesCollection(Collection<IRenderableSeries> collection) {
        super(collection);
    }
}

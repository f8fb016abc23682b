/*
 * Carries per-series hit-test results for cursors and tooltips. An update with a HitTestInfo
 * refreshes color, name and data series type from the series, then copies the data index and hit
 * flags. clear restores the unset state, with NaN coordinates and index -1. Cursor formatting goes
 * through the series' x or y axis.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public class SeriesInfo<T extends IRenderableSeries> extends SeriesInfoCore<T>  implements IHitTestInfoUpdatable {
    public final PointF xyCoordinate;
    public DataSeriesType dataSeriesType;
    public int dataSeriesIndex;
    public boolean isWithinDataBounds;

    public SeriesInfo(final T renderableSeries) {
        super(renderableSeries);
        this.xyCoordinate = new PointF();
        // -1 marks that no data point is set.
        this.dataSeriesIndex = -1;
    }

    @Override
    public void clear() {
        super.clear();
        xyCoordinate.set(Float.NaN, Float.NaN);
        dataSeriesType = null;
        dataSeriesIndex = -1;
        isWithinDataBounds = false;
    }

    protected final CharSequence formatXCursorValue(Comparable<?> x) {
        return renderableSeries.getXAxis().formatCursorText(x);
    }

    protected final CharSequence formatYCursorValue(Comparable<?> y) {
        return renderableSeries.getYAxis().formatCursorText(y);
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    public void update() {
        seriesColor = renderableSeries.getSeriesColor();

        final IDataSeries dataSeries = renderableSeries.getDataSeries();
        // Without a data series, the name and type are reset to null rather than kept from a
        // previous update.
        if (dataSeries != null) {
            seriesName = dataSeries.getSeriesName();
            dataSeriesType = dataSeries.getDataSeriesType();
        } else {
            seriesName = null;
            dataSeriesType = null;
        }
    }

    @Override
    public void update(final HitTestInfo hitTestInfo, final boolean exactHit) {
        // xyCoordinate is not touched here; OhlcSeriesInfo sets it after calling this method.
        this.update();
        this.dataSeriesIndex = hitTestInfo.dataSeriesIndex;

        this.isHit = hitTestInfo.isHit;
        this.isWithinDataBounds = hitTestInfo.isWithinDataBounds;
    }
}

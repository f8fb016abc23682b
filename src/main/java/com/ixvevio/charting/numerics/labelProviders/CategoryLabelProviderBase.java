/*
 * Label provider for category axes, where positions are integer indices into the X values of a
 * base series rather than data values. The base series is the first renderable series bound to
 * this axis. It is looked up on attach and again whenever the chart reports a change to the series
 * collection. Formatting rounds a position to an index, reads the X value at that index and passes
 * it to the formatter. The two transform methods convert between X values and indices over the
 * same base values.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryAxisBase;
import com.ixvevio.charting.visuals.changeListener.IChartListener;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.numerics.SearchMode;

import java.util.Objects;

/**
 * A base implementation of {@link ICategoryLabelProvider}
 */
public abstract class CategoryLabelProviderBase<T extends CategoryAxisBase> extends FormatterLabelProviderBase<T> implements ICategoryLabelProvider, IChartListener {
    /**
     * The subclass recomputes this on each update from the current base values.
     */
    private double barTimeFrame;
    private ISciList baseValues;
    /**
     * Sortedness is read at refresh time and passed to findIndex so it can search by order.
     */
    private boolean baseValuesSorted;

    private IChartListenerService chartListenerService;
    private IIxveVioSurface surface;

    protected CategoryLabelProviderBase(Class<T> supportedType, ILabelFormatter<T> labelFormatter) {
        super(supportedType, labelFormatter);
    }

    private double indexToDataValue(int index) {
        return transformIndexToDataInternal(index, baseValues);
    }

    /**
     * The index names the changed collection, and 0 is the series collection. Only its changes can
     * alter which series is the base one, so the other collections are ignored.
     */
    private void refreshIfFirst(int index) {
        if (index == 0)
            updateBaseDataSeries();
    }

    private void updateBaseDataSeries() {
        // Read into a local so the null check and the use below see the same value.
        final IIxveVioSurface surface = this.surface;
        if (surface == null)
            return;

        final RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
        if (renderableSeries == null)
            return;

        IXDataSeriesValues<?, ?> xValues = getBaseDataSeries(axis, renderableSeries);
        // When getBaseDataSeries finds no usable series, the base values and the sorted flag are
        // cleared.
        if (xValues != null) {
            baseValues = xValues.getXValues();
            baseValuesSorted = xValues.isDataSortedAscending();
        } else {
            baseValues = null;
            baseValuesSorted = false;
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        // The surface and the listener service must be set before updateBaseDataSeries runs,
        // because it reads the surface.
        surface = services.getService(IIxveVioSurface.class);

        chartListenerService = services.getService(IChartListenerService.class);
        chartListenerService.addListener(this);

        updateBaseDataSeries();
    }

    @Override
    public void detach() {
        // Stops change callbacks before clearing the fields those callbacks use.
        chartListenerService.removeListener(this);
        chartListenerService = null;

        surface = null;
        baseValues = null;

        super.detach();
    }

    @Override
    public CharSequence formatCursorLabel(double dataValue) {
        // Positions are rounded to the nearest index. For example, 2.6 becomes 3, and the label
        // shows the base X value at index 3.
        return super.formatCursorLabel(indexToDataValue((int) Math.round(dataValue)));
    }

    @Override
    public CharSequence formatLabel(double dataValue) {
        return super.formatLabel(indexToDataValue((int) Math.round(dataValue)));
    }

    @Override
    public final double getBarTimeFrame() {
        return barTimeFrame;
    }

    protected IXDataSeriesValues<?, ?> getBaseDataSeries(T axis, RenderableSeriesCollection renderableSeries) {
        final String axisId = axis.getAxisId();

        // Only the first series on this axis counts. Objects.equals also matches when both axis
        // ids are null.
        final IRenderableSeries baseSeries = ListUtil.firstOrDefault(renderableSeries,
                series -> Objects.equals(series.getXAxisId(), axisId));

        if (baseSeries != null) {
            return Guard.as(baseSeries.getDataSeries(), IXDataSeriesValues.class);
        }

        return null;
    }

    @Override
    public void onCollectionChanged(int index, CollectionChangedEventArgs<?> args) {
        refreshIfFirst(index);
    }

    @Override
    public void onPropertyChanged(int index) {
        refreshIfFirst(index);
    }

    @Override
    public final int transformDataToIndex(double dataValue) {
        // Nearest is the default search mode, and the overload below lets callers pick another.
        return transformDataToIndexInternal(dataValue, SearchMode.Nearest, baseValues, baseValuesSorted);
    }

    protected int transformDataToIndexInternal(double dataValue, SearchMode searchMode, ISciList<?> values, boolean sorted) {
        return values.findIndex(dataValue, searchMode, sorted);
    }

    @Override
    public final double transformIndexToData(int index) {
        return indexToDataValue(index);
    }

    protected double transformIndexToDataInternal(int index, ISciList<?> values) {
        // Out-of-range indices are clamped. With 5 base values, index 7 reads the value at 4 and
        // index -1 reads the value at 0.
        return values.getDoubleValue(NumberUtil.constrain(index, 0, values.size() - 1));
    }

    @Override
    public void update() {
        // The bar time frame is refreshed before the base class update runs.
        barTimeFrame = updateBarTimeFrame(axis, baseValues);
        super.update();
    }

    @Override
    public final int transformDataToIndex(double dataValue, SearchMode searchMode) {
        return transformDataToIndexInternal(dataValue, searchMode, baseValues, baseValuesSorted);
    }

    protected abstract double updateBarTimeFrame(T axis, ISciList<?> baseValues);
}

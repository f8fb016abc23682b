package com.ixvevio.charting.visuals.legend;

import com.ixvevio.core.observable.ObservableCollection;

/**
 * The items a legend lists; the legend rebuilds its rows whenever the data set changes or the
 * adapter reports an update. Subclasses say how an item is titled, coloured and checked.
 */
public abstract class LegendAdapterBase<T> {
    private final ObservableCollection<T> dataSet = new ObservableCollection<>();
    private IxveVioLegend legend;

    protected LegendAdapterBase() {
        // Any change to the data set schedules a rebuild of the attached legend.
        dataSet.addObserver((sender, args) -> notifyDataSetUpdated());
    }

    public final ObservableCollection<T> getDataSet() {
        return dataSet;
    }

    /**
     * Posts the rebuild to the legend's UI thread instead of running it inline. Does nothing while
     * no legend is attached.
     */
    public final void notifyDataSetUpdated() {
        final IxveVioLegend legend = this.legend;
        if (legend != null) {
            legend.post(legend::updateItems);
        }
    }

    final void setLegend(IxveVioLegend legend) {
        this.legend = legend;
    }

    protected abstract CharSequence getTitle(T item);

    protected abstract int getColor(T item);

    protected abstract boolean isChecked(T item);

    protected abstract void setChecked(T item, boolean isChecked);
}

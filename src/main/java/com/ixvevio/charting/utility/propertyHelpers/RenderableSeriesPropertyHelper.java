/*
 * At construction, adds a second observer on the selected-series collection. Its changes are
 * reported under selectedCategoryId and invalidate the holder, while the main series collection
 * uses the inherited attach logic.
 */
package com.ixvevio.charting.utility.propertyHelpers;

import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * Series collection property that also reports changes of the selected series collection under
 * its own category id.
 */
public class RenderableSeriesPropertyHelper<T> extends AttachableCollectionPropertyHelper {
    public RenderableSeriesPropertyHelper(final IPropertyHolder holder, int categoryId, ObservableCollection<T> selectedSeries, final int selectedCategoryId) {
        super(holder, categoryId);
        // Items of the selected collection are only reported; this observer neither attaches nor
        // detaches them.
        selectedSeries.addObserver(new ICollectionObserver<T>() {
            @Override
            public void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args) {
                final IServiceContainer services = holder.getServices();
                // The holder may have no services yet; then the listener report is skipped and
                // only the invalidation happens.
                final IChartListenerService listenerService = services != null ? services.getService(IChartListenerService.class) : null;
                if (listenerService != null) listenerService.onCollectionChanged(selectedCategoryId, args);
                holder.invalidateElement();
            }
        });
    }
}

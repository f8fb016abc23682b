package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.legend.PieSegmentsLegendAdapter;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

public class PieChartLegendModifier extends PieChartModifierBase {
    private final FrameLayout.LayoutParams legendLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private final IxveVioLegend legend;
    private final PieSegmentsLegendAdapter legendAdapter;
    private final boolean placeInLayout;
    private boolean showLegend = true;
    private IPieRenderableSeries sourceSeries;
    private FrameLayout legendContainer;

    /**
     * Instantiates a new PieChartLegendModifier
     * PieChartLegendModifier will create default legend instance, and place it over the surface
     */
    public PieChartLegendModifier(Context context) {
        // A legend created here is placed by the modifier itself.
        this(new IxveVioLegend(context), true);
    }

    /**
     * Instantiates a new PieChartLegendModifier
     * PieChartLegendModifier will use the existing legend instance, which needs to be added into the layout manually
     */
    public PieChartLegendModifier(IxveVioLegend legend) {
        // A legend passed in is assumed to be laid out by the caller.
        this(legend, false);
    }

    /**
     * Instantiates a new PieChartLegendModifier
     * If placeInLayout value is true PieChartLegendModifier will place legend into the parent view layout
     * otherwise you need to add the legend into the layout manually by using proper layout params
     *
     * @param placeInLayout defines if modifier will place legend into the view layout
     */
    public PieChartLegendModifier(IxveVioLegend legend, boolean placeInLayout) {
        this(legend, new PieSegmentsLegendAdapter(), placeInLayout);
    }

    /**
     * The placeholder is inflated from the legend's current orientation before the fields are set.
     */
    public PieChartLegendModifier(IxveVioLegend legend, PieSegmentsLegendAdapter legendAdapter, boolean placeInLayout) {
        this.legendContainer = createPlaceholder(legend.getLegendOrientation(), legend.getContext());
        this.legend = legend;
        this.legendAdapter = legendAdapter;
        this.placeInLayout = placeInLayout;
        legend.setAdapter(legendAdapter);

        if (placeInLayout) {
            // The layout params are set on the container, as in replaceLegendContainer.
            legendContainer.setLayoutParams(legendLayoutParams);
            // Adding the legend to the container must happen on the UI thread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    legendContainer.addView(legend);
                }
            });
        }
    }

    /**
     * Sets a value designating the source <see cref="IPieRenderableSeries"/>
     * Use this to specify which series the IxveVioSurface seeks SeriesInfos from
     */
    public final void setSourceSeries(final IPieRenderableSeries value) {
        // Setting null or a series without segments empties the legend on the next update.
        this.sourceSeries = value;
        updateLegend();
    }

    /**
     * Sets orientation of the displayed legend
     */
    public final void setOrientation(int orientation) {
        // The container is swapped before the orientation changes so its layout matches the new
        // orientation.
        replaceLegendContainer(createPlaceholder(orientation, this.legend.getContext()));
        legend.setLegendOrientation(orientation);
        updateLegend();
    }

    /**
     * Shows or hides the series markers of the legend items
     */
    public final void setShowSeriesMarkers(boolean value) {
        legend.setShowSeriesMarkers(value);
    }

    /**
     * Enabled checkbox in legend
     */
    public final void setShowCheckboxes(boolean value) {
        legend.setShowCheckboxes(value);
    }

    /**
     * Makes the legend visible or invisible
     */
    public final void setShowLegend(boolean value) {
        this.showLegend = value;
        updateLegendVisibility();
    }

    /**
     * Sets the margin by adding space around the legend.
     */
    public void setLegendPosition(int position, int margin) {
        setLegendPosition(position, margin, margin, margin, margin);
    }

    /**
     * Sets the margin by adding space around the legend.
     */
    public void setLegendPosition(int position, int left, int top, int right, int bottom) {
        legendLayoutParams.gravity = position;
        legendLayoutParams.setMargins(left, top, right, bottom);
        legend.requestLayout();
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        legend.setTheme(themeProvider.getThemeId());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        // The parent surface is used as the view container; with none, the legend is not added
        // until attached.
        IViewContainer renderSurface = getParentSurface();

        if (showLegend && renderSurface != null) {
            renderSurface.safeAdd(this.legendContainer);
        }

        updateLegend();
    }

    @Override
    public void detach() {
        // Cleared first so no stale segments remain if attached again.
        legendAdapter.getDataSet().clear();

        IViewContainer renderSurface = getParentSurface();
        if (renderSurface != null) {
            renderSurface.safeRemove(this.legendContainer);
        }

        super.detach();
    }

    protected boolean isSeriesValid(IPieRenderableSeries series) {
        // A series with no segments gives an empty legend instead of an error.
        return series != null && series.hasSegments();
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged() {
        super.onSegmentCollectionDrasticallyChanged();
        updateLegend();
    }

    @Override
    public void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
        super.onSegmentsCollectionChanged(args);
        updateLegend();
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args) {
        super.onSelectedSegmentsCollectionChanged(args);
        updateLegend();
    }

    /**
     * Invoke to update the legend
     */
    public void updateLegend() {
        // Any failed condition clears the legend, so disabling or detaching also empties it.
        if (this.getIsEnabled()
                && isAttached()
                && isSeriesValid(this.sourceSeries)) {

            ObservableCollection<IPieSegment> collection = this.sourceSeries.getSegmentsCollection();
            // setAll replaces the whole data set, so order follows the series' segment collection.
            this.legendAdapter.getDataSet().setAll(collection);
        } else {
            this.legendAdapter.getDataSet().clear();
        }
    }

    private static FrameLayout createPlaceholder(int orientation, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        int layoutId = orientation == LinearLayout.HORIZONTAL ? R.layout.horizontal_legend_placeholder_layout : R.layout.vertical_legend_placeholder_layout;
        return (FrameLayout) inflater.inflate(layoutId, null, false);
    }

    private void updateLegendVisibility() {
        // Without a parent surface the flag is only stored and applied on the next attach.
        IViewContainer renderSurface = getParentSurface();
        if (renderSurface != null) {
            if (this.showLegend) {
                renderSurface.safeAdd(this.legendContainer);
            } else {
                renderSurface.safeRemove(this.legendContainer);
            }
        }
    }

    private void replaceLegendContainer(final FrameLayout container) {
        final FrameLayout oldContainer = legendContainer;
        legendContainer = container;

        if (placeInLayout) {
            container.setLayoutParams(legendLayoutParams);

            // Posted so the legend moves between containers on the UI thread, leaving the old
            // parent before the new one.
            Dispatcher.postOnUiThread(new Runnable() {
                @Override
                public void run() {
                    oldContainer.removeView(legend);
                    container.addView(legend);
                }
            });
        }

        // When detached, only the reference is swapped; attachTo adds the new container later.
        if (isAttached()) {
            IViewContainer renderSurface = getParentSurface();
            if (renderSurface != null) {
                renderSurface.safeRemove(oldContainer);
                renderSurface.safeAdd(container);
            }
        }
    }
}

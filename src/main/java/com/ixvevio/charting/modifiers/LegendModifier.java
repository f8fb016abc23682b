package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixvevio.charting.R;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.legend.SeriesInfoLegendAdapter;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a <b>LegendModifier</b> on the <see cref="IxveVioSurface"/>, a Legend renders a key to the
 * Series on a <see cref="IxveVioSurface"/>
 * <para>
 * Please refer to <see cref="IChartModifier"/> to learn more about modifiers.
 */
public class LegendModifier extends ChartModifierBase {
    /**
     * Shared by the legend container, so gravity and margins set through setLegendPosition survive
     * when the container is replaced on an orientation change.
     */
    private final FrameLayout.LayoutParams legendLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private final IxveVioLegend legend;
    private final SeriesInfoLegendAdapter legendAdapter;
    private final boolean placeInLayout;
    private boolean showLegend = true;
    private SourceMode sourceMode = SourceMode.AllVisibleSeries;
    private FrameLayout legendContainer;

    /**
     * Instantiates a new LegendModifier
     * LegendModifier will create default legend instance, and place it over the surface
     */
    public LegendModifier(Context context) {
        // A legend created here has no other parent, so the modifier places it itself.
        this(new IxveVioLegend(context), new SeriesInfoLegendAdapter(), true);
    }

    /**
     * Instantiates a new LegendModifier
     * LegendModifier will use the existing legend instance, which needs to be added into the layout manually
     */
    public LegendModifier(IxveVioLegend legend) {
        // A legend passed in is assumed to be laid out by the caller, so it is not added to the
        // placeholder.
        this(legend, new SeriesInfoLegendAdapter(), false);
    }

    /**
     * Instantiates a new LegendModifier
     * If placeInLayout value is true LegendModifier will place legend into the parent layout
     * otherwise you need to add the legend into the layout manually by using proper layout params
     *
     * @param placeInLayout defines if modifier will place legend into the view layout
     */
    public LegendModifier(IxveVioLegend legend, boolean placeInLayout) {
        this(legend, new SeriesInfoLegendAdapter(), placeInLayout);
    }

    /**
     * The placeholder is inflated before any field is set because it depends only on the legend's
     * orientation and context.
     */
    public LegendModifier(IxveVioLegend legend, SeriesInfoLegendAdapter legendAdapter, boolean placeInLayout) {
        this.legendContainer = createPlaceholder(legend.getLegendOrientation(), legend.getContext());
        this.legend = legend;
        this.legendAdapter = legendAdapter;
        this.placeInLayout = placeInLayout;
        legend.setAdapter(legendAdapter);

        if (placeInLayout) {
            legendContainer.setLayoutParams(legendLayoutParams);
            // Adding the legend to the container must happen on the UI thread; this may run later
            // than the constructor returns if it is called from another thread.
            Dispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    legendContainer.addView(legend);
                }
            });
        }
    }

    /**
     * Specifies a mode which is used to populate the Legend with series info
     * By default all visible series would be used for displaying in the legend
     */
    public final void setSourceMode(SourceMode value) {
        this.sourceMode = value;
        updateLegend();
    }

    /**
     * Sets orientation of the displayed legend
     */
    public final void setOrientation(int orientation) {
        // The container is swapped before the orientation changes so the new placeholder layout
        // matches the orientation the legend is about to use.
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
        // Only the shared layout params are changed; requestLayout makes the change show without
        // rebuilding the container.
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

        IViewContainer renderableSeriesArea = getRenderableSeriesArea();

        // The container is only added when the legend is meant to be shown; a hidden legend is
        // added later by setShowLegend.
        if (showLegend && renderableSeriesArea != null) {
            renderableSeriesArea.safeAdd(this.legendContainer);
        }

        // Runs even if the container was not added, so the data set is ready once the legend is
        // shown.
        updateLegend();
    }

    @Override
    public void detach() {
        // Clearing the data set first leaves no stale items in the legend if it is attached again
        // to another surface.
        legendAdapter.getDataSet().clear();

        IViewContainer renderSurface = getRenderableSeriesArea();
        if (renderSurface != null) {
            renderSurface.safeRemove(this.legendContainer);
        }

        super.detach();
    }

    protected boolean isSeriesValid(IRenderableSeries series) {
        // A series is listed only if it exists, passes the source mode filter and has a data
        // series to describe.
        return series != null && isSeriesIncluded(series) && series.hasDataSeries();
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage renderedMessage) {
        super.onRenderSurfaceRendered(renderedMessage);

        // Existing entries are refreshed in place after each render rather than rebuilt, so values
        // track the latest data without changing the item list.
        ObservableCollection<SeriesInfo> dataSet = legendAdapter.getDataSet();
        for (int i = 0, size = dataSet.size(); i < size; i++) {
            SeriesInfo seriesInfo = dataSet.get(i);
            seriesInfo.update();
        }
        legendAdapter.notifyDataSetUpdated();
    }

    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        super.onRenderableSeriesCollectionChanged(args);

        updateLegend();
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        super.onRenderableSeriesDrasticallyChanged();

        updateLegend();
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        super.onSelectedSeriesCollectionChanged(args);

        updateLegend();
    }

    /**
     * Override this function to describe and provide custom list of series for display in the legend
     */
    protected List<IRenderableSeries> provideSeriesForLegend() {
        // Each series provider decides whether and how it adds itself, so a provider may add
        // nothing or more than one entry.
        ArrayList<IRenderableSeries> result = new ArrayList<>();

        IIxveVioSurface surface = getParentSurface();
        // Assumes an attached parent surface; updateLegend checks for a null surface before
        // calling this.
        RenderableSeriesCollection renderableSeries = surface.getRenderableSeries();
        for (int i = 0, size = renderableSeries.size(); i < size; i++) {
            IRenderableSeries series = renderableSeries.get(i);

            series.getSeriesInfoProvider().tryAddSeriesToLegendDataSource(result);
        }

        return result;
    }

    /**
     * Invoke to update the legend
     */
    public void updateLegend() {
        IIxveVioSurface renderSurface = getParentSurface();
        // Nothing is filled while disabled, detached or before a render surface exists; the next
        // collection change or attach fills it.
        if (!this.getIsEnabled() || !isAttached() || renderSurface == null || renderSurface.getRenderSurface() == null) {
            return;
        }

        List<IRenderableSeries> seriesList = provideSeriesForLegend();
        ObservableCollection<SeriesInfo> dataSet = this.legendAdapter.getDataSet();
        fillDataSet(dataSet, seriesList);
    }

    private boolean isSeriesIncluded(IRenderableSeries series) {
        // AllSeries lists every series regardless of visibility or selection; each other mode
        // tests one flag.
        return (this.sourceMode == SourceMode.AllSeries) ||
                (series.getIsVisible() && (this.sourceMode == SourceMode.AllVisibleSeries)) ||
                (series.getIsSelected() && (this.sourceMode == SourceMode.SelectedSeries)) ||
                (!series.getIsSelected() && (this.sourceMode == SourceMode.UnselectedSeries));
    }

    private static FrameLayout createPlaceholder(int orientation, Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
        // Any orientation other than horizontal gets the vertical placeholder.
        int layoutId = orientation == LinearLayout.HORIZONTAL ? R.layout.horizontal_legend_placeholder_layout : R.layout.vertical_legend_placeholder_layout;
        // Inflated with no parent, so layout params must be set by the caller.
        return (FrameLayout) inflater.inflate(layoutId, null, false);
    }

    private void updateLegendVisibility() {
        IViewContainer renderSurface = getRenderableSeriesArea();
        // Without an attached area the flag is only stored and applied on the next attach.
        if (renderSurface != null) {
            if (this.showLegend) {
                renderSurface.safeAdd(this.legendContainer);
            } else {
                renderSurface.safeRemove(this.legendContainer);
            }
        }
    }

    private void replaceLegendContainer(final FrameLayout container) {
        // The old container is kept so the legend can be moved out of it and it can be removed
        // from the surface.
        final FrameLayout oldContainer = legendContainer;
        legendContainer = container;

        if (placeInLayout) {
            legendContainer.setLayoutParams(legendLayoutParams);
            // Posted rather than run immediately so the move happens on the UI thread after the
            // current work, removing the legend from the old parent before adding it to the new
            // one.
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
            IViewContainer renderSurface = getRenderableSeriesArea();
            if (renderSurface != null) {
                renderSurface.safeRemove(oldContainer);
                renderSurface.safeAdd(container);
            }
        }
    }

    private void fillDataSet(ObservableCollection<SeriesInfo> dataSet, List<IRenderableSeries> seriesList) {
        // The data set is rebuilt from scratch on each update, so order follows seriesList and
        // removed series drop out.
        dataSet.clear();
        for (int i = 0, size = seriesList.size(); i < size; i++) {
            IRenderableSeries series = seriesList.get(i);
            if (isSeriesValid(series)) {
                SeriesInfo seriesInfo = series.getSeriesInfoProvider().getSeriesInfo();
                // Updated before adding so the legend shows current values as soon as the item
                // appears.
                seriesInfo.update();
                dataSet.add(seriesInfo);
            }
        }
    }
}

/*
 * Base for one tooltip that stands for a whole group of stacked series and owns a child tooltip
 * per series. The children live in a ProjectionCollection that maps each series in the group
 * through func(), and an observer detaches children that leave the collection and attaches new
 * ones to a private service container. attachTo() and detach() act on that container, and update()
 * refreshes the shared stacked info before updating or clearing each child.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.IStackedRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedSeriesInfo;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

import java.util.List;

public abstract class StackedSeriesTooltipBase implements ISeriesTooltip, Func1<IStackedRenderableSeries, ISeriesTooltip>
{
    /**
     * Children are attached to this container rather than to the chart's services directly; the
     * composite's attachTo() and detach() attach or detach the container itself.
     */
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();

    private final StackedSeriesInfo seriesInfo;

    /**
     * Mirrors the series collection of the group: one child tooltip per stacked series, produced
     * by func().
     */
    protected final ProjectionCollection<ISeriesTooltip, IStackedRenderableSeries> tooltips;

    protected StackedSeriesTooltipBase(StackedSeriesInfo seriesInfo)
    {
        this.seriesInfo = seriesInfo;

        // The group's renderableSeries must be an ObservableCollection at runtime, otherwise this
        // cast throws during construction.
        tooltips = new ProjectionCollection<>((ObservableCollection<IStackedRenderableSeries>) (seriesInfo.renderableSeries), this);

        tooltips.addObserver(new ICollectionObserver()
        {
            @Override
            public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args)
            {
                // Removed children are detached before added ones are attached, so a change that
                // swaps tooltips releases the old ones first.
                final List<ISeriesTooltip> removedTooltips = args.getOldItems();

                for (int i = 0, size = removedTooltips.size(); i < size; i++)
                {
                    removedTooltips.get(i).detach();
                }

                final List<ISeriesTooltip> addedTooltips = args.getNewItems();

                for (int i = 0, size = addedTooltips.size(); i < size; i++)
                {
                    addedTooltips.get(i).attachTo(serviceContainer);
                }
            }
        });
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        // The theme is passed to each child; the composite itself keeps no theme state.
        for (int i = 0, size = tooltips.size(); i < size; i++)
        {
            tooltips.get(i).applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        serviceContainer.attachTo(services);
    }

    @Override
    public void clear()
    {
        seriesInfo.clear();
    }

    @Override
    public boolean containsHitRenderableSeries(IRenderableSeries rSeries)
    {
        // The group counts as hit when any series in it matches, using the list's contains().
        return seriesInfo.renderableSeries.contains(rSeries);
    }

    @Override
    public void detach()
    {
        serviceContainer.detach();
    }

    @Override
    public IRenderableSeries getRenderableSeries()
    {
        return seriesInfo.getRenderableSeries();
    }

    @Override
    public SeriesInfo getSeriesInfo()
    {
        return seriesInfo;
    }

    @Override
    public final boolean isAttached()
    {
        return serviceContainer.isAttached();
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean allowUpdateWhileHitTestInfoInvalid)
    {
        // The shared stacked info is updated once, before any child, so subclasses see both the
        // group and each child refreshed when they search for the hit child.
        seriesInfo.update(hitTestInfo, allowUpdateWhileHitTestInfoInvalid);

        for (int i = 0, size = tooltips.size(); i < size; i++)
        {
            final ISeriesTooltip tooltip = tooltips.get(i);
            final IRenderableSeriesCore rSeries = tooltip.getRenderableSeries();

            // A child whose series is missing or hidden is cleared rather than updated, so it
            // keeps no values from an earlier hit test.
            if (rSeries != null && rSeries.getIsVisible())
            {
                tooltip.update(hitTestInfo, allowUpdateWhileHitTestInfoInvalid);
            }
            else
            {
                tooltip.clear();
            }
        }
    }

    /**
     * Subclasses choose which tooltip each stacked series contributes to the projected collection.
     */
    @Override
    public abstract ISeriesTooltip func(IStackedRenderableSeries item);
}

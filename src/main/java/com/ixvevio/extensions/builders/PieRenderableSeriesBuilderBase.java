/*
 * Assembles pie and donut series with chained calls. The concrete nested builder creates a fresh
 * series in its constructor. Each with-call sets a property on that series and returns the
 * builder, and build() returns the same series. getThis() supplies the concrete builder type, so
 * chained calls keep subclass return types.
 */
package com.ixvevio.extensions.builders;

import android.util.DisplayMetrics;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.visuals.renderableSeries.DonutRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.PieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieSegment;

import java.util.Collections;

@SuppressWarnings({"unchecked", "WeakerAccess", "UnusedReturnValue"})
public abstract class PieRenderableSeriesBuilderBase<TRenderableSeries extends PieDonutRenderableSeriesBase,
        TBuilder extends PieRenderableSeriesBuilderBase<TRenderableSeries, TBuilder>>
{
    protected final DisplayMetrics displayMetrics;
    protected final TRenderableSeries renderableSeries;

    PieRenderableSeriesBuilderBase(PieDonutRenderableSeriesBase renderableSeries, DisplayMetrics displayMetrics)
    {
        // The cast is unchecked. The constructors are package-private, and each nested builder
        // passes the series class that matches its TRenderableSeries.
        this.renderableSeries = (TRenderableSeries) renderableSeries;
        this.displayMetrics = displayMetrics;
    }

    public TRenderableSeries build()
    {
        return renderableSeries;
    }

    public TBuilder withHeight(float height)
    {
        renderableSeries.setHeight(height);
        return getThis();
    }

    public TBuilder withHeightSizingMode(SizingMode sizingMode)
    {
        renderableSeries.setHeightSizingMode(sizingMode);
        return getThis();
    }

    public TBuilder withSegments(PieSegment... segments)
    {
        // Appends to the series' existing segment collection rather than replacing it, so two
        // calls with two segments each add four. An empty argument list adds nothing, and a null
        // array throws NullPointerException.
        Collections.addAll(renderableSeries.getSegmentsCollection(), segments);
        return getThis();
    }

    public TBuilder withSeriesName(String seriesName)
    {
        renderableSeries.setSeriesName(seriesName);
        return getThis();
    }

    protected abstract TBuilder getThis();

    public static class DonutRenderableSeriesBuilder extends PieRenderableSeriesBuilderBase<DonutRenderableSeries, DonutRenderableSeriesBuilder>
    {
        /**
         * The donut and pie builders differ only in which series class they instantiate and hand
         * to the base.
         */
        DonutRenderableSeriesBuilder(DisplayMetrics displayMetrics)
        {
            super(new DonutRenderableSeries(), displayMetrics);
        }

        @Override
        protected DonutRenderableSeriesBuilder getThis()
        {
            return this;
        }
    }

    public static class PieRenderableSeriesBuilder extends PieRenderableSeriesBuilderBase<PieRenderableSeries, PieRenderableSeriesBuilder>
    {
        PieRenderableSeriesBuilder(DisplayMetrics displayMetrics)
        {
            super(new PieRenderableSeries(), displayMetrics);
        }

        @Override
        protected PieRenderableSeriesBuilder getThis()
        {
            return this;
        }
    }
}

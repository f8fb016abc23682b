/*
 * Groups stacked column series so that series sharing an x value are drawn side by side instead of
 * on top of each other. During a stacked update, it numbers the present columns at each x index
 * across the visible series. It then derives one column width and one gap from the average x
 * spacing, the data point width and the spacing settings, and asks each series to shift its column
 * centers. The computed width is kept in a field and handed to every series in internalUpdate, so
 * that value reflects only the latest stacked update. The x range comes from the first visible
 * series and the y range is the union over all visible series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HorizontallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeBase;
import com.ixvevio.drawing.common.IAssetManager2D;

import java.util.Collection;
import java.util.List;

public class HorizontallyStackedColumnsCollection extends StackedSeriesCollectionBase<IStackedColumnRenderableSeries>
{
    /**
     * Wraps an existing set of series; both constructors install a
     * HorizontallyStackedSeriesCollectionInfoProvider as the collection's info provider.
     */
    public HorizontallyStackedColumnsCollection(Collection<IStackedColumnRenderableSeries> list) {
        super(list, new HorizontallyStackedSeriesCollectionInfoProvider());
    }

    public HorizontallyStackedColumnsCollection()
    {
        super(new HorizontallyStackedSeriesCollectionInfoProvider());
    }

    /**
     * Gap between adjacent columns of one group: a fraction of the column width in Relative mode,
     * a pixel amount in Absolute mode. Changing any of these three properties goes through
     * invalidateElementCallback.
     */
    protected final SmartPropertyDouble spacing = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.1);
    protected final SmartProperty<SpacingMode> spacingMode = new NotifiableSmartProperty<SpacingMode>(invalidateElementCallback, SpacingMode.Relative);
    /**
     * Fraction of the average x spacing that one whole group of columns may fill, 0.8 by default.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8);

    /**
     * Category axes index points from 0, so a half step on each side centres the outer groups: a
     * series of 5 points yields -0.5 to 4.5. The count is read from the first visible series, so
     * at least one series must be visible.
     */
    @Override
    public void getCategoryXRange(IRange<Double> value)
    {
        List<IStackedColumnRenderableSeries> visibleSeries = getVisibleSeries();
        double halfStep = 0.5;
        double min = -halfStep;
        double max = visibleSeries.get(0).getFirstDataSeries().getCount() - halfStep;

        value.setMinMaxDouble(min, max);
    }

    public final double getDataPointWidth()
    {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double value)
    {
        dataPointWidthProperty.setStrongValue(value);
    }

    public double getSpacing()
    {
        return spacing.getValue();
    }

    public void setSpacing(double value)
    {
        spacing.setStrongValue(value);
    }

    public SpacingMode getSpacingMode()
    {
        return spacingMode.getValue();
    }

    public void setSpacingMode(SpacingMode value)
    {
        spacingMode.setStrongValue(value);
    }

    /**
     * Takes the first visible series' x range and point count, and lets
     * DrawingHelper.applyDataPointWidth adjust that range for the collection's data point width
     * before returning the same object.
     */
    @Override
    public IRange getXRange()
    {
        IStackedColumnRenderableSeries firstSeries = getVisibleSeries().get(0);
        IRange range = firstSeries.getXRange();
        DrawingHelper.applyDataPointWidth(range, firstSeries.getFirstDataSeries().getCount(), getDataPointWidth());
        return range;
    }

    /**
     * Side-by-side columns do not add up, so the y range is the union of each visible series' own
     * range. Null or undefined ranges are skipped, and if none is usable the fresh DoubleRange is
     * returned unchanged.
     */
    @Override
    public IRange getYRange()
    {
        RangeBase<Double> range = new DoubleRange();

        List<IStackedColumnRenderableSeries> visibleSeries = getVisibleSeries();

        int size = visibleSeries.size();

        for (int i = 0; i < size; i++)
        {
            IRange yRange = visibleSeries.get(i).getYRange();

            if (yRange != null && yRange.getIsDefined())
            {
                double min = yRange.getMinAsDouble();
                double max = yRange.getMaxAsDouble();
                range.union(min, max);
            }
        }

        return range;
    }

    /**
     * Same union as getYRange(), but each series computes its range with the given calculator and
     * logarithmic flag.
     */
    @Override
    public IRange getYRange(ICoordinateCalculator yCoordinateCalculator, boolean isLogarithmic)
    {
        RangeBase<Double> range = new DoubleRange();

        List<IStackedColumnRenderableSeries> visibleSeries = getVisibleSeries();
        int size = visibleSeries.size();

        for (int i = 0; i < size; i++)
        {
            IRange yRange = visibleSeries.get(i).getYRange(yCoordinateCalculator, isLogarithmic);

            if (yRange != null && yRange.getIsDefined())
            {
                double min = yRange.getMinAsDouble();
                double max = yRange.getMaxAsDouble();
                range.union(min, max);
            }
        }

        return range;
    }

    /**
     * Column width in pixels from the last updateStackedRenderPassDataValues call; stays 0 until
     * one has run.
     */
    private float columnPixelWidth;

    @Override
    protected void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis)
    {
        List<IStackedColumnRenderableSeries> visibleSeries = getVisibleSeries();
        int size = visibleSeries.size();
        // One position array per visible series, in visible order; the slot numbers assigned below
        // follow that order.
        int[][] positionArrays = new int[size][];

        for (int i = 0; i < size; i++)
        {
            StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData) visibleSeries.get(i).getFirstRenderPassData();

            positionArrays[i] = renderPassData.xValuesPositions.getItemsArray();
        }

        StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData) visibleSeries.get(0).getFirstRenderPassData();

        // The number of x indices comes from the first series, and every other series' position
        // array is indexed over that same length.
        int length = renderPassData.xValuesPositions.size();
        int[] positionSums = new int[length];

        // give each present column its slot within its x group and count the columns per group
        for (int i = 0; i < size; i++)
        {
            for (int j = 0; j < length; j++)
            {
                int[] positions = positionArrays[i];
                int position = positions[j];

                // A position of -1 marks a missing point; it stays -1 and takes no slot. Example
                // with three series where the second lacks index j: series 0 gets slot 0, series 2
                // gets slot 1, and positionSums[j] ends at 2.
                if (position != -1)
                {
                    positions[j] = positionSums[j]++;
                }
            }
        }

        // Only StackedColumnRenderableSeries instances finish their stacked data update and are
        // prepared here; other IStackedColumnRenderableSeries implementations skip this step.
        for (int i = 0; i < size; i++)
        {
            IRenderableSeries series = visibleSeries.get(i);
            if (series instanceof StackedColumnRenderableSeries)
            {
                StackedColumnRenderableSeries stackedSeries = (StackedColumnRenderableSeries) series;
                StackedColumnRenderPassData stackedSeriesRenderPassData = (StackedColumnRenderPassData) stackedSeries.getCurrentRenderPassData();
                stackedSeriesRenderPassData.onEndStackedDataUpdate();
                RenderableSeriesHelper.prepareStackedSeries(series);
            }
        }

        // Width for one group is the average pixel gap between the first series' x coordinates
        // times the data point width, e.g. 125 px × 0.8 = 100 px.
        double averageSpacing = DrawingHelper.calculateAverageSpacing(renderPassData.xCoords, xAxis.getAxisViewportDimension());
        double widthPx = averageSpacing * getDataPointWidth();
        columnPixelWidth = calculateColumnWidth((float) widthPx);
        float spacingPixels = calculateSpacingPixels(columnPixelWidth);

        // positionSums gives each series the group size at every index and its own array gives its
        // slot, so each column can be offset within its group.
        for (int i = 0; i < size; i++)
        {
            IStackedColumnRenderableSeries series = visibleSeries.get(i);
            series.shiftColumnCenters(positionSums, positionArrays[i], columnPixelWidth, spacingPixels);
        }
    }

    /**
     * Absolute mode uses spacing directly as pixels; Relative mode scales it by the column width,
     * e.g. 0.1 × 31.25 px = 3.125 px.
     */
    private float calculateSpacingPixels(double columnPixelWidth)
    {
        double spacing = getSpacing();
        return (float) (getSpacingMode() == SpacingMode.Absolute ? spacing : spacing * columnPixelWidth);
    }

    /**
     * Splits the group width so that n columns plus n−1 gaps fill it exactly. Relative: width / (n
     * + s(n−1)), e.g. 100 / (3 + 0.1×2) = 31.25 px. Absolute: (width − s(n−1)) / n, e.g. (100 −
     * 5×2) / 3 = 30 px. The parameter receives the group width from the caller.
     */
    private float calculateColumnWidth(float viewportWidthPx)
    {
        double spacing = getSpacing();
        int visibleSeriesCount = getVisibleSeries().size();

        return (float) (getSpacingMode() == SpacingMode.Absolute ? (viewportWidthPx - spacing * (visibleSeriesCount - 1)) / visibleSeriesCount : viewportWidthPx / (visibleSeriesCount + spacing * visibleSeriesCount - spacing));
    }

    /**
     * Pushes the cached column width to every series in the collection, visible or not, using the
     * value set by the latest updateStackedRenderPassDataValues.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        for (int i = 0; i < size(); i++)
        {
            get(i).updateColumnPixelWidth(columnPixelWidth);
        }
    }
}

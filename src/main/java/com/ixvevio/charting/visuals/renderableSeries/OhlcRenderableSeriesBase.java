/*
 * Base for series that draw open-high-low-close data, holding up and down stroke styles and a data
 * point width. Each render pass resamples the source into OhlcRenderPassData. When reduction is
 * needed, highs are reduced with Max and lows with Min, their surviving indices are merged, and x
 * values plus all four price arrays are gathered at those indices so each output point's values
 * come from one source point. internalUpdate turns the average x spacing into a pixel width per
 * point, and drawAsLines renders candles as lines with up and down pens plus the open and close
 * values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IOhlcDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultOhlcSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.Point2DSeries;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResampler;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.PointResamplerUtil;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

public abstract class OhlcRenderableSeriesBase extends BaseRenderableSeries
{
    /**
     * Up and down stroke styles start as SolidPenStyle.DEFAULT_PEN_STYLE; the public setters use
     * setStrongValue while applyThemeProvider uses setWeakValue.
     */
    final protected SmartProperty<PenStyle> strokeUpStyleProperty = new NotifiableSmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    final protected SmartProperty<PenStyle> strokeDownStyleProperty = new NotifiableSmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);

    /**
     * Fraction of the average x spacing each point may occupy, 0.8 by default; used both for the
     * pixel width in internalUpdate and to adjust getXRange.
     */
    final protected SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8);

    protected OhlcRenderableSeriesBase(OhlcRenderPassData renderPassData, IHitProvider defaultHitProvider, INearestPointProvider nearestPointProvider)
    {
        super(renderPassData, defaultHitProvider, nearestPointProvider);
        // Every OHLC series starts with a DefaultOhlcSeriesInfoProvider.
        setSeriesInfoProvider(new DefaultOhlcSeriesInfoProvider());
    }

    public final double getDataPointWidth()
    {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double value)
    {
        dataPointWidthProperty.setStrongValue(value);
    }

    public final PenStyle getStrokeDownStyle()
    {
        return strokeDownStyleProperty.getValue();
    }

    public final void setStrokeDownStyle(PenStyle value)
    {
        strokeDownStyleProperty.setStrongValue(value);
    }

    public final PenStyle getStrokeUpStyle()
    {
        return strokeUpStyleProperty.getValue();
    }

    public final void setStrokeUpStyle(PenStyle value)
    {
        strokeUpStyleProperty.setStrongValue(value);
    }

    /**
     * Scratch buffers for the Max and Min resampling passes, reused across render passes, cleared
     * after each merge and disposed in disposeCachedData.
     */
    private final Point2DSeries lowPoints = new Point2DSeries();
    private final Point2DSeries highPoints = new Point2DSeries();

    /**
     * Only IOhlcDataSeriesValues are accepted, and the casts in internalUpdateRenderPassData rely
     * on that.
     */
    @Override
    protected final boolean isOfValidType(IDataSeries dataSeries)
    {
        return dataSeries instanceof IOhlcDataSeriesValues;
    }

    protected final void drawAsLines(IAssetManager2D assetManager,
            ISeriesDrawingManager seriesDrawingManager, OhlcRenderPassData currentRenderPassData)
    {
        float opacity = getOpacity();

        // Zero opacity skips all drawing, including pen creation.
        if (opacity != 0)
        {
            PenStyle strokeUp = getStrokeUpStyle();
            PenStyle strokeDown = getStrokeDownStyle();

            // Both styles must be non-null and at least one visible; both pens are created with
            // the series opacity.
            if (strokeUp != null && strokeDown != null && (strokeUp.isVisible() || strokeDown.isVisible()))
            {
                IPen2D strokeUpPen = assetManager.createPen(strokeUp, opacity);
                IPen2D strokeDownPen = assetManager.createPen(strokeDown, opacity);

                IDrawingContext pointMarkerContext = PointMarkerContextFactory.createContext();

                FloatValues xCoords = currentRenderPassData.xCoords;
                FloatValues highCoords = currentRenderPassData.highCoords;
                FloatValues lowCoords = currentRenderPassData.lowCoords;
                DoubleValues openValues = currentRenderPassData.openValues;
                DoubleValues closeValues = currentRenderPassData.closeValues;

                IPaletteProvider paletteProvider = getPaletteProvider();
                // With a palette provider, the pens are wrapped in a CandlestickStrokePainter and
                // the provider is passed on as an IStrokePaletteProvider through Guard.as.
                // Otherwise the plain up and down pens go to the drawing manager.
                if (paletteProvider != null)
                {
                    IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                    seriesDrawingManager.iterateCandlesticksAsLines(pointMarkerContext,
                            new CandlestickStrokePainter(assetManager, strokeUpPen, strokeDownPen, strokeDownPen),
                            xCoords, highCoords, lowCoords, openValues, closeValues, strokePaletteProvider);
                }
                else
                {
                    seriesDrawingManager.iterateCandlesticksAsLines(pointMarkerContext, strokeUpPen, strokeDownPen,
                            xCoords, highCoords, lowCoords, openValues, closeValues);
                }
            }
        }
    }

    /**
     * Theme defaults for the down and up strokes are applied after the base theme, as weak values.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        strokeDownStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeDownStyle());
        strokeUpStyleProperty.setWeakValue(themeProvider.getDefaultCandleStrokeUpStyle());
    }

    /**
     * Starts from the base x range and lets DrawingHelper.applyDataPointWidth adjust it using the
     * data series' point count and the data point width.
     */
    @Override
    public IRange getXRange()
    {
        IRange range = super.getXRange();
        DrawingHelper.applyDataPointWidth(range, getDataSeries().getCount(), getDataPointWidth());
        return range;
    }

    /**
     * Reports the up stroke's color as the series color, with a fixed fallback when no up style is
     * set.
     */
    @Override
    public int getSeriesColor()
    {
        PenStyle strokeUp = getStrokeUpStyle();

        if (strokeUp != null)
        {
            return strokeUp.getColor();
        }
        else
        {
            return 0xFFFFFFFF;
        }
    }

    /**
     * Fills destination from the source points in destination.xPointRange, reducing them when
     * PointResamplerUtil.requiresReduction says the range is too dense for the viewport under the
     * given mode. The resampler is chosen by the source's x and y types and steered by the
     * calculator's viewport size, min, max and category flag.
     */
    private void resampleOhlcData(OhlcRenderPassData destination, IOhlcDataSeriesValues source, ResamplingMode resamplingMode, IPointResamplerFactory prf)
            throws Exception
    {
        IPointResampler repF = prf.get(source.getXType(), source.getYType());

        IndexRange xIndexRange = destination.xPointRange;

        ICoordinateCalculator xCalculator = destination.getXCoordinateCalculator();
        int viewportDimension = xCalculator.getViewportDimension();
        boolean isCategory = xCalculator.isCategoryAxisCalculator();
        double min = xCalculator.getMinAsDouble();
        double max = xCalculator.getMaxAsDouble();

        boolean dataEvenlySpaced = source.isDataEvenlySpaced();
        boolean dataSortedAscending = source.isDataSortedAscending();

        if (PointResamplerUtil.requiresReduction(resamplingMode, xIndexRange, viewportDimension))
        {
            // Reducing highs with Max and lows with Min keeps each bucket's extremes, so candle
            // wicks keep their full extent; the two index sets are then merged into one.
            repF.execute(highPoints, source.getXValues(), source.getHighValues(), ResamplingMode.Max, xIndexRange, isCategory, dataSortedAscending, dataEvenlySpaced, viewportDimension, min, max);
            repF.execute(lowPoints, source.getXValues(), source.getLowValues(), ResamplingMode.Min, xIndexRange, isCategory, dataSortedAscending, dataEvenlySpaced, viewportDimension, min, max);

            IntegerValues dstIndices = destination.indices;

            // The finally block clears both scratch series even if the merge throws, so the next
            // pass starts with empty buffers.
            try
            {
                DrawingHelper.mergeIndices(lowPoints.indices, highPoints.indices, dstIndices);
            }
            finally
            {
                lowPoints.clear();
                highPoints.clear();
            }

            // On a category axis, x values are filled from the merged indices themselves;
            // otherwise the source x values at those indices are gathered.
            if (isCategory)
            {
                DrawingHelper.fillCategoryXValues(destination.xValues, dstIndices);
            }
            else
            {
                source.getXValues().getDoubleValues(destination.xValues, dstIndices);
            }

            // Gathering every price array at the same merged indices keeps the open, high, low and
            // close of each output point from one source point.
            source.getOpenValues().getDoubleValues(destination.openValues, dstIndices);
            source.getCloseValues().getDoubleValues(destination.closeValues, dstIndices);
            source.getLowValues().getDoubleValues(destination.lowValues, dstIndices);
            source.getHighValues().getDoubleValues(destination.highValues, dstIndices);
        }
        else
        {
            // The output Point2DSeries is built from the destination's own xValues, highValues and
            // indices, which is why only open, close and low are gathered afterwards.
            repF.execute(new Point2DSeries(destination.xValues, destination.highValues, destination.indices), source.getXValues(), source.getHighValues(), ResamplingMode.None, xIndexRange, isCategory, dataSortedAscending, dataEvenlySpaced, viewportDimension, min, max);

            IntegerValues dstIndices = destination.indices;

            source.getOpenValues().getDoubleValues(destination.openValues, dstIndices);
            source.getCloseValues().getDoubleValues(destination.closeValues, dstIndices);
            source.getLowValues().getDoubleValues(destination.lowValues, dstIndices);
        }
    }

    /**
     * These casts rely on isOfValidType for the data series, and the render pass data must be an
     * OhlcRenderPassData.
     */
    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerProvider)
            throws Exception
    {
        OhlcRenderPassData ohlcRenderPassData = (OhlcRenderPassData) renderPassData;
        IOhlcDataSeriesValues ohlcDataSeries = (IOhlcDataSeriesValues) dataSeries;
        resampleOhlcData(ohlcRenderPassData, ohlcDataSeries, resamplingMode, pointResamplerProvider);
    }

    /**
     * Widens the base category range by half a candle on each side, e.g. 0 to 9 becomes -0.5 to
     * 9.5, so the outer candles are not cut off at the axis edges.
     */
    @Override
    protected void updateCategoryXRangeInternal(IRange<Double> originalRange, IDataSeries<?, ?> dataSeries)
    {
        super.updateCategoryXRangeInternal(originalRange, dataSeries);

        double candleHalfWidth = 0.5;
        originalRange.setMinMaxDouble(originalRange.getMinAsDouble() - candleHalfWidth, originalRange.getMaxAsDouble() + candleHalfWidth);
    }

    /**
     * Also releases the scratch resampling buffers.
     */
    @Override
    protected void disposeCachedData()
    {
        super.disposeCachedData();

        lowPoints.disposeItems();
        highPoints.disposeItems();
    }

    /**
     * Sets the per-point pixel width from the current render pass data: the average spacing of
     * xCoords over the viewport times the data point width, e.g. 20 px × 0.8 = 16 px.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
    {
        super.internalUpdate(assetManager, renderPassState);

        OhlcRenderPassData currentRenderPassData = (OhlcRenderPassData) getCurrentRenderPassData();

        ICoordinateCalculator xCoordinateCalculator = currentRenderPassData.getXCoordinateCalculator();

        double averageSpacing = DrawingHelper.calculateAverageSpacing(currentRenderPassData.xCoords, xCoordinateCalculator.getViewportDimension());
        double dataPointWidth = getDataPointWidth();
        currentRenderPassData.dataPointWidthPx = (float) (averageSpacing * dataPointWidth);
    }
}

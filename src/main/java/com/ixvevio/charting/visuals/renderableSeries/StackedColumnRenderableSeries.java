/*
 * Draws one column series in a stack, where each column spans from the previous series' Y values
 * (prevSeriesYCoords) to this series' Y values. For its own queries the series is a stack of one,
 * answering the first data series and first pass data with its own. The column width is pushed in
 * through updateColumnPixelWidth and decides at draw time between filled, outlined columns and
 * single lines for columns too narrow to fill. shiftColumnCenters rewrites the X coordinates in
 * place so several series sharing an X value sit side by side. Showing or hiding the series
 * discards its pass data so it is rebuilt.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedSeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestStackedColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class StackedColumnRenderableSeries extends BaseColumnRenderableSeries implements IStackedColumnRenderableSeries {

    public StackedColumnRenderableSeries() {
        this(new StackedColumnRenderPassData(), new StackedColumnHitProvider(), new NearestStackedColumnPointProvider());
    }

    protected StackedColumnRenderableSeries(StackedColumnRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Showing or hiding the series invalidates its pass data, so the next pass rebuilds it
        // instead of reusing coordinates from before the change.
        this.addIsVisibleChangeListener(renderableSeries -> this.invalidateRenderPassData());
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        // As its own single member, the series reports its own data series here and its current
        // pass data as the first pass data.
        return this.getDataSeries();
    }

    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        return this.getCurrentRenderPassData();
    }

    @Override
    public final boolean hasValidRenderPassData() {
        // Final so subclasses cannot change what counts as valid; it reports the current pass
        // data's own validity.
        return this.getCurrentRenderPassData().isValid();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);

        final StackedColumnRenderPassData typedRenderPassData = (StackedColumnRenderPassData) renderPassData;
        // Both draw helpers call the manager's iterate methods, so beginDraw must come first and
        // endDraw last, whichever branch runs.
        drawingManager.beginDraw(renderContext, renderPassData);

        // Columns wider than one pixel are filled and outlined; at one pixel or less, e.g. 0.8,
        // each column becomes a line between the previous series' Y and this one's.
        if (typedRenderPassData.columnPixelWidth > 1) {
            this.drawStackedColumns(assetManager, drawingManager, typedRenderPassData);
        } else {
            this.drawStackedColumnsAsLines(assetManager, drawingManager, typedRenderPassData);
        }

        drawingManager.endDraw();
    }

    private void drawStackedColumnsAsLines(IAssetManager2D assetManager,
                                           ISeriesDrawingManager drawingManager,
                                           StackedColumnRenderPassData renderPassData) {
        final float opacity = this.getOpacity();
        // Zero opacity draws nothing; only the stroke style is checked here, since this path draws
        // lines and never a fill.
        if (opacity != 0) {
            final PenStyle strokeStyle = this.getStrokeStyle();
            if (strokeStyle != null && strokeStyle.isVisible()) {
                final IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);

                IDrawingContext drawingContext = PointMarkerContextFactory.getColumnLinesContext();
                IPaletteProvider paletteProvider = this.getPaletteProvider();
                // Any non-null palette takes the painter path, with the provider narrowed to a
                // stroke palette through Guard.as rather than an instanceof check.
                if (paletteProvider != null) {
                    IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                    drawingManager.iterateStackedColumnsAsLines(drawingContext, new ColumnStrokePainter(assetManager, strokePen),
                            renderPassData.xCoords, renderPassData.yCoords, renderPassData.prevSeriesYCoords, strokePaletteProvider);
                } else {
                    drawingManager.iterateStackedColumnsAsLines(drawingContext, strokePen,
                            renderPassData.xCoords, renderPassData.yCoords, renderPassData.prevSeriesYCoords);
                }
            }
        }
    }

    private void drawStackedColumns(IAssetManager2D assetManager,
                                    ISeriesDrawingManager drawingManager,
                                    StackedColumnRenderPassData renderPassData) {
        final float opacity = this.getOpacity();
        if (opacity != 0) {
            final PenStyle strokeStyle = this.getStrokeStyle();
            final BrushStyle fillBrushStyle = this.getFillBrushStyle();

            // Both styles must exist and at least one must be visible; the pen and the brush are
            // then both created, even if one of the styles is hidden.
            if (strokeStyle != null && fillBrushStyle != null && (strokeStyle.isVisible() || fillBrushStyle.isVisible())) {
                final float inOffsetStrokePenThickness = strokeStyle.thickness;
                // The offset is the column width less the stroke thickness; e.g. a 12 px column
                // with a 2 px stroke gives 10.
                final float columnOffset = renderPassData.columnPixelWidth - inOffsetStrokePenThickness;

                final IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);
                final IBrush2D fillBrush = assetManager.createBrush(fillBrushStyle, this.getFillBrushMappingMode(), opacity);

                IDrawingContext strokeContext = PointMarkerContextFactory.getColumnStrokeContext();
                IDrawingContext fillContext = PointMarkerContextFactory.getColumnFillContext();
                IPaletteProvider paletteProvider = this.getPaletteProvider();
                // With a palette set, fill and stroke each get a painter and their own narrowed
                // provider, so one palette object can drive either one or both.
                if (paletteProvider != null) {
                    IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                    IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);
                    drawingManager.iterateStackedColumns(
                            fillContext,
                            new ColumnFillPainter(assetManager, fillBrush),
                            strokeContext,
                            new ColumnStrokePainter(assetManager, strokePen),
                            renderPassData.xCoords,
                            renderPassData.yCoords,
                            renderPassData.prevSeriesYCoords,
                            strokePaletteProvider,
                            fillPaletteProvider,
                            columnOffset);
                } else {
                    drawingManager.iterateStackedColumns(
                            fillContext,
                            fillBrush,
                            strokeContext,
                            strokePen,
                            renderPassData.xCoords,
                            renderPassData.yCoords,
                            renderPassData.prevSeriesYCoords,
                            columnOffset);
                }
            }
        }
    }

    @Override
    public final void shiftColumnCenters(int[] seriesCountByRenderPassIndex,
                                         int[] seriesNumberByPassIndex,
                                         float columnPixelWidth,
                                         float columnSpacing) {
        final StackedColumnRenderPassData renderPassData = (StackedColumnRenderPassData) this.getCurrentRenderPassData();

        final FloatValues xCoordinates = renderPassData.xCoords;

        final int size = xCoordinates.size();

        final float[] xCoordsItems = xCoordinates.getItemsArray();

        // The index of each point selects its entries in both int arrays, so they must hold at
        // least size values; X items are overwritten in the backing array, so the pass data holds
        // the shifted centers afterwards.
        for (int i = 0; i < size; i++) {
            xCoordsItems[i] = computeShiftedCenter(
                    xCoordsItems[i], seriesNumberByPassIndex[i], seriesCountByRenderPassIndex[i],
                    columnPixelWidth, columnSpacing);
        }
    }

    // Places the column of the given series within the group of side-by-side columns centered at the original X
    private static float computeShiftedCenter(double center, int seriesIndex, int seriesCount,
                                              float columnPixelWidth, float columnSpacing) {
        final float halfColumnsWidth = seriesCount * columnPixelWidth / 2.0f;
        final float halfSpacingsWidth = (seriesCount - 1) * columnSpacing / 2.0f;

        // Example: center 100, three series, width 10, spacing 2 give half widths 15 and 2, so
        // index 0 yields 100-15-2+0+5 = 88, index 1 yields 100 and index 2 yields 112, keeping the
        // middle column on the original center.
        return (float) (center - halfColumnsWidth - halfSpacingsWidth + seriesIndex * (columnSpacing + columnPixelWidth) + columnPixelWidth * 0.5);
    }

    @Override
    public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource) {
        // Adds itself without any check, so each stacked column series gets its own legend entry.
        legendDataSource.add(this);
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData passData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory resamplingPointProviderFactory) throws Exception {
        super.internalUpdateRenderPassData(passData, dataSeries, resamplingMode, resamplingPointProviderFactory);

        StackedSeriesRenderPassData typedPassData = (StackedSeriesRenderPassData) passData;
        // The base fills the coordinates first; the stroke thickness is then copied into the
        // stacked pass data next to them.
        typedPassData.strokeThickness = this.getStrokeStyle().thickness;
    }

    /**
     * Writes straight into the current pass data; internalDraw later compares this value with one
     * pixel to pick columns or lines.
     */
    @Override
    public void updateColumnPixelWidth(float columnPixelWidth) {
        ((StackedColumnRenderPassData) this.getCurrentRenderPassData()).columnPixelWidth = columnPixelWidth;
    }

    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator, Size viewportSize) {
        // Stacked updates are needed under the same rule as this series' ordinary pass-data
        // updates.
        return isUpdateOfRenderPassDataRequired(xCalculator, yCalculator, viewportSize);
    }
}

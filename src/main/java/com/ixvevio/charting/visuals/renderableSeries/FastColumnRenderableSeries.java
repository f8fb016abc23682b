/*
 * Draws column series: internalUpdate first stores a column pixel width and a zero-line coordinate
 * in ColumnRenderPassData, and internalDraw then reads both to choose and run a draw path. Columns
 * wider than one pixel are drawn as filled rectangles with a pen and brush. Narrower ones are
 * drawn only as stroked lines from the zero line. Each path hands either raw pen and brush assets
 * or palette-aware painters to the ISeriesDrawingManager service, which must be bracketed by
 * beginDraw and endDraw.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ColumnHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestColumnPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Hit testing and nearest-point lookup default to the column-specific providers created in the
 * no-argument constructor.
 */
public class FastColumnRenderableSeries extends BaseColumnRenderableSeries {

    public FastColumnRenderableSeries() {
        this(new ColumnRenderPassData(), new ColumnHitProvider(), new NearestColumnPointProvider());
    }

    /**
     * Subclasses can supply their own pass data and providers, but internalDraw and internalUpdate
     * cast the pass data to ColumnRenderPassData.
     */
    protected FastColumnRenderableSeries(ColumnRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    @Override
    protected void internalDraw(
            IRenderContext2D renderContext,
            IAssetManager2D assetManager,
            ISeriesRenderPassData currentRenderPassData) {

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        final ColumnRenderPassData renderPassData = (ColumnRenderPassData) currentRenderPassData;

        // beginDraw receives the uncast pass data, which is the same object as renderPassData.
        drawingManager.beginDraw(renderContext, currentRenderPassData);

        // columnPixelWidth comes from internalUpdate. For example, 0.8 px takes the line path and
        // 12 px draws filled columns.
        if (renderPassData.columnPixelWidth > 1f) {
            drawFilledColumns(assetManager, drawingManager, renderPassData);
        } else {
            drawColumnsAsLines(assetManager, drawingManager, renderPassData);
        }

        drawingManager.endDraw();
    }

    /**
     * Drawing is skipped if opacity is zero, if either style is null, or if both are invisible.
     */
    private void drawFilledColumns(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager, ColumnRenderPassData renderPassData) {
        final float opacity = getOpacity();
        if (opacity != 0) {
            final PenStyle strokeStyle = getStrokeStyle();
            final BrushStyle fillStyle = getFillBrushStyle();
            if (strokeStyle != null && fillStyle != null) {
                if (strokeStyle.isVisible() || fillStyle.isVisible()) {
                    final IPen2D pen = assetManager.createPen(strokeStyle, opacity);
                    // Unlike the candlestick series, the brush uses the mapping mode configured on
                    // the series.
                    final IBrush2D brush = assetManager.createBrush(fillStyle, getFillBrushMappingMode(), opacity);

                    // The filled path uses the general stroke context for column outlines, while
                    // the line path uses the line stroke context.
                    final IDrawingContext strokeDrawingContext = SeriesDrawingContexts.getStrokeContext();
                    final IDrawingContext fillDrawingContext = SeriesDrawingContexts.getFillContext();

                    // With a palette provider, the pen and brush are wrapped in painters, and the
                    // provider is narrowed to its stroke and fill interfaces.
                    final IPaletteProvider paletteProvider = getPaletteProvider();
                    if (paletteProvider != null) {
                        final IStrokePaletteProvider strokePaletteProvider = Guard.as(paletteProvider, IStrokePaletteProvider.class);
                        final IFillPaletteProvider fillPaletteProvider = Guard.as(paletteProvider, IFillPaletteProvider.class);

                        // Each column spans from its y coordinate to zeroLineCoord and is
                        // columnPixelWidth wide, centred on its x coordinate.
                        drawingManager.iterateColumns(
                                fillDrawingContext,
                                new ColumnFillPainter(assetManager, brush),
                                strokeDrawingContext,
                                new ColumnStrokePainter(assetManager, pen),
                                renderPassData.xCoords,
                                renderPassData.yCoords,
                                strokePaletteProvider,
                                fillPaletteProvider,
                                renderPassData.zeroLineCoord,
                                renderPassData.columnPixelWidth);

                    } else {
                        // Without a palette, the same pen and brush are used for every column.
                        drawingManager.iterateColumns(
                                fillDrawingContext,
                                brush,
                                strokeDrawingContext,
                                pen,
                                renderPassData.xCoords,
                                renderPassData.yCoords,
                                renderPassData.zeroLineCoord,
                                renderPassData.columnPixelWidth);
                    }
                }
            }
        }
    }

    /**
     * Only the stroke style matters here, because one-pixel columns have no room for a fill.
     */
    private void drawColumnsAsLines(IAssetManager2D assetManager, ISeriesDrawingManager drawingManager, ColumnRenderPassData renderPassData) {
        final float opacity = getOpacity();
        if (opacity != 0) {
            final PenStyle penStyle = getStrokeStyle();
            if (penStyle != null) {
                if (penStyle.isVisible()) {
                    final IDrawingContext strokeDrawingContext = SeriesDrawingContexts.getLineStrokeContext();

                    final IPaletteProvider paletteProvider = getPaletteProvider();
                    final IPen2D pen = assetManager.createPen(penStyle, opacity);

                    // The palette is used only if it implements IStrokePaletteProvider; a
                    // fill-only palette falls through to the plain pen.
                    if (paletteProvider instanceof IStrokePaletteProvider) {
                        drawingManager.iterateColumnsAsLines(
                                strokeDrawingContext,
                                new ColumnStrokePainter(assetManager, pen),
                                renderPassData.xCoords,
                                renderPassData.yCoords,
                                (IStrokePaletteProvider) paletteProvider,
                                renderPassData.zeroLineCoord);
                    } else {
                        drawingManager.iterateColumnsAsLines(
                                strokeDrawingContext,
                                pen,
                                renderPassData.xCoords,
                                renderPassData.yCoords,
                                renderPassData.zeroLineCoord);
                    }
                }
            }
        }
    }

    /**
     * internalDraw depends on this method, which runs the base update and then sets the width and
     * zero-line values in the current pass data.
     */
    @Override
    protected void internalUpdate(
            IAssetManager2D assetManager,
            RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);

        final ColumnRenderPassData renderPassData = (ColumnRenderPassData) getCurrentRenderPassData();
        // The width is computed from the x coordinates that are already in the current pass data.
        renderPassData.columnPixelWidth = calculateColumnPixelWidth(renderPassData);
        // The zero line is the pixel position of the y axis value that the base class gives
        // through getYZeroCoord; it acts as the base of each column.
        renderPassData.zeroLineCoord = getYZeroCoord(renderPassData.getYCoordinateCalculator());
    }

    /**
     * The pixel pitch between x coordinates, limited by the viewport size, is scaled by the data
     * point width fraction. For example, a 20 px pitch with a width of 0.8 gives 16 px columns.
     */
    private float calculateColumnPixelWidth(ColumnRenderPassData renderPassData) {
        final ICoordinateCalculator calculator = renderPassData.getXCoordinateCalculator();
        final float dataPointWidthPx = DrawingHelper.calculatePixelPitch(renderPassData.xCoords, calculator.getViewportDimension());

        return (float) (dataPointWidthPx * getDataPointWidth());
    }
}

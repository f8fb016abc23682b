/*
 * Draws a filled mountain whose edge is a smooth cubic curve, with an optional curved outline.
 * Construction mirrors the spline line series: pass data built around a Bézier control points
 * provider, a composite hit provider covering the area, point markers and the curve, and
 * nearest-XY lookup. Before drawing, internalUpdate stores the pixel position of Y zero in the
 * pass data. internalDraw then fills between the curve and that line, strokes the curve, and draws
 * markers. Area and stroke are each optional, and markers are drawn only when at least one of them
 * is visible.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.DefaultBezierControlPointsProvider;
import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineMountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineLineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineMountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class SplineMountainRenderableSeries extends BaseMountainRenderableSeries {

    public SplineMountainRenderableSeries() {
        this(new DefaultBezierControlPointsProvider());
    }

    public SplineMountainRenderableSeries(IBezierControlPointsProvider controlPointsProvider) {
        this(new SplineMountainRenderPassData(controlPointsProvider),
                new CompositeHitProvider(new SplineMountainHitProvider(), new PointMarkerHitProvider(), new SplineLineHitProvider()),
                new NearestXyPointProvider());
    }

    protected SplineMountainRenderableSeries(SplineMountainRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        this.setSeriesInfoProvider(new SplineXySeriesInfoProvider());
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // The base update runs first so the current pass data and its Y coordinate calculator are
        // in place before the zero line is derived from them.
        super.internalUpdate(assetManager, renderPassState);

        final SplineMountainRenderPassData renderPassData = (SplineMountainRenderPassData) this.getCurrentRenderPassData();
        // The zero line is the edge the area closes against; it is recomputed on every update, so
        // it follows any change of the Y coordinate calculator.
        renderPassData.zeroLineCoord = this.getYZeroCoord(renderPassData.getYCoordinateCalculator());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = this.getOpacity();
        if (opacity != 0) {
            final PenStyle strokeStyle = this.getStrokeStyle();
            final BrushStyle areaStyle = this.getAreaStyle();
            // Drawing proceeds if either the stroke or the area is visible; each pass runs only when
            // its own style can be drawn.
            if ((strokeStyle != null && strokeStyle.isVisible()) || (areaStyle != null && areaStyle.isVisible())) {
                final SplineMountainRenderPassData typedRenderPassData = (SplineMountainRenderPassData) renderPassData;
                final ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);
                drawingManager.beginDraw(renderContext, typedRenderPassData);

                IDrawingContext drawingContext = PointMarkerContextFactory.getMountainAreaContext();
                // The brush is built only for a visible area; a null brush makes both fill
                // branches below fall through, so the fill pass is skipped even when a fill
                // palette provider is set.
                final IBrush2D areaBrush = areaStyle != null && areaStyle.isVisible() ? assetManager.createBrush(areaStyle, this.getAreaBrushMappingMode(), opacity) : null;

                IPaletteProvider paletteProvider = this.getPaletteProvider();
                float zeroLineCoord = typedRenderPassData.zeroLineCoord;
                // With a fill palette provider, a ColumnFillPainter around the base brush lets the
                // palette colour the area per point; zeroLineCoord is passed in both branches as
                // the closing edge.
                if (areaBrush != null && paletteProvider instanceof IFillPaletteProvider) {
                    IFillPaletteProvider fillPaletteProvider = (IFillPaletteProvider) paletteProvider;
                    drawingManager.iterateCubicMountainArea(drawingContext,
                            new ColumnFillPainter(assetManager, areaBrush),
                            typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords,
                            typedRenderPassData.xaCoords,
                            typedRenderPassData.yaCoords,
                            typedRenderPassData.xbCoords,
                            typedRenderPassData.ybCoords,
                            fillPaletteProvider,
                            zeroLineCoord
                    );
                } else if (areaBrush != null) {
                    drawingManager.iterateCubicMountainArea(drawingContext,
                                    areaBrush,
                                    typedRenderPassData.xCoords,
                                    typedRenderPassData.yCoords,
                                    typedRenderPassData.xaCoords,
                                    typedRenderPassData.yaCoords,
                                    typedRenderPassData.xbCoords,
                                    typedRenderPassData.ybCoords,
                                    zeroLineCoord
                            );
                }

                // The fill ran in the mountain-area context, and the curve needs the lines
                // context, so the variable is switched before the stroke pass; filling first means
                // the outline is drawn after the area.
                drawingContext = PointMarkerContextFactory.getLinesContext();
                // Same rule as the brush: a hidden or missing stroke gives a null pen, and the
                // curve pass is skipped while the fill is kept.
                final IPen2D strokePen = strokeStyle != null && strokeStyle.isVisible() ? assetManager.createPen(strokeStyle, opacity) : null;
                // Only a stroke palette provider gets per-point colouring of the curve; any other
                // provider, or none, uses the single pen.
                if (strokePen != null && paletteProvider instanceof IStrokePaletteProvider) {
                    IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;
                    drawingManager.iterateCubicLines(drawingContext,
                            new ColumnStrokePainter(assetManager, strokePen), typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords, typedRenderPassData.xaCoords, typedRenderPassData.yaCoords,
                            typedRenderPassData.xbCoords, typedRenderPassData.ybCoords,
                            strokePaletteProvider);
                } else if (strokePen != null) {
                    drawingManager.iterateCubicLines(drawingContext,
                            strokePen, typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords, typedRenderPassData.xaCoords, typedRenderPassData.yaCoords,
                            typedRenderPassData.xbCoords, typedRenderPassData.ybCoords);
                }
                // One endDraw closes both passes opened by the single beginDraw above.
                drawingManager.endDraw();

                // Markers are drawn after endDraw, at data points only, and only when the
                // area-or-stroke check above passed.
                this.drawPointMarkers(renderContext, assetManager, typedRenderPassData.xCoords, typedRenderPassData.yCoords);
            }
        }
    }
}

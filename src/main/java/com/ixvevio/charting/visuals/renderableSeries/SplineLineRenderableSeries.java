/*
 * Draws an XY series as a smooth curve of cubic segments instead of straight lines. The public
 * constructors build pass data around a Bézier control points provider, using the default one when
 * none is given. They pair it with a composite hit provider for point markers and the curve, plus
 * a nearest-XY point provider. On each draw, internalDraw takes the point coordinates and the
 * xa/ya and xb/yb arrays from that pass data and hands them to the shared drawing manager between
 * beginDraw and endDraw. It then draws point markers at the data points.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.utility.DefaultBezierControlPointsProvider;
import com.ixvevio.charting.utility.IBezierControlPointsProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineLineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineLineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SplineXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class SplineLineRenderableSeries extends XyRenderableSeriesBase {
    public SplineLineRenderableSeries() {
        this(new DefaultBezierControlPointsProvider());
    }

    public SplineLineRenderableSeries(IBezierControlPointsProvider controlPointsProvider) {
        this(new SplineLineRenderPassData(controlPointsProvider),
                new CompositeHitProvider(new PointMarkerHitProvider(), new SplineLineHitProvider()),
                new NearestXyPointProvider());
    }

    protected SplineLineRenderableSeries(SplineXyRenderPassData renderPassData,
                                         IHitProvider hitProvider,
                                         INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Set after super returns, so the base class is fully built before the spline series info
        // provider is attached.
        this.setSeriesInfoProvider(new SplineXySeriesInfoProvider());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = this.getOpacity();
        // Zero opacity skips everything, markers included; any other value goes to createPen so
        // the stroke is faded by it.
        if (opacity != 0) {
            SplineXyRenderPassData typedRenderPassData = (SplineXyRenderPassData) renderPassData;
            final PenStyle strokeStyle = this.getStrokeStyle();
            // A missing or hidden stroke skips only the curve; the point markers below are still
            // drawn.
            if (strokeStyle != null && strokeStyle.isVisible()) {
                IDrawingContext drawingContext = PointMarkerContextFactory.getLinesContext();

                final IPen2D strokePen = assetManager.createPen(strokeStyle, opacity);

                final ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);
                // Every iterate call must sit between beginDraw and endDraw on the same manager,
                // which is looked up from the series services on each draw.
                drawingManager.beginDraw(renderContext, typedRenderPassData);
                IPaletteProvider paletteProvider = this.getPaletteProvider();
                // A stroke palette provider gets per-point colouring through a ColumnStrokePainter
                // that wraps the base pen; any other provider, or none, draws the whole curve with
                // the single pen.
                if (paletteProvider instanceof IStrokePaletteProvider) {
                    IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;
                    drawingManager.iterateCubicLines(drawingContext, new ColumnStrokePainter(assetManager, strokePen), typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords, typedRenderPassData.xaCoords, typedRenderPassData.yaCoords,
                            typedRenderPassData.xbCoords, typedRenderPassData.ybCoords,
                            strokePaletteProvider);
                } else {
                    drawingManager.iterateCubicLines(drawingContext, strokePen, typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords, typedRenderPassData.xaCoords, typedRenderPassData.yaCoords,
                            typedRenderPassData.xbCoords, typedRenderPassData.ybCoords);
                }
                drawingManager.endDraw();
            }

            // Markers go at the data points only, not at the xa/ya or xb/yb coordinates, and are
            // drawn after endDraw, following the curve.
            this.drawPointMarkers(renderContext, assetManager, typedRenderPassData.xCoords, typedRenderPassData.yCoords);
        }
    }
}

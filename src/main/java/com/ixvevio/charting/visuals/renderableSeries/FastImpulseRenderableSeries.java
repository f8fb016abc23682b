/*
 * Draws an impulse (stem) series: a line from a zero baseline to each data point, with point
 * markers on top. internalUpdate works out the pixel position of Y = 0 and stores it in the render
 * pass data. internalDraw then draws each stem from that baseline to its point. Stems use a single
 * pen, or a painter that lets a stroke palette provider colour each stem.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ImpulseRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ImpulseHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastImpulseRenderableSeries extends XyRenderableSeriesBase {

    public FastImpulseRenderableSeries() {
        // Hit tests try both the stems and the point markers. Nearest-point lookup works on the
        // horizontal position.
        this(new ImpulseRenderPassData(), new CompositeHitProvider(new ImpulseHitProvider(), new PointMarkerHitProvider()), new NearestHorizontalPointProvider());
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The theme's column line style is set as a weak value, so a stroke style the user has set
        // explicitly takes precedence.
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultColumnLineStyle());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetProvider, ISeriesRenderPassData renderPassData) {

        final float opacity = getOpacity();
        if (opacity == 0) {
            return;
        }

        final ImpulseRenderPassData rpd = (ImpulseRenderPassData) renderPassData;
        final PenStyle stroke = getStrokeStyle();
        if (stroke != null && stroke.isVisible()) {

            final IPen2D pen = assetProvider.createPen(stroke, opacity);

            final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

            drawingManager.beginDraw(renderContext, rpd);

            final IDrawingContext context = PointMarkerContextFactory.getColumnLinesContext();

            final IPaletteProvider paletteProvider = getPaletteProvider();

            // When the palette provider supplies strokes, each stem's colour comes from it through
            // the painter. Any other provider, or none, gives one uniform pen.
            if (paletteProvider instanceof IStrokePaletteProvider) {
                final ColumnStrokePainter painter = new ColumnStrokePainter(assetProvider, pen);
                // rpd.zeroLineCoord is the baseline that every stem is drawn from.
                drawingManager.iterateColumnsAsLines(context, painter, rpd.xCoords, rpd.yCoords, (IStrokePaletteProvider) paletteProvider, rpd.zeroLineCoord);
            } else {
                drawingManager.iterateColumnsAsLines(context, pen, rpd.xCoords, rpd.yCoords, rpd.zeroLineCoord);
            }

            drawingManager.endDraw();
        }

        // Point markers are drawn even when the stroke is null or invisible.
        drawPointMarkers(renderContext, assetProvider, rpd.xCoords, rpd.yCoords);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);

        final ImpulseRenderPassData rpd = (ImpulseRenderPassData) getCurrentRenderPassData();

        final ICoordinateCalculator yCoordinateCalculator = rpd.getYCoordinateCalculator();
        // The baseline is recalculated on every update, so after a zoom or pan the stems stay
        // anchored to the current pixel position of zero.
        rpd.zeroLineCoord = getYZeroCoord(yCoordinateCalculator);

    }

    protected FastImpulseRenderableSeries(ImpulseRenderPassData renderPassData, IHitProvider defaultHitProvider, INearestPointProvider defaultPointProvider) {
        super(renderPassData, defaultHitProvider, defaultPointProvider);
    }

}

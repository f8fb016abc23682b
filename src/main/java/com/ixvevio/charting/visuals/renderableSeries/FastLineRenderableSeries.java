/*
 * Draws an XY series as a polyline through the points, with optional point markers. internalUpdate
 * copies the digital-line setting and the gap-closing rule into the render pass data. internalDraw
 * reads those values to draw the line, either with one pen or with a painter that takes per-point
 * colours from a stroke palette provider. The stroke pass and the marker pass are separate, so
 * each can be hidden independently.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastLineRenderableSeries extends XyRenderableSeriesBase {

    /**
     * Notifiable flag, so toggling the digital line mode invalidates the series and it is redrawn.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback);

    public FastLineRenderableSeries() {
        // Hit tests check point markers first, then the line segments. Nearest-point lookup uses
        // both X and Y.
        this(new LineRenderPassData(), new CompositeHitProvider(new PointMarkerHitProvider(), new LineHitProvider()), new NearestXyPointProvider());
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The theme's line style is set as a weak value, so a stroke style the user has set
        // explicitly takes precedence.
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultLineSeriesStyle());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetProvider, ISeriesRenderPassData renderPassData) {

        final float opacity = getOpacity();
        if (opacity == 0) {
            return;
        }

        final LineRenderPassData rpd = (LineRenderPassData) renderPassData;
        final PenStyle stroke = getStrokeStyle();
        if (stroke != null && stroke.isVisible()) {

            final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
            drawingManager.beginDraw(renderContext, rpd);

            // These flags are read from the render pass data, not the properties, so drawing
            // matches the state captured by the last update.
            final boolean digitalLine = rpd.isDigitalLine;
            final boolean closeGaps = rpd.closeGaps;

            final IDrawingContext context = PointMarkerContextFactory.getLinesContext();
            final IPen2D pen = assetProvider.createPen(stroke, opacity);

            final IPaletteProvider paletteProvider = getPaletteProvider();

            // A stroke palette provider colours each segment through the painter. Otherwise the
            // whole line uses one pen.
            if (paletteProvider instanceof IStrokePaletteProvider) {
                final ColumnStrokePainter painter = new ColumnStrokePainter(assetProvider, pen);
                drawingManager.iterateLines(context, painter, rpd.xCoords, rpd.yCoords, (IStrokePaletteProvider) paletteProvider, digitalLine, closeGaps);
            } else {
                drawingManager.iterateLines(context, pen, rpd.xCoords, rpd.yCoords, digitalLine, closeGaps);
            }

            drawingManager.endDraw();
        }

        // Point markers are drawn outside the stroke block, so they show even when the stroke is
        // hidden.
        drawPointMarkers(renderContext, assetProvider, rpd.xCoords, rpd.yCoords);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);

        final LineRenderPassData rpd = (LineRenderPassData) getCurrentRenderPassData();

        rpd.isDigitalLine = isDigitalLine();
        // Gaps at NaN values are bridged only in ClosedLines mode. Every other mode leaves the
        // line broken at those points.
        rpd.closeGaps = getDrawNaNAs() == LineDrawMode.ClosedLines;
    }

    /**
     * Determines whether a simple line or digital line should be drawn
     */
    public final boolean isDigitalLine() {
        return isDigitalLineProperty.getValue();
    }

    public final void setIsDigitalLine(boolean isDigitalLine) {
        isDigitalLineProperty.setStrongValue(isDigitalLine);
    }

    protected FastLineRenderableSeries(LineRenderPassData renderPassData, IHitProvider defaultHitProvider, INearestPointProvider defaultPointProvider) {
        super(renderPassData, defaultHitProvider, defaultPointProvider);
        // The series info provider interpolates between points, which suits a continuous line.
        this.setSeriesInfoProvider(new LerpXySeriesInfoProvider());
    }
}

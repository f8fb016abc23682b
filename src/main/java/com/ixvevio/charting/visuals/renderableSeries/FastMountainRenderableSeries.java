/*
 * Draws a mountain (area) series: a filled region between the line and the zero baseline, an
 * outline stroke over it, then point markers. internalUpdate stores the baseline pixel position,
 * the digital-line flag and the gap-closing rule in the render pass data. internalDraw runs the
 * fill pass and then the stroke pass within one beginDraw/endDraw pair. Either pass can colour
 * points through a matching palette provider.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpXySeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LineHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.MountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IFillPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastMountainRenderableSeries extends BaseMountainRenderableSeries {

    /**
     * Notifiable flag, so toggling the digital line mode invalidates the series and it is redrawn.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback);

    public FastMountainRenderableSeries() {
        // Hit tests cover the filled area, the point markers and the outline. Nearest-point lookup
        // uses both X and Y.
        this(new MountainRenderPassData(), new CompositeHitProvider(new MountainHitProvider(), new PointMarkerHitProvider(), new LineHitProvider()), new NearestXyPointProvider());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetProvider, ISeriesRenderPassData renderPassData) {

        final float opacity = getOpacity();
        if (opacity == 0) {
            return;
        }

        final PenStyle stroke = getStrokeStyle();
        final BrushStyle areaStyle = getAreaStyle();

        // The series returns early only when neither the fill nor the stroke can be drawn.
        // Otherwise each pass below runs only when its own style can be drawn.
        final boolean canFill = areaStyle != null && areaStyle.isVisible();

        final boolean canStroke = stroke != null && stroke.isVisible();

        if (!canFill && !canStroke) {
            return;
        }

        final MountainRenderPassData rpd = (MountainRenderPassData) renderPassData;

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);

        drawingManager.beginDraw(renderContext, rpd);

        // The fill is drawn before the outline, so the stroke lies on top of the area.
        IDrawingContext context = PointMarkerContextFactory.getMountainAreaContext();
        // The brush is created from areaStyle only when canFill is true.
        final IBrush2D brush = canFill ? assetProvider.createBrush(areaStyle, getAreaBrushMappingMode(), opacity) : null;

        final boolean digitalLine = rpd.isDigitalLine;
        final boolean closeGaps = rpd.closeGaps;

        final IPaletteProvider paletteProvider = getPaletteProvider();

        final float zeroLineCoord = rpd.zeroLineCoord;

        // A fill palette provider colours the area for each point through the painter. Without
        // one, the single brush fills the whole area down to zeroLineCoord.
        if (canFill && paletteProvider instanceof IFillPaletteProvider) {
            final ColumnFillPainter painter = new ColumnFillPainter(assetProvider, brush);
            drawingManager.iterateMountainArea(context, painter, rpd.xCoords, rpd.yCoords, (IFillPaletteProvider) paletteProvider, digitalLine, closeGaps, zeroLineCoord);
        } else if (canFill) {
            drawingManager.iterateMountainArea(context, brush, rpd.xCoords, rpd.yCoords, digitalLine, closeGaps, zeroLineCoord);
        }

        // The stroke pass swaps to the lines context, which is the same one the line series uses.
        context = PointMarkerContextFactory.getLinesContext();
        // The pen is created only when canStroke is true.
        final IPen2D pen = canStroke ? assetProvider.createPen(stroke, opacity) : null;

        // A stroke palette provider colours each outline segment. Otherwise one pen draws the
        // whole outline.
        if (canStroke && paletteProvider instanceof IStrokePaletteProvider) {
            final ColumnStrokePainter painter = new ColumnStrokePainter(assetProvider, pen);
            drawingManager.iterateLines(context, painter, rpd.xCoords, rpd.yCoords, (IStrokePaletteProvider) paletteProvider, digitalLine, closeGaps);
        } else if (canStroke) {
            drawingManager.iterateLines(context, pen, rpd.xCoords, rpd.yCoords, digitalLine, closeGaps);
        }

        // endDraw closes both passes before the markers are drawn, so the markers sit above the
        // fill and the outline.
        drawingManager.endDraw();

        drawPointMarkers(renderContext, assetProvider, rpd.xCoords, rpd.yCoords);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);

        final MountainRenderPassData rpd = (MountainRenderPassData) getCurrentRenderPassData();

        final ICoordinateCalculator yCoordinateCalculator = rpd.getYCoordinateCalculator();

        // The area is filled down to the pixel position of Y = 0, which is recalculated on every
        // update so the baseline follows zoom and pan.
        rpd.zeroLineCoord = getYZeroCoord(yCoordinateCalculator);

        rpd.isDigitalLine = isDigitalLine();
        // Gaps at NaN values are closed only in ClosedLines mode. The fill and stroke passes both
        // use this value.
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

    protected FastMountainRenderableSeries(MountainRenderPassData renderPassData, IHitProvider defaultHitProvider, INearestPointProvider defaultPointProvider) {
        super(renderPassData, defaultHitProvider, defaultPointProvider);
        // The series info provider interpolates between points, matching the continuous outline.
        this.setSeriesInfoProvider(new LerpXySeriesInfoProvider());
    }
}

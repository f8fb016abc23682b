/*
 * Draws a band series: the area between two y lines sharing one set of x coordinates, plus both
 * lines and their point markers. internalUpdate copies the digital-line flag and the gap mode into
 * the band render pass data, and internalDraw later reads them from there. Drawing fills the area
 * first, then strokes the Y0 and Y1 lines, then ends the drawing-manager pass. Point markers are
 * drawn for both lines after that pass ends.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.BandHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.CompositeHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.LerpBandSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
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
import com.ixvevio.drawing.common.TextureMappingMode;

public class FastBandRenderableSeries extends BaseBandRenderableSeries {
    /**
     * Changing this flag invalidates the element for redraw; it defaults to false.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback, false);

    public final boolean isDigitalLine() { return isDigitalLineProperty.getValue(); }
    public final void setIsDigitalLine(boolean isDigitalLine) { isDigitalLineProperty.setStrongValue(isDigitalLine); }

    public FastBandRenderableSeries(){
        // Hit testing combines point-marker hits with band-area hits, and nearest-point search
        // works on x/y/y1 data.
        this(new BandRenderPassData(), new CompositeHitProvider(new PointMarkerHitProvider(), new BandHitProvider()), new NearestXyyPointProvider());
    }

    protected FastBandRenderableSeries(BandRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
        setSeriesInfoProvider(new LerpBandSeriesInfoProvider());
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        float opacity = getOpacity();
        // A fully transparent series draws nothing.
        if (opacity == 0f) {
            return;
        }

        PenStyle strokeY0Style = getStrokeStyle();
        BrushStyle fillY0Style = getFillBrushStyle();
        PenStyle strokeY1Style = getStrokeY1Style();
        BrushStyle fillY1Style = getFillY1BrushStyle();

        // Returns when none of the four styles is visible; a null style counts as hidden.
        if (!((strokeY0Style != null && strokeY0Style.isVisible()) ||
                (fillY0Style != null && fillY0Style.isVisible()) ||
                (strokeY1Style != null && strokeY1Style.isVisible()) ||
                (fillY1Style != null && fillY1Style.isVisible()))) {
            return;
        }

        // Relies on the render pass data being a BandRenderPassData, as both constructors supply.
        BandRenderPassData bandData = (BandRenderPassData) renderPassData;
        IDrawingContext fillDrawingContext = pointMarkerContextFactory.getFillDrawingContext();
        IDrawingContext lineDrawingContext = pointMarkerContextFactory.getLineDrawingContext();

        ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        // All iterate calls must sit between beginDraw and endDraw on the same drawing manager.
        drawingManager.beginDraw(renderContext, bandData);

        boolean isDigitalLine = bandData.isDigitalLine;
        boolean closeGaps = bandData.closeGaps;

        // Only the area fill receives the flip flag; the line iterations do not.
        boolean isFlippedCoordinates = bandData.getYCoordinateCalculator().hasFlippedCoordinates();

        IBrush2D fillBrush0 = assetManager.createBrush(fillY0Style, TextureMappingMode.PerScreen, opacity);
        IBrush2D fillBrush1 = assetManager.createBrush(fillY1Style, TextureMappingMode.PerScreen, opacity);
        // Area fill runs before the lines so the strokes are painted over it. The iteration
        // receives both y arrays and both brushes.
        drawingManager.iterateBandArea(fillDrawingContext, fillBrush0, fillBrush1, bandData.xCoords, bandData.yCoords, bandData.y1Coords, isDigitalLine, closeGaps, isFlippedCoordinates);

        IPen2D strokeY0Pen = assetManager.createPen(strokeY0Style, opacity);
        IPen2D strokeY1Pen = assetManager.createPen(strokeY1Style, opacity);

        // Each edge of the band is stroked with its own pen over the shared x coordinates.
        drawingManager.iterateLines(lineDrawingContext, strokeY0Pen, bandData.xCoords, bandData.yCoords, isDigitalLine, closeGaps);
        drawingManager.iterateLines(lineDrawingContext, strokeY1Pen, bandData.xCoords, bandData.y1Coords, isDigitalLine, closeGaps);


        drawingManager.endDraw();

        // Markers are drawn once for the Y0 points and once for the Y1 points.
        drawPointMarkers(renderContext, assetManager, bandData.xCoords, bandData.yCoords);
        drawPointMarkers(renderContext, assetManager, bandData.xCoords, bandData.y1Coords);
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);
        // Values are written into the current render pass data, which internalDraw reads on the
        // next draw.
        BandRenderPassData bandData = (BandRenderPassData) getCurrentRenderPassData();
        bandData.isDigitalLine = isDigitalLine();
        // Gaps are closed only when NaN values are drawn as ClosedLines.
        bandData.closeGaps = getDrawNaNAs() == LineDrawMode.ClosedLines;
    }
}

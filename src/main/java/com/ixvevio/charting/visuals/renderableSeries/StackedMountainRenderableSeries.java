/*
 * Draws one layer of a stacked mountain chart: a filled band between the previous series' Y values
 * and this series' Y values, with a line traced along this series' points. An isDigitalLine
 * property is copied into the pass data on each update and passed to both band and line drawing,
 * while closeGaps is always set to false. Like the stacked column series, it reports itself as its
 * own first member, rebuilds its pass data when shown or hidden, and adds itself to the legend. A
 * stroke palette colours the line only; the band always uses the single area brush.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.StackedMountainHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IStrokePaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IBrush2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public class StackedMountainRenderableSeries extends BaseMountainRenderableSeries implements IStackedRenderableSeries {
    /**
     * A change of this flag notifies invalidateElementCallback; draw code reads it only after
     * internalUpdate has copied it into the pass data.
     */
    protected final SmartPropertyBoolean isDigitalLineProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback);

    public StackedMountainRenderableSeries() {
        this(new StackedMountainRenderPassData(), new StackedMountainHitProvider(), new NearestXyPointProvider());
    }

    protected StackedMountainRenderableSeries(StackedMountainRenderPassData renderPassData,
                                              IHitProvider hitProvider,
                                              INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        // Showing or hiding the series invalidates its pass data so it is rebuilt before the next
        // draw.
        this.addIsVisibleChangeListener(renderableSeries -> this.invalidateRenderPassData());
    }

    @Override
    public IDataSeries getFirstDataSeries() {
        return this.getDataSeries();
    }

    @Override
    public ISeriesRenderPassData getFirstRenderPassData() {
        return this.getCurrentRenderPassData();
    }

    @Override
    public final boolean hasValidRenderPassData() {
        return this.getCurrentRenderPassData().isValid();
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = this.getOpacity();
        // Zero opacity skips the band, the line and the markers alike.
        if (opacity != 0) {
            final PenStyle strokeStyle = this.getStrokeStyle();
            final BrushStyle areaStyle = this.getAreaStyle();
            // Either a visible stroke or a visible area is enough to draw; each pass runs only when
            // its own style can be drawn.
            if ((strokeStyle != null && strokeStyle.isVisible()) || (areaStyle != null && areaStyle.isVisible())) {
                final StackedMountainRenderPassData typedRenderPassData = (StackedMountainRenderPassData) renderPassData;
                final ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);
                drawingManager.beginDraw(renderContext, typedRenderPassData);

                IDrawingContext drawingContext = PointMarkerContextFactory.getMountainAreaContext();
                // A hidden or missing area style gives a null brush, and the band pass below is
                // skipped.
                final IBrush2D areaBrush = areaStyle != null && areaStyle.isVisible() ? assetManager.createBrush(areaStyle, this.getAreaBrushMappingMode(), opacity) : null;

                final boolean isDigitalLine = typedRenderPassData.isDigitalLine;
                final boolean closeGaps = typedRenderPassData.closeGaps;

                IPaletteProvider paletteProvider = this.getPaletteProvider();
                // The one brush is passed for both brush arguments of the band, and no fill
                // palette is consulted, so the area is never coloured per point.
                if (areaBrush != null) {
                    drawingManager.iterateBandArea(
                            drawingContext,
                            areaBrush, areaBrush,
                            typedRenderPassData.xCoords, typedRenderPassData.yCoords, typedRenderPassData.prevSeriesYCoords,
                            isDigitalLine, closeGaps, false);
                }

                // The band used the mountain-area context; the line needs the lines context, and
                // drawing it second puts it after the fill.
                drawingContext = PointMarkerContextFactory.getLinesContext();
                final IPen2D strokePen = strokeStyle != null && strokeStyle.isVisible() ? assetManager.createPen(strokeStyle, opacity) : null;
                // Only a stroke palette provider gets a ColumnStrokePainter for per-point
                // colouring; any other provider, or none, draws with the single pen.
                if (strokePen != null && paletteProvider instanceof IStrokePaletteProvider) {
                    IStrokePaletteProvider strokePaletteProvider = (IStrokePaletteProvider) paletteProvider;
                    drawingManager.iterateLines(drawingContext,
                            new ColumnStrokePainter(assetManager, strokePen), typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords,
                            strokePaletteProvider,
                            isDigitalLine, closeGaps);
                } else if (strokePen != null) {
                    drawingManager.iterateLines(drawingContext,
                            strokePen, typedRenderPassData.xCoords,
                            typedRenderPassData.yCoords,
                            isDigitalLine, closeGaps);
                }
                // One endDraw closes both passes opened by the single beginDraw.
                drawingManager.endDraw();

                // Markers are drawn after endDraw, at this series' own Y values rather than the
                // previous series' ones.
                this.drawPointMarkers(renderContext, assetManager, typedRenderPassData.xCoords, typedRenderPassData.yCoords);
            }
        }
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassData) {
        super.internalUpdate(assetManager, renderPassData);

        // Runs after the base update, so the flags land in the same pass data that internalDraw
        // reads; closeGaps is reset to false on every update.
        final StackedMountainRenderPassData currentPassData = (StackedMountainRenderPassData) this.getCurrentRenderPassData();
        currentPassData.isDigitalLine = this.isDigitalLine();
        currentPassData.closeGaps = false;
    }


    public final boolean isDigitalLine() {
        return this.isDigitalLineProperty.getValue();
    }

    public final void setIsDigitalLine(boolean value) {
        this.isDigitalLineProperty.setStrongValue(value);
    }

    @Override
    public void tryAddSeriesToLegendDataSource(List<IRenderableSeries> legendDataSource) {
        legendDataSource.add(this);
    }

    @Override
    public boolean isUpdateOfStackedRenderPassDataRequired(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator, Size viewportSize) {
        // Stacked updates are needed under the same rule as this series' ordinary pass-data
        // updates.
        return isUpdateOfRenderPassDataRequired(xCalculator, yCalculator, viewportSize);
    }
}

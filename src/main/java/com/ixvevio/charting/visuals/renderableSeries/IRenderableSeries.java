/*
 * Declares the contract a chart series meets: binding to a data series and to x and y axes by id,
 * and building and exposing render pass data under its own read-write lock, with a separate lock
 * for the data series. It also reports x and y ranges, hit-tests at pixel positions, and exposes
 * styling hooks such as stroke, point marker, palette provider and resampling mode.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.IUpdatable;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IDrawable;
import com.ixvevio.drawing.common.PenStyle;

public interface IRenderableSeries extends IRenderableSeriesCore, IDrawable, IUpdatable, IThemeable, IRenderSurfaceChangedListener
{
    IReadWriteLock getDataSeriesLock();

    IReadWriteLock getRenderPassDataLock();

    String getXAxisId();

    void setXAxisId(String id);

    String getYAxisId();

    void setYAxisId(String id);

    IAxis getXAxis();

    IAxis getYAxis();

    ISeriesRenderPassData getCurrentRenderPassData();

    boolean hasDataSeries();

    IDataSeries getDataSeries();

    void setDataSeries(IDataSeries dataSeries);

    ISeriesInfoProvider getSeriesInfoProvider();

    void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider);

    ResamplingMode getResamplingMode();

    int getSeriesColor();

    void invalidateRenderPassData();

    /**
     * Rebuilds the current render pass data against the given axes and render pass state.
     */
    void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState);

    IRenderPassDataTransformation getRenderPassDataTransformation();

    void setRenderPassDataTransformation(IRenderPassDataTransformation renderPassDataTransformation);

    /**
     * Hit tests write their matches into the supplied HitTestInfo rather than returning them; the
     * overload with radius takes an explicit pixel radius.
     */
    void hitTest(HitTestInfo outMatches, float pixelX, float pixelY);

    void hitTest(HitTestInfo outMatches, float pixelX, float pixelY, float radius);

    void verticalSliceHitTest(HitTestInfo outMatches, float pixelX, float pixelY);

    IPointMarker getPointMarker();

    void setPointMarker(IPointMarker pointMarker);

    IPaletteProvider getPaletteProvider();

    void setPaletteProvider(IPaletteProvider paletteProvider);

    void setResamplingMode(ResamplingMode resamplingMode);

    /**
     * Fills the passed range in place instead of returning one, as
     * HorizontallyStackedColumnsCollection does with setMinMaxDouble.
     */
    void getCategoryXRange(IRange<Double> originalRange);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    /**
     * Range getters may return null or an undefined range; HorizontallyStackedColumnsCollection
     * checks both before reading the bounds.
     */
    IRange getXRange();

    IRange getYRange();

    IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean isLogarithmic);
}

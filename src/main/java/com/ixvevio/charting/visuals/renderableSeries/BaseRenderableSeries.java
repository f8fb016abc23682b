/*
 * Turns an attached data series into cached render pass data and draws it, as the abstract base
 * for chart series. updateRenderPassData rebuilds that cache under its write lock only when
 * something has changed: the data series reported a change, an invalidation was requested, or the
 * viewport size or either coordinate calculator differs from the stored ones. Subclasses fill the
 * cache in internalUpdateRenderPassData. onDraw reads it under the read lock and passes it to
 * internalDraw, clipped if requested. Hit tests lock the data series and then the render pass
 * data, and let the nearest-point and hit providers fill a HitTestInfo. Palette, point marker,
 * info provider and transformation are attached and detached together with the series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IDataSeriesCore;
import com.ixvevio.charting.model.dataSeries.IDataSeriesObserver;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPointMarkerPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.data.numerics.pointresamplers.NativePointResamplerFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawingContext;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.Objects;

@SuppressWarnings("rawtypes")
public abstract class BaseRenderableSeries extends RenderableSeriesCore implements IRenderableSeries, IIxveVioSurfaceProvider, IDataSeriesObserver
{
  protected static final String TAG = "RenderableSeries";

  /**
   * Shared cache of screen-ready data: written only inside its own write lock in
   * updateRenderPassData and disposeCachedData, read under the read lock by onDraw and the hit
   * tests.
   */
  private final ISeriesRenderPassData renderPassData;
  private final IHitProvider hitProvider;
  private final INearestPointProvider nearestPointProvider;
  /**
   * Routes a property change to invalidateRenderPassData, so the next updateRenderPassData
   * rebuilds the cache instead of only redrawing.
   */
  protected final InvalidateRenderPassDataCallback invalidateRenderPassDataCallback = new InvalidateRenderPassDataCallback(this);
  /**
   * Uses the rebuild callback because resampling changes which points end up in the render pass
   * data.
   */
  protected final SmartProperty<ResamplingMode> resamplingModeProperty = new NotifiableSmartProperty<ResamplingMode>(invalidateRenderPassDataCallback, ResamplingMode.Auto);
  /**
   * This property and zeroLineY use the inherited invalidateElementCallback instead of the rebuild
   * callback, so changing them does not set renderPassDataInvalidated.
   */
  protected final SmartProperty<LineDrawMode> drawNaNAsProperty = new NotifiableSmartProperty<LineDrawMode>(invalidateElementCallback, LineDrawMode.Gaps);
  protected final SmartPropertyDouble zeroLineYProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0d);

  /**
   * Set by invalidateRenderPassData and cleared in the finally block of updateRenderPassData;
   * volatile so a write made outside the render pass lock is visible to the thread that runs the
   * update.
   */
  private volatile boolean renderPassDataInvalidated;

  /**
   * Set by onDataSeriesChanged; it forces a rebuild and makes updateAxes notify both current axes,
   * and only updateAxes clears it.
   */
  private volatile boolean dataSeriesChanged;

  /**
   * Assigned in attachTo and reset to null in detach; getContext and invalidateElement read it
   * through a local copy and tolerate null.
   */
  private IIxveVioSurface parentSurface;
  private IDataSeries dataSeries;
  private IPaletteProvider paletteProvider;
  private IPointMarker pointMarker;
  private IAxis yAxis;
  /**
   * The axes used by the last completed update, set only by updateAxes and reset to null by
   * disposeCachedData.
   */
  private IAxis xAxis;
  private ISeriesInfoProvider seriesInfoProvider;
  private IRenderPassDataTransformation renderPassDataTransformation;
  /**
   * Written only by LicenseValidator, in the constructor and again in attachTo; when false, onDraw
   * draws nothing but updates and hit tests still run.
   */
  private boolean hasValidLicense;

  /**
   * A stroke change first calls the onStrokeStyleChanged hook and then asks for a redraw, so
   * subclasses can react before the surface repaints.
   */
  protected final SmartProperty<PenStyle> strokeStyleProperty = new ObservableSmartProperty<PenStyle>((oldValue, newValue) ->
  {
    onStrokeStyleChanged(oldValue, newValue);
    invalidateElement();
  }, SolidPenStyle.DEFAULT_PEN_STYLE);
  /**
   * Both axis ids start as "DefaultAxisId", so a series binds to the default axes unless an id is
   * set.
   */
  protected final SmartProperty<String> xAxisIdProperty = new NotifiableSmartProperty<String>(invalidateElementCallback, "DefaultAxisId");
  protected final SmartProperty<String> yAxisIdProperty = new NotifiableSmartProperty<String>(invalidateElementCallback, "DefaultAxisId");
  protected final SmartPropertyBoolean clipToBoundsProperty = new NotifiableSmartPropertyBoolean(invalidateElementCallback, false);
  /**
   * Reused on every clipped draw; setClipRect overwrites all four edges each time, so no stale
   * values remain.
   */
  private final Rect clipRect = new Rect();

  /**
   * The three collaborators are kept for the lifetime of the series; the render pass data object
   * is reused, never replaced.
   */
  protected BaseRenderableSeries(ISeriesRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider)
  {
    super();

    this.renderPassData = renderPassData;
    this.hitProvider = hitProvider;
    this.nearestPointProvider = nearestPointProvider;

    // Registers this series in its own service container, so attached helpers can look it up as
    // IRenderableSeries.
    services.registerService(IRenderableSeries.class, this);

    //Licence
    new LicenseValidator().validate(this);
  }

  /**
   * Requires more than one pixel along the axis, so a dimension of 0 or 1 stops the render pass
   * data from being rebuilt.
   */
  private static boolean isViewportDimensionValid(ICoordinateCalculator coordinateCalculator)
  {
    return coordinateCalculator != null && coordinateCalculator.getViewportDimension() > 1;
  }

  protected void onStrokeStyleChanged(PenStyle oldStyle, PenStyle newStyle)
  {
  }

  /**
   * Drawing needs both a non-suspended state and a valid license flag; validity of the data is
   * checked separately in isValidForDrawing.
   */
  private boolean isEnabledForDrawing()
  {
    return !getIsSuspended() && this.hasValidLicense;
  }

  /**
   * Rejects both an empty size and a one-pixel size, matching the more-than-one-pixel rule applied
   * to each axis.
   */
  private static boolean isSizeValid(Size size)
  {
    return !size.isEmpty() && !size.isOnePixelSize();
  }

  /**
   * When an axis instance changes, both the old and the new axis are told their data range
   * changed, so each can recompute its visible range. After disposeCachedData the old axis is null
   * and is passed on as is.
   */
  private void updateAxes(final IAxis xAxis, final IAxis yAxis, final RenderPassState renderPassState)
  {
    final IAxis oldXAxis = this.xAxis;

    if (xAxis != oldXAxis)
    {
      renderPassState.notifyDataRangeChanged(oldXAxis);
      this.xAxis = xAxis;
      renderPassState.notifyDataRangeChanged(xAxis);
    }

    final IAxis oldYAxis = this.yAxis;

    if (yAxis != oldYAxis)
    {
      renderPassState.notifyDataRangeChanged(oldYAxis);
      this.yAxis = yAxis;
      renderPassState.notifyDataRangeChanged(yAxis);
    }

    // A data change notifies the current axes even if they did not change; the finally block
    // clears the flag even if a notification throws, so the same change is not reported twice.
    if (dataSeriesChanged)
    {
      try
      {
        renderPassState.notifyDataRangeChanged(this.xAxis);
        renderPassState.notifyDataRangeChanged(this.yAxis);
      }
      finally
      {
        dataSeriesChanged = false;
      }
    }
  }

  /**
   * Hook with no effect here; subclasses override it to take colors or styles from the surface
   * theme.
   */
  @Override
  public void applyThemeProvider(IThemeProvider themeProvider)
  {
    // do nothing
  }

  @Override
  public void attachTo(IServiceContainer services)
  {
    super.attachTo(services);
    // The parent surface must provide IIxveVioSurface; its theme is read right after without a
    // null check.
    this.parentSurface = services.getService(IIxveVioSurface.class);

    // The license is checked again on every attach, refreshing hasValidLicense.
    new LicenseValidator().validate(this);

    final IThemeProvider themeProvider = ThemeManager.getThemeProvider(this.parentSurface.getTheme());

    if (themeProvider != null)
    {
      applyThemeProvider(themeProvider);
    }

    // Helpers are attached after the theme has been applied, so they attach to a series that
    // already has its final parent surface.
    AttachableHelper.tryAttachTo(this, hitProvider);
    AttachableHelper.tryAttachTo(this, nearestPointProvider);
    AttachableHelper.tryAttachTo(this, paletteProvider);
    AttachableHelper.tryAttachTo(this, pointMarker);
    AttachableHelper.tryAttachTo(this, seriesInfoProvider);
    AttachableHelper.tryAttachTo(this, renderPassDataTransformation);

    // Drops render pass data left from any earlier surface and forgets the axes, so the first
    // updateAxes after attaching treats the new axes as changed.
    disposeCachedData();
  }

  /**
   * Helpers are detached in roughly the reverse order of attachTo, before the parent link and the
   * base attachment are dropped.
   */
  @Override
  public void detach()
  {
    AttachableHelper.tryDetachFrom(this, renderPassDataTransformation);
    AttachableHelper.tryDetachFrom(this, paletteProvider);
    AttachableHelper.tryDetachFrom(this, pointMarker);
    AttachableHelper.tryDetachFrom(this, seriesInfoProvider);
    AttachableHelper.tryDetachFrom(this, nearestPointProvider);
    AttachableHelper.tryDetachFrom(this, hitProvider);

    // Once this is null, invalidateElement stops forwarding redraw requests and getContext returns
    // null.
    parentSurface = null;
    super.detach();
    disposeCachedData();
  }

  /**
   * Takes the write lock so no draw or hit test reads the render pass data while it is disposed;
   * the axes are reset afterwards, outside the lock.
   */
  protected void disposeCachedData()
  {
    final IReadWriteLock renderPassLock = this.renderPassData.getLock();
    renderPassLock.writeLock();
    try
    {
      this.renderPassData.dispose();
    }
    finally
    {
      renderPassLock.writeUnlock();
    }
    xAxis = null;
    yAxis = null;
  }

  /**
   * Draws one marker per clipped coordinate pair through the series drawing manager from the
   * service container, framed by beginDraw and endDraw. Nothing is drawn without a point marker.
   */
  protected final void drawPointMarkers(IRenderContext2D renderContext, IAssetManager2D assetManager, FloatValues clippedXCoords, FloatValues clippedYCoords)
  {
    final IPointMarker pointMarker = getPointMarker();

    if (pointMarker != null)
    {
      final IPaletteProvider paletteProvider = this.getPaletteProvider();
      final IDrawingContext drawingContext = PointMarkerContextFactory.createDrawingContext(assetManager, pointMarker, this.getOpacity());

      ISeriesDrawingManager drawingManager = this.getServices().getService(ISeriesDrawingManager.class);

      final PenStyle pointMarkerStroke = pointMarker.getStrokeStyle();
      final BrushStyle pointMarkerBrush = pointMarker.getFillStyle();
      final PointMarkerStyle pointMarkerStyle = new PointMarkerStyle(pointMarkerBrush, pointMarkerStroke);
      drawingManager.beginDraw(renderContext, this.renderPassData);

      // Only a palette provider that also implements IPointMarkerPaletteProvider can recolor
      // individual markers; any other palette is ignored here and the marker's own fill and stroke
      // are used.
      if (paletteProvider instanceof IPointMarkerPaletteProvider)
      {
        IPointMarkerPaletteProvider pointMarkerPaletteProvider = (IPointMarkerPaletteProvider) paletteProvider;
        drawingManager.iteratePoints(drawingContext, new PalettedPointMarkerAdapter(pointMarkerStyle), clippedXCoords, clippedYCoords, pointMarkerPaletteProvider);
      }
      else
      {
        drawingManager.iteratePoints(drawingContext, pointMarkerStyle, clippedXCoords, clippedYCoords);
      }

      drawingManager.endDraw();
    }
  }

  /**
   * Leaves result unchanged when there is no data series or it has no values, so callers keep
   * whatever range they passed in.
   */
  @Override
  public final void getCategoryXRange(IRange<Double> result)
  {
    final IDataSeries dataSeries = this.getDataSeries();

    if (dataSeries != null && dataSeries.getHasValues())
    {
      updateCategoryXRangeInternal(result, dataSeries);
    }
  }

  public final boolean getClipToBounds()
  {
    return this.clipToBoundsProperty.getValue();
  }

  @Override
  public final Context getContext()
  {
    final IIxveVioSurface surface = this.parentSurface;
    return surface != null ? surface.getContext() : null;
  }

  @Override
  public final ISeriesRenderPassData getCurrentRenderPassData()
  {
    return renderPassData;
  }

  @Override
  public final IDataSeries getDataSeries()
  {
    return this.dataSeries;
  }

  /**
   * Requires a data series to be set; use hasDataSeries first.
   */
  @Override
  public final IReadWriteLock getDataSeriesLock()
  {
    return dataSeries.getLock();
  }

  public final LineDrawMode getDrawNaNAs()
  {
    return drawNaNAsProperty.getValue();
  }

  @Override
  public final IPaletteProvider getPaletteProvider()
  {
    return paletteProvider;
  }

  @Override
  public final IIxveVioSurface getParentSurface()
  {
    return parentSurface;
  }

  @Override
  public final IPointMarker getPointMarker()
  {
    return pointMarker;
  }

  @Override
  public final IReadWriteLock getRenderPassDataLock()
  {
    return renderPassData.getLock();
  }

  @Override
  public final IRenderPassDataTransformation getRenderPassDataTransformation()
  {
    return renderPassDataTransformation;
  }

  @Override
  public final ResamplingMode getResamplingMode()
  {
    return resamplingModeProperty.getValue();
  }

  /**
   * Falls back to white when no stroke style is set.
   */
  @Override
  public int getSeriesColor()
  {
    final PenStyle strokeStyle = this.getStrokeStyle();
    return strokeStyle != null ? strokeStyle.getColor() : Color.WHITE;
  }

  @Override
  public final ISeriesInfoProvider getSeriesInfoProvider()
  {
    return seriesInfoProvider;
  }

  @Override
  public final PenStyle getStrokeStyle()
  {
    return strokeStyleProperty.getValue();
  }

  @Override
  public final IAxis getXAxis()
  {
    return xAxis;
  }

  @Override
  public final String getXAxisId()
  {
    return xAxisIdProperty.getValue();
  }

  /**
   * Both this and getYRange read the full range of the data series, so a data series must be set.
   */
  @SuppressWarnings("unchecked")
  @Override
  public IRange getXRange()
  {
    return getDataSeries().getXRange();
  }

  @Override
  public final IAxis getYAxis()
  {
    return yAxis;
  }

  @Override
  public final String getYAxisId()
  {
    return yAxisIdProperty.getValue();
  }

  @SuppressWarnings("unchecked")
  @Override
  public IRange getYRange()
  {
    return getDataSeries().getYRange();
  }

  /**
   * Maps the zeroLineY data value to a pixel coordinate with the given calculator, typically as
   * the baseline for filled or column-style series.
   */
  protected float getYZeroCoord(ICoordinateCalculator yCurrentCoordinateCalculator)
  {
    return yCurrentCoordinateCalculator.getCoordinate(getZeroLineY());
  }

  public final double getZeroLineY()
  {
    return zeroLineYProperty.getValue();
  }

  @Override
  public final boolean hasDataSeries()
  {
    return this.dataSeries != null;
  }

  /**
   * Uses a fixed hit radius of 10 in screen units.
   */
  @Override
  public final void hitTest(HitTestInfo result, float x, float y)
  {
    this.hitTest(result, x, y, 10);
  }

  /**
   * Runs only when the render pass data is valid (see update); the base version refreshes the
   * palette so its colors match the current data.
   */
  protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState)
  {
    if (paletteProvider != null)
    {
      paletteProvider.update();
    }
  }

  /**
   * Suspended series drop redraw requests and only log them; a detached series forwards nothing
   * because it has no parent surface.
   */
  @Override
  public void invalidateElement()
  {
    if (getIsSuspended())
    {
      IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring InvalidateElement() call");
      return;
    }

    final IIxveVioSurface surface = this.parentSurface;
    if (surface != null)
    {
      surface.invalidateElement();
    }
  }

  /**
   * The flag is set before the redraw request, so the update pass triggered by that request sees
   * it.
   */
  @Override
  public final void invalidateRenderPassData()
  {
    this.renderPassDataInvalidated = true;
    invalidateElement();
  }

  /**
   * Calculators are compared by identity and the viewport size by equals. For example, a resize
   * from 800x600 to 801x600 rebuilds, while an unchanged size with the same calculator instances
   * skips the rebuild.
   */
  protected boolean isUpdateOfRenderPassDataRequired(final ICoordinateCalculator xCoordinateCalculator, final ICoordinateCalculator yCoordinateCalculator, Size viewportSize)
  {
    return dataSeriesChanged
        || renderPassDataInvalidated
        || !Objects.equals(renderPassData.getViewportSize(), viewportSize)
        || renderPassData.getXCoordinateCalculator() != xCoordinateCalculator
        || renderPassData.getYCoordinateCalculator() != yCoordinateCalculator;
  }

  /**
   * Drawing needs render pass data that is still valid and a visible series with non-empty data.
   */
  @Override
  public boolean isValidForDrawing()
  {
    return renderPassData.isValid() && isValidForUpdate();
  }

  @Override
  public boolean isValidForUpdate()
  {
    return dataSeries != null && dataSeries.getHasValues() && getIsVisible();
  }

  /**
   * The revision is ignored; any change just marks the data as changed and asks for a redraw.
   */
  @Override
  public void onDataSeriesChanged(final IDataSeriesCore dataSeries, final int revision)
  {
    this.dataSeriesChanged = true;
    invalidateElement();
  }

  /**
   * The whole draw runs under the read lock, so updateRenderPassData cannot rewrite the data
   * halfway through a frame.
   */
  @Override
  public final void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager)
  {
    final IReadWriteLock lock = renderPassData.getLock();
    lock.readLock();
    try
    {
      if (isValidForDrawing() && isEnabledForDrawing())
      {
        // The transformation is read once into a local, so a concurrent setter cannot swap it
        // between the null check and the call.
        final IRenderPassDataTransformation transformation = this.renderPassDataTransformation;
        if (transformation != null)
        {
          transformation.transform();
        }

        // save and restore are paired in try/finally, so the clip region never leaks into series
        // drawn later.
        if (this.getClipToBounds())
        {
          renderContext.save();
          try
          {
            this.setClipRect(clipRect);
            final Rect clipRect = this.clipRect;
            renderContext.setClipRect(clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
            internalDraw(renderContext, assetManager, renderPassData);
          }
          finally
          {
            renderContext.restore();
          }
        }
        else
        {
          internalDraw(renderContext, assetManager, renderPassData);
        }
      }
    }
    finally
    {
      lock.readUnlock();
    }
  }

  protected abstract void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData);

  /**
   * Forwards render surface changes only to the point marker, if one is set.
   */
  @Override
  public void onRenderSurfaceChanged()
  {
    final IPointMarker pointMarker = this.pointMarker;
    if (pointMarker != null)
    {
      pointMarker.onRenderSurfaceChanged();
    }
  }

  /**
   * Builds the clip rectangle from the offsets and dimensions of the two calculators. With x
   * offset 10 and dimension 300 and y offset 20 and dimension 500, a horizontal chart gets left
   * 10, right 310, top 20, bottom 520; a vertical chart swaps the axes and gets left 20, right
   * 520, top 10, bottom 310.
   */
  protected void setClipRect(final Rect clipRect)
  {
    final ISeriesRenderPassData renderPassData = this.renderPassData;
    final ICoordinateCalculator xc = renderPassData.getXCoordinateCalculator();
    final ICoordinateCalculator yc = renderPassData.getYCoordinateCalculator();

    if (renderPassData.isVerticalChart())
    {
      clipRect.left = yc.getCoordinatesOffset();
      clipRect.right = yc.getCoordinatesOffset() + yc.getViewportDimension();
      clipRect.top = xc.getCoordinatesOffset();
      clipRect.bottom = xc.getCoordinatesOffset() + xc.getViewportDimension();
    }
    else
    {
      clipRect.left = xc.getCoordinatesOffset();
      clipRect.right = xc.getCoordinatesOffset() + xc.getViewportDimension();
      clipRect.top = yc.getCoordinatesOffset();
      clipRect.bottom = yc.getCoordinatesOffset() + yc.getViewportDimension();
    }
  }

  public final void setClipToBounds(boolean value)
  {
    clipToBoundsProperty.setStrongValue(value);
  }

  /**
   * Setting the same instance again does nothing. The type check runs before any state changes, so
   * a rejected series leaves the previous one attached and observed. The old series is
   * unsubscribed before the new one is subscribed, and -1 is passed as the revision because the
   * change comes from the series itself.
   */
  @Override
  public final void setDataSeries(final IDataSeries dataSeries)
  {
    if (this.dataSeries == dataSeries)
    {
      return;
    }
    if (dataSeries != null && !isOfValidType(dataSeries))
    {
      throw new UnsupportedOperationException(String.format("%s is not valid DataSeries type", dataSeries.getClass().getSimpleName()));
    }
    final IDataSeriesCore currentDataSeries = this.dataSeries;
    if (currentDataSeries != null)
    {
      currentDataSeries.removeObserver(this);
    }
    this.dataSeries = dataSeries;
    if (dataSeries != null)
    {
      dataSeries.addObserver(this);
    }
    onDataSeriesChanged(dataSeries, -1);
  }

  public final void setDrawNaNAs(LineDrawMode drawNaNAs)
  {
    drawNaNAsProperty.setStrongValue(drawNaNAs);
  }

  /**
   * Subclasses decide which data series types they can render; setDataSeries calls this for every
   * non-null series.
   */
  protected abstract boolean isOfValidType(IDataSeries dataSeries);

  /**
   * The same swap pattern is used for the point marker, the transformation and the info provider:
   * skip if unchanged, detach the old helper, store and attach the new one, then redraw.
   */
  @Override
  public final void setPaletteProvider(final IPaletteProvider paletteProvider)
  {
    final IPaletteProvider oldPaletteProvider = this.paletteProvider;
    if (oldPaletteProvider == paletteProvider)
    {
      return;
    }
    AttachableHelper.tryDetachFrom(this, oldPaletteProvider);
    this.paletteProvider = paletteProvider;
    AttachableHelper.tryAttachTo(this, paletteProvider);
    invalidateElement();
  }

  @Override
  public final void setPointMarker(final IPointMarker pointMarker)
  {
    final IPointMarker oldPointMarker = this.pointMarker;
    if (oldPointMarker == pointMarker)
    {
      return;
    }
    AttachableHelper.tryDetachFrom(this, oldPointMarker);
    this.pointMarker = pointMarker;
    AttachableHelper.tryAttachTo(this, pointMarker);
    invalidateElement();
  }

  @Override
  public final void setRenderPassDataTransformation(final IRenderPassDataTransformation renderPassDataTransformation)
  {
    final IRenderPassDataTransformation oldRenderPassDataTransformation = this.renderPassDataTransformation;
    if (oldRenderPassDataTransformation == renderPassDataTransformation)
    {
      return;
    }
    AttachableHelper.tryDetachFrom(this, oldRenderPassDataTransformation);
    this.renderPassDataTransformation = renderPassDataTransformation;
    AttachableHelper.tryAttachTo(this, renderPassDataTransformation);
    invalidateElement();
  }

  /**
   * Not final, unlike most setters here; the property's callback marks the render pass data
   * invalid.
   */
  @Override
  public void setResamplingMode(ResamplingMode resamplingMode)
  {
    this.resamplingModeProperty.setStrongValue(resamplingMode);
  }

  @Override
  public final void setSeriesInfoProvider(final ISeriesInfoProvider seriesInfoProvider)
  {
    final ISeriesInfoProvider oldSeriesInfoProvider = this.seriesInfoProvider;
    if (oldSeriesInfoProvider == seriesInfoProvider)
    {
      return;
    }
    AttachableHelper.tryDetachFrom(this, oldSeriesInfoProvider);
    this.seriesInfoProvider = seriesInfoProvider;
    AttachableHelper.tryAttachTo(this, seriesInfoProvider);
    invalidateElement();
  }

  @Override
  public final void setStrokeStyle(PenStyle penStyle)
  {
    strokeStyleProperty.setStrongValue(penStyle);
  }

  @Override
  public final void setXAxisId(String xAxisId)
  {
    xAxisIdProperty.setStrongValue(xAxisId);
  }

  @Override
  public final void setYAxisId(String yAxisId)
  {
    yAxisIdProperty.setStrongValue(yAxisId);
  }

  public final void setZeroLineY(double value)
  {
    zeroLineYProperty.setStrongValue(value);
  }

  /**
   * Per-pass update that skips internalUpdate when the render pass data is invalid, for example
   * after it was cleared.
   */
  @Override
  public final void update(final IAssetManager2D assetManager, final RenderPassState renderPassState)
  {
    final ISeriesRenderPassData renderPassData = this.renderPassData;
    if (renderPassData.isValid())
    {
      internalUpdate(assetManager, renderPassState);
    }
  }

  /**
   * Category X range spans the point indices, so 5 points give 0 to 4; getCategoryXRange only
   * calls this for a series that has values.
   */
  protected void updateCategoryXRangeInternal(IRange<Double> result, IDataSeries<?, ?> dataSeries)
  {
    result.setMinMax(-0.0d, (double) dataSeries.getCount() - 1d);
  }

  /**
   * Runs in this order: decide whether a rebuild is needed, rebuild or clear under the write lock,
   * then update the axes outside the lock. If no rebuild is needed, the method returns before
   * updateAxes, so axis changes are tracked only on passes that rebuild.
   */
  @Override
  public final void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState)
  {
    final Size viewportSize = renderPassState.getViewportSize();
    final ICoordinateCalculator xCurrentCoordinateCalculator = xAxis.getCurrentCoordinateCalculator();
    final ICoordinateCalculator yCurrentCoordinateCalculator = yAxis.getCurrentCoordinateCalculator();

    if (!isUpdateOfRenderPassDataRequired(xCurrentCoordinateCalculator, yCurrentCoordinateCalculator, viewportSize))
    {
      return;
    }

    final IDataSeries<?, ?> dataSeries = this.getDataSeries();
    final IReadWriteLock lock = renderPassData.getLock();

    lock.writeLock();
    try
    {
      // A hidden or empty series, a viewport of one pixel or less, or render pass data that
      // rejects this series and these calculators all lead to clearing instead of rebuilding.
      if (isValidForUpdate()
          && isViewportDimensionValid(xCurrentCoordinateCalculator) && isViewportDimensionValid(yCurrentCoordinateCalculator)
          && isSizeValid(viewportSize)
          && renderPassData.isValidForUpdate(dataSeries, xCurrentCoordinateCalculator, yCurrentCoordinateCalculator))
      {
        try
        {
          // onBeginDataUpdate stores the calculators and viewport size that
          // isUpdateOfRenderPassDataRequired compares against on the next pass.
          renderPassData.onBeginDataUpdate(xCurrentCoordinateCalculator, yCurrentCoordinateCalculator, viewportSize);
          internalUpdateRenderPassData(renderPassData, dataSeries, getResamplingMode(), NativePointResamplerFactory.instance());
          renderPassData.onEndDataUpdate(dataSeries.isDataSortedAscending(), dataSeries.isDataEvenlySpaced());
        }
        catch (Exception ex)
        {
          // A failed rebuild is logged and the data is cleared, so a half-written result is not
          // drawn.
          IxveVioDebugLogger.instance().handleException(ex);
          renderPassData.clear();
        }

        // Runs after both a successful and a failed rebuild, but not when the data was cleared in
        // the else branch.
        RenderableSeriesHelper.onRenderPassDataUpdated(this);
      }
      else
      {
        renderPassData.clear();
      }
    }
    finally
    {
      // The invalidation flag is reset on every path that reached the lock, even when the data was
      // cleared.
      renderPassDataInvalidated = false;
      lock.writeUnlock();
    }

    // Runs outside the lock, so the axes can query this series' ranges without contending with the
    // render pass lock.
    updateAxes(xAxis, yAxis, renderPassState);
  }

  /**
   * Fills the render pass data from the data series while the write lock is held; an exception is
   * caught by the caller and leaves the data cleared.
   */
  protected abstract void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode,
      IPointResamplerFactory resamplerFactory) throws Exception;

  /**
   * Finds the nearest point along the horizontal screen axis. info is cleared first, so an early
   * return leaves an empty result. Locks are taken data series first, then render pass data, and
   * released in reverse order.
   */
  @Override
  public final void verticalSliceHitTest(HitTestInfo info, final float x, final float y)
  {
    Guard.notNull(info, "hitTestResult");

    info.clear();

    final IDataSeries<?, ?> dataSeries = this.dataSeries;

    if (dataSeries == null)
    {
      return;
    }
    final IReadWriteLock dataSeriesLock = dataSeries.getLock();
    final IReadWriteLock renderPassDataLock = this.renderPassData.getLock();

    dataSeriesLock.readLock();
    renderPassDataLock.readLock();
    try
    {
      if (renderPassData.isValid())
      {
        // In a vertical chart the X axis runs vertically on screen, so the screen coordinates are
        // swapped before the query.
        if (renderPassData.isVerticalChart())
        {
          //swap
          nearestPointProvider.setNearestHorizontalPointResult(info, y, x);
        }
        else
        {
          nearestPointProvider.setNearestHorizontalPointResult(info, x, y);
        }

        // The hit provider only refines a result after a nearest point was found.
        if (!info.isEmpty())
        {
          hitProvider.updateVertical(info);
        }

        // Points the result back at this series only when the provider marked it as a hit.
        info.hitRenderableSeries = info.isHit ? this : null;
      }
    }
    finally
    {
      renderPassDataLock.readUnlock();
      dataSeriesLock.readUnlock();
    }
  }

  /**
   * Y range limited to the X window of the given calculator, with or without paddings as requested
   * by appendPaddings.
   */
  @SuppressWarnings("unchecked")
  @Override
  public IRange getYRange(final ICoordinateCalculator xCoordinateCalculator, boolean appendPaddings)
  {
    return getDataSeries().getWindowedYRange(xCoordinateCalculator, appendPaddings);
  }

  /**
   * Same lock order and flow as verticalSliceHitTest, but searches for the nearest point in two
   * dimensions within the given radius.
   */
  @Override
  public final void hitTest(HitTestInfo info, final float x, final float y, final float radius)
  {
    Guard.notNull(info, "hitTestResult");

    info.clear();

    final IDataSeries<?, ?> dataSeries = this.dataSeries;

    if (dataSeries == null)
    {
      return;
    }

    final IReadWriteLock dataSeriesLock = dataSeries.getLock();
    final IReadWriteLock renderPassDataLock = this.renderPassData.getLock();

    dataSeriesLock.readLock();
    renderPassDataLock.readLock();
    try
    {
      if (renderPassData.isValid())
      {
        if (renderPassData.isVerticalChart())
        {
          //swap
          nearestPointProvider.setNearestPoint2D(info, y, x, radius);
        }
        else
        {
          nearestPointProvider.setNearestPoint2D(info, x, y, radius);
        }

        if (!info.isEmpty())
        {
          hitProvider.update2D(info);
        }

        info.hitRenderableSeries = info.isHit ? this : null;
      }
    }
    finally
    {
      renderPassDataLock.readUnlock();
      dataSeriesLock.readUnlock();
    }
  }

  /**
   * A separate listener class holding the owner; field initializers create it with this.
   */
  protected static class InvalidateRenderPassDataCallback implements IPropertyChangeListener
  {
    private final BaseRenderableSeries owner;

    InvalidateRenderPassDataCallback(BaseRenderableSeries owner)
    {
      this.owner = owner;
    }

    public void onPropertyChanged()
    {
      owner.invalidateRenderPassData();
    }
  }

  /**
   * Sets hasValidLicense only on BaseRenderableSeries targets; it needs both a valid license and
   * the 2D feature, and any other target is ignored.
   */
  private final static class LicenseValidator extends Credentials implements ILicenseProvider
  {
    @Override
    public void validate(Object target)
    {
      if (target instanceof BaseRenderableSeries)
      {
        ((BaseRenderableSeries) target).hasValidLicense = isLicenseValid() && hasFeature(FEATURE_2D);
      }
    }
  }
}

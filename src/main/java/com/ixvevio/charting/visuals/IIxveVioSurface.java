/*
 * Declares what a 2D chart surface exposes to its collaborators: axes, renderable series,
 * annotations, chart modifiers, overlay layers, render surface, and the viewport and layout
 * managers it is paired with. It combines the base surface, controller and lock-based suspension
 * contracts, and the viewport managers in this code read the X and Y axis collections and the
 * renderable series through it.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.behaviors.GestureState;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.core.framework.ISuspendableWithLock;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;

public interface IIxveVioSurface extends IIxveVioSurfaceBase, IIxveVioController, ISuspendableWithLock
{
	public GestureState getGestureState();

	public void setGestureState(GestureState gestureState);

	public IAnnotationSurface getAnnotationOverlaySurface();

	public IAnnotationSurface getAnnotationUnderlaySurface();

	public IAdornerLayer getAdornerLayer();

	public void addAxisModifierSurface(IAxisModifierSurface axisModifierSurface);

	public void removeAxisModifierSurface(IAxisModifierSurface axisModifierSurface);

	public IRenderableSeriesArea getRenderableSeriesArea();

	public ChartModifierCollection getChartModifiers();

	public AnnotationCollection getAnnotations();

	/**
	 * An empty or null collection makes zoom-to-extents fall back to each Y axis's maximum range.
	 */
	public RenderableSeriesCollection getRenderableSeries();

	public RenderableSeriesCollection getSelectedRenderableSeries();

	public BrushStyle getRenderableSeriesAreaFillStyle();

	public PenStyle getRenderableSeriesAreaBorderStyle();

	/**
	 * ViewportManagerBase2D iterates these collections to zoom to extents and expects both to be
	 * non-empty before doing so.
	 */
	public AxisCollection getXAxes();

	public AxisCollection getYAxes();

	public void onIxveVioRendered(IRenderContext2D renderContext, IAssetManager2D assetManager, int renderFlags);

	/**
	 * ViewportManagerBase gets its surface through a service container lookup in attachTo, not
	 * from this setter.
	 */
	public void setViewportManager(IViewportManager viewportManager);

	public IViewportManager getViewportManager();

	public ILayoutManager getLayoutManager();

	public void setLayoutManager(ILayoutManager layoutManager);

	void setRenderedListener(IIxveVioSurfaceRenderedListener currentChartRenderListener);

	public IRenderSurface getRenderSurface();

	void setRenderSurface(IRenderSurface renderSurface);
}

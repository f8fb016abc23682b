/*
 * Draws each resampled point as a point marker with no connecting line. It reuses the XY
 * resampling of its base but sets resampling to None by default. The color it reports is the point
 * marker's fill color.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestXyPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.PointMarkerHitProvider;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * The XyScatterRenderableSeries is a graph series that plots a scatter chart. Simply feed a IXyDataSeries to your chart, and change the pointMarker to
 * define a pointmarker series
 */
public class XyScatterRenderableSeries extends XyRenderableSeriesBase
{
	public XyScatterRenderableSeries()
	{
		// Default providers hit-test against point markers and search for the nearest XY point.
		this(new XyRenderPassData(), new PointMarkerHitProvider(), new NearestXyPointProvider());
	}

	protected XyScatterRenderableSeries(
			XyRenderPassData renderPassDataFactory,
			IHitProvider hitTestProvider, INearestPointProvider nearestPointProvider)
	{
		super(renderPassDataFactory, hitTestProvider, nearestPointProvider);
		// Defaults to no resampling, set as a weak value.
		resamplingModeProperty.setWeakValue(ResamplingMode.None);
	}

	@Override
	public int getSeriesColor()
	{
		IPointMarker pointMarker = getPointMarker();
		BrushStyle brushStyle = pointMarker != null ? pointMarker.getFillStyle() : null;
		// Returns -1 when there is no point marker or it has no fill style.
		return brushStyle != null ? brushStyle.getColor() : -1;
	}

	@Override
	protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData)
	{
		// A fully transparent series draws nothing.
		if (getOpacity() == 0)
		{
			return;
		}

		XyRenderPassData xyRenderPassData = (XyRenderPassData)renderPassData;
		// Markers are drawn at the pixel coordinates held in the render pass data.
		drawPointMarkers(renderContext, assetManager, xyRenderPassData.xCoords, xyRenderPassData.yCoords);
	}
}

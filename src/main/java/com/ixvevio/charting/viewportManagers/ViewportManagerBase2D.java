/*
 * Implements zoom-to-extents for 2D surfaces on top of ViewportManagerBase. X axes are animated to
 * their maximum ranges first, and the coordinate calculators built for those target ranges are
 * passed to the Y axes so each can fit its range to the data inside the new X window. Each step
 * runs inside suspendUpdates(), and a duration of 0 gives the non-animated variants.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public abstract class ViewportManagerBase2D<TParentSurface extends IIxveVioSurface> extends ViewportManagerBase<TParentSurface>
{
	protected ViewportManagerBase2D(Class<TParentSurface> surfaceClass)
	{
		super(surfaceClass);
	}

	@Override
	public void animateZoomExtents(long durationMillis)
	{
		zoomExtentsAnimated(durationMillis);
	}

	@Override
	public void animateZoomExtentsX(long durationMillis)
	{
		try (IDisposable ignored = suspendUpdates())
		{
			animateXAxesToExtents(durationMillis);
		}
	}

	@Override
	public void animateZoomExtentsY(long durationMillis)
	{
		animateYAxesToExtents(null, durationMillis);
	}

	@Override
	public void zoomExtents()
	{
		zoomExtentsAnimated(0);
	}

	@Override
	public void zoomExtentsX()
	{
		try (IDisposable ignored = suspendUpdates())
		{
			animateXAxesToExtents(0);
		}
	}

	@Override
	public void zoomExtentsY()
	{
		animateYAxesToExtents(null, 0);
	}

	private void zoomExtentsAnimated(long durationMillis)
	{
		// Needs both axis collections non-empty; with no X or Y axes nothing is zoomed.
		if (!isAttached() || ListUtil.isNullOrEmpty(parentSurface.getXAxes()) || ListUtil.isNullOrEmpty(parentSurface.getYAxes()))
			return;

		IxveVioDebugLogger.instance().writeLine("IxveVioSurface", "zoomExtents() called");

		try (IDisposable ignored = suspendUpdates())
		{
			Map<String, ICoordinateCalculator> dataMap = animateXAxesToExtents(durationMillis);
			animateYAxesToExtents(dataMap, durationMillis);
		}
	}

	private Map<String, ICoordinateCalculator> animateXAxesToExtents(long durationMillis)
	{
		if(!isAttached())
			return Collections.emptyMap();

		IxveVioDebugLogger.instance().writeLine("IxveVioSurface", "zoomExtentsX() called");

		Map<String, ICoordinateCalculator> dataMap = new HashMap<>();
		for (IAxis xAxis : parentSurface.getXAxes())
		{
			final IRange maximumRange = xAxis.getMaximumRange(true);
			// The calculator is built from the target range, not the current one, so Y fitting
			// sees the final X window even while the animation is still running.
			final ICoordinateCalculator dataCalculator = xAxis.createCoordinateCalculatorFrom(maximumRange);

			xAxis.animateVisibleRangeTo(maximumRange, durationMillis);
			// Keyed by axis id; two X axes with the same id leave only the last calculator.
			dataMap.put(xAxis.getAxisId(), dataCalculator);
		}
		return dataMap;
	}

	private void animateYAxesToExtents(Map<String, ICoordinateCalculator> dataMap, long duration)
	{
		if(!isAttached())
			return;

		IxveVioDebugLogger.instance().writeLine("IxveVioSurface", "zoomExtentsY() called");

		final boolean isEmpty = ListUtil.isNullOrEmpty(parentSurface.getRenderableSeries());
		try (IDisposable ignored = suspendUpdates())
		{
			for (IAxis axis : parentSurface.getYAxes())
			{
				// With no renderable series each Y axis falls back to getMaximumRange(); otherwise
				// it uses the X calculators, which are null when called from zoomExtentsY or
				// animateZoomExtentsY.
				IRange yRange = isEmpty ? axis.getMaximumRange(): axis.getWindowedYRange(dataMap);
				axis.animateVisibleRangeTo(yRange, duration);
			}
		}
	}

}

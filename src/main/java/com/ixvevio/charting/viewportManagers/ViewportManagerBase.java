/*
 * Base for viewport managers that bind to a parent chart surface and drive axis updates. attachTo
 * looks the surface up in a service container by the class given to the constructor, and detach
 * clears it; invalidation reaches the surface only while attached. The public update methods
 * tryPerformAutoRange, updateXAxis and updateYAxis share one pattern: skip while this manager is
 * suspended, otherwise suspend the axis for the duration of the work, call the subclass hook, and
 * send any exception to the debug logger instead of the caller.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ViewportManagerBase<TParentSurface extends IIxveVioSurfaceBase> implements IViewportManager
{
	/**
	 * Counter handed out through getUpdateSuspenderCount; whether the manager counts as suspended
	 * is decided by UpdateSuspender.getIsSuspended(this).
	 */
	private final AtomicInteger updateSuspenderCount = new AtomicInteger();
	private final Class<TParentSurface> surfaceClass;

	private boolean attached;
	
	protected TParentSurface parentSurface;
	
	protected ViewportManagerBase(Class<TParentSurface> surfaceClass)
	{
		this.surfaceClass = surfaceClass;
	}

	@Override
	public void attachTo(IServiceContainer serviceLocator)
	{
		parentSurface = serviceLocator.getService(surfaceClass);
		// Invalidation here and the zoom methods in ViewportManagerBase2D check this flag before
		// touching parentSurface.
		attached = true;
	}

	@Override
	public void detach()
	{
		parentSurface = null;
		attached = false;
	}
	
	@Override
	public final boolean getIsSuspended() 
	{
		return UpdateSuspender.getIsSuspended(this);
	}

	@Override
	public final AtomicInteger getUpdateSuspenderCount() 
	{
		return updateSuspenderCount;
	}
	
	@Override
	public final void invalidateElement()
	{
		if (attached)
		{
			parentSurface.invalidateElement(); 
		}
	}

	@Override
	public final void invalidateParentSurface()
	{
		if (attached)
		{
			parentSurface.invalidateElement(); 
		}
	}
	
	@Override
	public boolean isAttached()
	{
		return attached;
	}
	
	@Override
	public void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean doAnimate)
	{
	}
	
	protected void onApplyAutoRange(IAxisCore axis)
	{
		AutoRange autoRange = axis.getAutoRange();
		
		// Only Always and Once re-range here; for example a maximum range of 0 to 100 sets the
		// visible range to min 0 and max 100, while a null or undefined maximum range leaves it
		// unchanged.
		if (autoRange == AutoRange.Always || autoRange == AutoRange.Once)
    	{
    		IRange maximumRange = axis.getMaximumRange(true);
    		if (maximumRange != null && maximumRange.getIsDefined())
    		{
    			axis.getVisibleRange().setMinMaxDouble(maximumRange.getMinAsDouble(), maximumRange.getMaxAsDouble());
    		}
    	}
	}

	protected abstract void onUpdateXAxis(IAxisCore axisCore);
	protected abstract void onUpdateYAxis(IAxisCore axisCore);
	
	@Override
	public void resumeUpdates(IUpdateSuspender suspender)
	{	    
	}
	
	@Override
	public void decrementSuspend()
	{		
	}
	
	@Override
	public final IUpdateSuspender suspendUpdates() 
	{
		return new UpdateSuspender(this);
	}

	@Override
	public final void tryPerformAutoRange(IAxisCore axisCore) 
	{
		if (!this.getIsSuspended())
		{
			try
			{
				try(IUpdateSuspender axisSuspender = axisCore.suspendUpdates())
				{
					axisSuspender.setResumeTargetOnClose(false);
	
					AutoRange autoRange = axisCore.getAutoRange();
	
					// Always re-ranges on every call; Once re-ranges only while the axis has no
					// valid visible range or still holds its default one, so once a valid
					// non-default range is in place it is kept.
					if (autoRange == AutoRange.Always || 
							(autoRange == AutoRange.Once && (!axisCore.hasValidVisibleRange() || axisCore.hasDefaultVisibleRange())))
					{
						onApplyAutoRange(axisCore);
					}
				}
			}
			catch (Exception e)
			{
				handleExceptionOnUpdate(e);
			}
		}
	}

	@Override
	public final void updateXAxis(IAxisCore axisCore)
	{
		if (!this.getIsSuspended())
		{
			try
			{
				try(IUpdateSuspender axisSuspender = axisCore.suspendUpdates())
				{
					axisSuspender.setResumeTargetOnClose(false);

					this.onUpdateXAxis(axisCore);
				}
			}
			catch (Exception e)
			{
				handleExceptionOnUpdate(e);
			}
		}
    }

	@Override
	public final void updateYAxis(IAxisCore axisCore)
	{
		if (!this.getIsSuspended())
		{
			try
			{
				try(IUpdateSuspender axisSuspender = axisCore.suspendUpdates())
				{
					axisSuspender.setResumeTargetOnClose(false);

					this.onUpdateYAxis(axisCore);
				}
			}
			catch (Exception e)
			{
				handleExceptionOnUpdate(e);
			}
		}
	}
	
	private void handleExceptionOnUpdate(Exception e) 
	{
		IxveVioDebugLogger.instance().handleException(e);
	}
}

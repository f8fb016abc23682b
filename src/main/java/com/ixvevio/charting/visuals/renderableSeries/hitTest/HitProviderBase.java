/*
 * Holds the series and its current render pass data for a hit provider between attachTo and
 * detach. attachTo looks up the series in the service container and checks its render pass data
 * against the class passed to the constructor. Subclasses read both fields, so attachTo must run
 * before any hit test.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider
{
    private final Class renderPassDataType;
    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;

    private boolean attached;

    protected HitProviderBase(final Class<T> type)
    {
        renderPassDataType = type;
    }

    @Override
    public void attachTo(final IServiceContainer services)
    {
        renderableSeries = services.getService(IRenderableSeries.class);
        // The render pass object is captured at attach time, so if the series replaces it, this
        // provider will not see the new one until the next attach.
        currentRenderPassData = (T) Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);

        attached = true;
    }

    @Override
    public void detach()
    {
        renderableSeries = null;
        currentRenderPassData = null;

        attached = false;
    }

    @Override
    public final boolean isAttached()
    {
        return attached;
    }
}

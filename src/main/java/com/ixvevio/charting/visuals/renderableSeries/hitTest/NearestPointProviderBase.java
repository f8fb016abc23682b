/*
 * Shared attach and detach lifecycle for nearest-point providers. On attach it looks up the
 * renderable series in the service container and keeps that series' current render pass data,
 * checked against the type given by the subclass constructor. Subclass queries then read that
 * stored data.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class NearestPointProviderBase<T extends ISeriesRenderPassData> implements INearestPointProvider {
    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;
    private final Class renderPassDataType;
    private boolean attached;

    protected NearestPointProviderBase(final Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        renderableSeries = services.getService(IRenderableSeries.class);
        // The data is passed through Guard.instanceOf with the subclass's expected type before the
        // unchecked cast to T.
        currentRenderPassData = (T) Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        // Both references are cleared together. Subclass query methods read currentRenderPassData
        // without null checks, so they may only be called while attached.
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}

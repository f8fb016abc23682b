/*
 * Finds its series by asking the attached container for IRenderableSeries and checks it against
 * the type given at construction before storing it. isAttached is true exactly while a series is
 * stored, and detach clears it.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;

/**
 * A helper attached to one series, which it finds in the service container it is attached to.
 */
public abstract class RenderableSeriesProviderBase<T extends IRenderableSeries> implements IAttachable {
    /**
     * Class object used both for the isInstance check and for the typed cast.
     */
    private final Class<T> renderableSeriesType;
    protected T renderableSeries;

    protected RenderableSeriesProviderBase(Class<T> renderableSeriesType) {
        this.renderableSeriesType = renderableSeriesType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        final IRenderableSeries series = services.getService(IRenderableSeries.class);
        // A missing service or a series of another type throws; the previously stored series, if
        // any, stays in place.
        if (!renderableSeriesType.isInstance(series)) {
            throw new IllegalArgumentException("Expected a " + renderableSeriesType.getSimpleName() + " series");
        }
        this.renderableSeries = renderableSeriesType.cast(series);
    }

    @Override
    public void detach() {
        this.renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        return renderableSeries != null;
    }
}

/*
 * Combines several hit providers into one. Hit tests stop at the first provider that reports a
 * hit, while attach and detach reach every provider.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.IServiceContainer;

/**
 * Asks each provider in turn; the first that reports a hit decides, so a point marker hit wins
 * over the line behind it.
 */
public class CompositeHitProvider implements IHitProvider {
    /**
     * Array order is the priority order for hit tests.
     */
    private final IHitProvider[] providers;
    private boolean isAttached;

    public CompositeHitProvider(IHitProvider... providers) {
        this.providers = providers;
    }

    /**
     * Providers after the first hit are never called. With an empty array, hitTestInfo is left
     * unchanged.
     */
    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        for (IHitProvider provider : providers) {
            provider.update2D(hitTestInfo);
            if (hitTestInfo.isHit) return;
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        for (IHitProvider provider : providers) {
            provider.updateVertical(hitTestInfo);
            if (hitTestInfo.isHit) return;
        }
    }

    /**
     * Every provider is attached before the flag is set, so if one throws, isAttached stays false.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        for (IHitProvider provider : providers) provider.attachTo(services);
        isAttached = true;
    }

    /**
     * Detaching does not stop early; every provider is detached.
     */
    @Override
    public void detach() {
        for (IHitProvider provider : providers) provider.detach();
        isAttached = false;
    }

    @Override
    public boolean isAttached() {
        return isAttached;
    }
}

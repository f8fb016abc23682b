/*
 * Caches one index calculator and rebuilds it lazily. invalidateIndexCalculator only sets a flag,
 * and the next getCurrentIndexCalculator call runs the subclass's recreateIndexCalculator.
 */
package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;

/**
 * Base class for {@link IIndexDataProvider} implementations
 */
public abstract class IndexProviderBase implements IIndexDataProvider {
    /**
     * Starts true so that the first request builds a calculator. It is volatile so that an
     * invalidation made on another thread is seen.
     */
    private volatile boolean indexCalculatorInvalid = true;
    private IIndexCalculator indexCalculator;

    protected final AttachableServiceContainer services = new AttachableServiceContainer();

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
    }

    @Override
    public void detach() {
        services.detach();
    }

    @Override
    public final IIndexCalculator getCurrentIndexCalculator() {
        if (indexCalculatorInvalid) {
            try {
                indexCalculator = recreateIndexCalculator();
            } finally {
                // The flag is cleared in finally, so if the rebuild throws, the previous
                // calculator stays cached until the next invalidation.
                indexCalculatorInvalid = false;
            }
        }

        return indexCalculator;
    }

    public final void invalidateIndexCalculator() {
        indexCalculatorInvalid = true;
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    protected abstract IIndexCalculator recreateIndexCalculator();

}

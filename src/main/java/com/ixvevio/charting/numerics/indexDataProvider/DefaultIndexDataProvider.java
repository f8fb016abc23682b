package com.ixvevio.charting.numerics.indexDataProvider;

/**
 * Creates a default {@link IIndexDataProvider} which does not perform any operation on indices
 */
public final class DefaultIndexDataProvider extends IndexProviderBase {
    @Override
    protected IIndexCalculator recreateIndexCalculator() {
        // Always returns the shared identity mapping, so data values are used directly as indices.
        return IdentityIndexCalculator.instance;
    }
}

package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.core.model.DoubleValues;

/**
 * {@link IndexProviderBase} implementation containing a collection of Double typed index values
 */
public abstract class DoubleValueIndexProvider extends IndexProviderBase {
    protected final DoubleValues indexValues = new DoubleValues();

    @Override
    protected IIndexCalculator recreateIndexCalculator() {
        // Fewer than two values cannot define a step, so identity mapping is used for empty or
        // single-value data.
        if (indexValues.size() >= 2)
            return new DefaultIndexCalculator(indexValues);

        return IdentityIndexCalculator.instance;
    }
}

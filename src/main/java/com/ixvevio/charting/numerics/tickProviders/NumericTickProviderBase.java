/*
 * Base for numeric tick providers that passes a NumericDeltaCalculator to DeltaTickProvider.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;

public abstract class NumericTickProviderBase extends DeltaTickProvider<NumericDeltaCalculator> {
    protected NumericTickProviderBase(NumericDeltaCalculator deltaCalculator) {
        super(deltaCalculator);
    }
}

package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.core.framework.IAttachable;

/**
 * Allows creation of a custom {@link IIndexCalculator} which performs mapping between data and index coordinate systems.
 */
public interface IIndexDataProvider extends IAttachable {
    /**
     * Returns the calculator for the current index data, rebuilding it first if it was
     * invalidated.
     */
    IIndexCalculator getCurrentIndexCalculator();
}

/*
 * Deprecated ISciList that also provides data distribution, with findIndex overloads lacking the
 * sortedness flag.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.SearchMode;

@Deprecated
public interface ISmartList<T extends Comparable<T>> extends ISciList<T>, IDataDistributionProvider {
    @Deprecated
    int findIndex(double value, SearchMode mode);

    @Deprecated
    int findIndex(T dataValue, SearchMode searchMode);
}

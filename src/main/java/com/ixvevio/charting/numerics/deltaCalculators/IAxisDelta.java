/*
 * Read-only view of the major and minor tick spacing of an axis.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public interface IAxisDelta<T extends Comparable<T>> {
    T getMajorDelta();

    T getMinorDelta();
}

/*
 * Lets callers edit the index values directly. Every edit goes through onIndexValuesChanged, which
 * checks ascending order and marks the calculator for rebuild.
 */
package com.ixvevio.charting.numerics.indexDataProvider;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.SciListUtil;

/**
 * Creates an {@link IIndexDataProvider} allowing manual management of the index Double collection
 */
public class ManualIndexDataProvider extends DoubleValueIndexProvider {
    private static void checkSortedAscending(DoubleValues values) {
        // The check runs after the edit. With [1, 3], addIndexValue(2) appends to give [1, 3, 2]
        // and fails. addIndexValue(1, 2) inserts to give [1, 2, 3] and passes.
        Guard.isTrue(SciListUtil.instance().isSortedAscending(values.getItemsArray(), 0, values.size()),
                "IndexData should be sorted in ascending order");
    }

    public final void addIndexValue(double value) {
        indexValues.add(value);
        onIndexValuesChanged();
    }

    public final void clearIndexData() {
        // Clearing leaves no values, so the next rebuild falls back to the identity calculator.
        indexValues.clear();
        onIndexValuesChanged();
    }

    protected void onIndexValuesChanged() {
        checkSortedAscending(indexValues);
        invalidateIndexCalculator();
    }

    public final void removeIndexAt(int index) {
        indexValues.remove(index);
        onIndexValuesChanged();
    }

    public final void setIndexValue(int index, double value) {
        indexValues.set(index, value);
        onIndexValuesChanged();
    }

    public final void addIndexValue(int index, double value) {
        indexValues.add(index, value);
        onIndexValuesChanged();
    }
}

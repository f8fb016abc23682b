/*
 * Data and maximum ranges of an axis, each optionally recalculated now, plus a hook to call when
 * the data range changes.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

public interface IRangeCalculationHelperBase<T extends Comparable<T>> extends IAttachable {
    IRange<T> getDataRange(boolean recalculateNow);

    IRange<T> getMaximumRange(boolean recalculateNow);

    void onDataRangeChanged();
}

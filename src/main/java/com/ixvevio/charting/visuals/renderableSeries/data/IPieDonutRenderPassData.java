/*
 * Contract for pie and donut pass data: a lock, a validity flag bracketed by onBeginDataUpdate and
 * onEndDataUpdate, and clearing.
 */
package com.ixvevio.charting.visuals.renderableSeries.data;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.core.framework.IDisposable;

public interface IPieDonutRenderPassData extends IDisposable {
    IReadWriteLock getLock();

    boolean isValid();

    void onBeginDataUpdate();

    void onEndDataUpdate();

    void clear();
}

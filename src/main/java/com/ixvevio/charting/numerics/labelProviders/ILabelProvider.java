/*
 * Axis provider that formats values as tick or cursor labels and keeps the labels of the current
 * ticks, refreshed by update.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

import java.util.List;

public interface ILabelProvider extends IAxisProviderBase {
    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);

    void update();

    List<CharSequence> getFormattedTickLabels();
}

package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.core.model.DoubleValues;

import java.util.List;

/**
 * Turns data values into tick and cursor label text; update(axis) loads the settings used by later
 * calls.
 */
public interface ILabelFormatter<TAxis> {
    void update(TAxis axis);

    /**
     * Fills all labels for the given tick values at once; returns false to have them formatted one
     * by one with formatLabel.
     */
    boolean update(List<CharSequence> formattedLabels, DoubleValues majorTicks);

    CharSequence formatLabel(double dataValue);

    CharSequence formatCursorLabel(double dataValue);
}

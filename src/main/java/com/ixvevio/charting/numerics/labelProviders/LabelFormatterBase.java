package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.core.model.DoubleValues;

import java.util.List;

/**
 * Formatter base whose bulk update always declines, so providers fall back to formatting each tick
 * with formatLabel.
 */
public abstract class LabelFormatterBase<TAxis> implements ILabelFormatter<TAxis> {
    @Override
    public boolean update(List<CharSequence> formattedLabels, DoubleValues majorTicks) {
        return false;
    }
}

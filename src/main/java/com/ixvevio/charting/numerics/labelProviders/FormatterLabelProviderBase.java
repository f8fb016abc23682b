/*
 * Turns axis values into label text by delegating to an ILabelFormatter, and caches the labels of
 * the axis' current major ticks. update must run before getFormattedTickLabels reflects the axis:
 * it refreshes the formatter from the axis, then fills the cache in bulk or tick by tick.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.List;

/**
 * Label provider that formats the axis' major ticks with an ILabelFormatter.
 */
public abstract class FormatterLabelProviderBase<T extends IAxisCore> extends AxisProviderBase<T> implements ILabelProvider {
    protected final ILabelFormatter<T> labelFormatter;
    private final List<CharSequence> formattedTickLabels = new ArrayList<>();

    protected FormatterLabelProviderBase(Class<T> axisType, ILabelFormatter<T> labelFormatter) {
        super(axisType);
        // Fails fast on a null formatter, since every format call goes through it.
        Guard.notNull(labelFormatter, "labelFormatter");
        this.labelFormatter = labelFormatter;
    }

    public CharSequence formatLabel(double dataValue) {
        return labelFormatter.formatLabel(dataValue);
    }

    public CharSequence formatCursorLabel(double dataValue) {
        return labelFormatter.formatCursorLabel(dataValue);
    }

    @Override
    public final CharSequence formatLabel(Comparable dataValue) {
        return formatLabel(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public final CharSequence formatCursorLabel(Comparable dataValue) {
        return formatCursorLabel(ComparableUtil.toDouble(dataValue));
    }

    @Override
    public void update() {
        // Clearing first means a provider without an axis reports no labels rather than stale
        // ones.
        formattedTickLabels.clear();
        if (axis == null) return;
        labelFormatter.update(axis);
        final DoubleValues majorTicks = axis.getTickProvider().getTicks().getMajorTicks();
        if (!labelFormatter.update(formattedTickLabels, majorTicks)) {
            // The bulk path may have added some labels before returning false, so the list is
            // emptied before each tick is formatted.
            formattedTickLabels.clear();
            for (int i = 0, count = majorTicks.size(); i < count; i++) {
                formattedTickLabels.add(formatLabel(majorTicks.get(i)));
            }
        }
    }

    @Override
    public List<CharSequence> getFormattedTickLabels() {
        // The same list instance is returned every time and is rewritten by the next update.
        return formattedTickLabels;
    }
}

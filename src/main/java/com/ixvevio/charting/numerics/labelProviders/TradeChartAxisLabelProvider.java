/*
 * Pairs a category-axis label provider with a private date formatter that reads the axis' text
 * patterns on update and formats values as epoch milliseconds; the bar span comes from the axis
 * or, failing that, from the base values.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.StringUtil;
import com.ixvevio.data.model.ISciList;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Labels of a category date axis: the date of the bar under each index, formatted with the axis'
 * text formatting. The bar time frame is the mean spacing of the bars.
 */
public class TradeChartAxisLabelProvider extends CategoryLabelProviderBase<CategoryDateAxis> {
    public TradeChartAxisLabelProvider() {
        super(CategoryDateAxis.class, new TradeChartAxisLabelFormatter());
    }

    @Override
    protected double updateBarTimeFrame(CategoryDateAxis axis, ISciList<?> baseValues) {
        final double barTimeFrame = axis.getBarTimeFrame();
        // A positive span set on the axis wins; with fewer than two values no mean exists, so the
        // axis value is returned as is.
        if (barTimeFrame > 0 || baseValues == null || baseValues.size() < 2) return barTimeFrame;
        final int last = baseValues.size() - 1;
        // Mean gap between first and last value: 0, 1000, 2000 and 4000 give 4000 / 3, about 1333.
        return (baseValues.getDoubleValue(last) - baseValues.getDoubleValue(0)) / last;
    }

    private static final class TradeChartAxisLabelFormatter extends LabelFormatterBase<CategoryDateAxis> {
        /**
         * Each wrapper carries its own lock, so tick and cursor formatting don't block each other.
         */
        private final SynchronizedSimpleDataFormatWrapper format = new SynchronizedSimpleDataFormatWrapper(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));
        private final SynchronizedSimpleDataFormatWrapper cursorFormat = new SynchronizedSimpleDataFormatWrapper(new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()));

        @Override
        public void update(CategoryDateAxis axis) {
            final String text = axis.getTextFormatting();
            final String cursor = axis.getCursorTextFormatting();
            final String pattern = StringUtil.isNullOrEmpty(text) ? "dd MMM yyyy" : text;
            format.applyPattern(pattern);
            cursorFormat.applyPattern(StringUtil.isNullOrEmpty(cursor) ? pattern : cursor);
        }

        @Override
        public CharSequence formatLabel(double dataValue) {
            // The cast drops any fraction, so 1500.9 is read as 1500 milliseconds since the epoch.
            return format.format(new Date((long) dataValue));
        }

        @Override
        public CharSequence formatCursorLabel(double dataValue) {
            return cursorFormat.format(new Date((long) dataValue));
        }
    }
}

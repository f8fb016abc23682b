/*
 * A time axis over java.util.Date values. It converts dates to and from doubles through
 * ComparableUtil so the base axis can do its arithmetic on numbers. The constructor installs
 * date-specific tick, label and range-calculation helpers. It also sets default formats: "dd MMM
 * yyyy" for labels and "HH:mm:ss" for sub-day labels. Zoom constraints are Long values compared
 * with the visible range's span in milliseconds. The default visible range reaches one day either
 * side of the moment the axis is built.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.DateTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.DateRangeCalculationHelper;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

public class DateAxis extends AxisBase<Date> implements IDateAxis {
    public static final String DEFAULT_TEXT_FORMATTING = "dd MMM yyyy";
    public static final String DEFAULT_SUB_DAY_TEXT_FORMATTING = "HH:mm:ss";

    /**
     * Format used for sub-day labels; setting it triggers the invalidateElement callback.
     */
    protected final SmartProperty<String> subDayTextFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);

    public DateAxis(final Context context) {
        this(createDefaultRange(), new AxisModifierSurface(context));
    }

    @Override
    public String getSubDayTextFormatting() {
        return subDayTextFormattingProperty.getValue();
    }

    @Override
    public void setSubDayTextFormatting(final String subDayTextFormatting) {
        subDayTextFormattingProperty.setStrongValue(subDayTextFormatting);
    }

    @Override
    protected final Comparable fromDouble(final double value) {
        return ComparableUtil.toDate(value);
    }

    @Override
    protected final double toDouble(final Comparable value) {
        return ComparableUtil.toDouble(value);
    }

    @Override
    protected Class<Date> getType() {
        return Date.class;
    }

    @Override
    protected Class<? extends Comparable> getZoomConstrainType() {
        // Long matches the millisecond span that isZoomConstrainSatisfied reads from
        // getDiff().getTime().
        return Long.class;
    }

    @Override
    protected Class<? extends IRange<Date>> getVisibleRangeType() {
        return DateRange.class;
    }

    @Override
    protected boolean isZoomConstrainSatisfied(final IRange<Date> visibleRange) {
        // Each bound is optional, and null means no limit on that side. For example, with a
        // minimum of 60000 a 30-second range has a diff of 30000, so the check fails.
        final Comparable minZoomValue = getMinimalZoomConstrain();
        final Comparable maxZoomValue = getMaximumZoomConstrain();

        return (minZoomValue == null || toDouble(visibleRange.getDiff().getTime()) >= toDouble(minZoomValue)) &&
                (maxZoomValue == null || toDouble(visibleRange.getDiff().getTime()) <= toDouble(maxZoomValue));
    }

    protected DateAxis(final IRange<Date> defaultVisibleRange, final IAxisModifierSurface axisModifierSurface) {
        super(defaultVisibleRange, axisModifierSurface);
        // Weak values set the defaults here, while the public setters use strong values.
        textFormattingProperty.setWeakValue(DEFAULT_TEXT_FORMATTING);
        subDayTextFormattingProperty.setWeakValue(DEFAULT_SUB_DAY_TEXT_FORMATTING);

        // Five minor ticks per major tick as a weak default.
        minorsPerMajorProperty.setWeakValue(5);
        setTickProvider(new DateTickProvider());
        setLabelProvider(new DateLabelProvider());
        setRangeCalculationHelper(new DateRangeCalculationHelper());
    }

    /**
     * Package-private and static so IndexDateAxis can reuse the same default range.
     */
    static DateRange createDefaultRange() {
        final Date currentDate = new Date();
        // The result of DateIntervalUtil.fromDays(1) is subtracted from and added to the current
        // millisecond time, giving a range centred on now.
        final Date minDate = new Date(currentDate.getTime() - DateIntervalUtil.fromDays(1));
        final Date maxDate = new Date(currentDate.getTime() + DateIntervalUtil.fromDays(1));
        return new DateRange(minDate, maxDate);
    }
}

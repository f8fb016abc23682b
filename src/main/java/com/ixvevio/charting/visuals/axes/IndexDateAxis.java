/*
 * A date axis that places points by index rather than by time, with Date as the value type. It
 * reuses the default range from DateAxis, one day either side of now, and the same default label
 * and sub-day formats. It installs index-aware date tick and range helpers with the plain date
 * label provider. Zoom constraints are typed as Long.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.labelProviders.DateLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.IndexDateTickProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IndexDateRangeCalculationHelper;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

public class IndexDateAxis extends IndexAxisBase<Date> implements IDateAxis {
    /**
     * Format for sub-day labels; setting it triggers the invalidateElement callback.
     */
    protected final SmartProperty<String> subDayTextFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);

    public IndexDateAxis(final Context context) {
        this(DateAxis.createDefaultRange(), new AxisModifierSurface(context));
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
    protected Class<Date> getType() {
        return Date.class;
    }

    @Override
    protected Class<? extends Comparable> getZoomConstrainType() {
        return Long.class;
    }

    @Override
    protected Class<? extends IRange<Date>> getVisibleRangeType() {
        return DateRange.class;
    }

    protected IndexDateAxis(final IRange<Date> defaultVisibleRange, final IAxisModifierSurface axisModifierSurface){
        super(defaultVisibleRange, axisModifierSurface);
        // Weak defaults shared with DateAxis, so the setters can override them.
        textFormattingProperty.setWeakValue(DateAxis.DEFAULT_TEXT_FORMATTING);
        subDayTextFormattingProperty.setWeakValue(DateAxis.DEFAULT_SUB_DAY_TEXT_FORMATTING);

        // Five minor ticks per major tick, the same as DateAxis.
        minorsPerMajorProperty.setWeakValue(5);
        setTickProvider(new IndexDateTickProvider());
        setLabelProvider(new DateLabelProvider());
        setRangeCalculationHelper(new IndexDateRangeCalculationHelper());
    }
}

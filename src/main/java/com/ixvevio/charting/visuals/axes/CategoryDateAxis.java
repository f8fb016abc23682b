/*
 * Maps between screen coordinates and dates on an axis that places bars by integer index. A
 * coordinate becomes a date in four steps: the current coordinate calculator turns it into a data
 * value, that value is truncated to an index, the label provider converts the index into a number,
 * and that number is read as epoch milliseconds. The reverse direction asks the label provider for
 * the index of a date's millisecond time, then turns that index into a coordinate. The public
 * constructor starts with a visible range of 0 to 10.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ICategoryLabelProvider;
import com.ixvevio.charting.numerics.labelProviders.TradeChartAxisLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.CategoryTickProvider;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import java.util.Date;

public class CategoryDateAxis extends CategoryAxisBase implements ICategoryDateAxis {
    /**
     * Starts at -1.0, and changing it triggers the invalidateElement callback through the
     * notifiable property.
     */
    protected final SmartPropertyDouble barTimeFrameProperty = new NotifiableSmartPropertyDouble(invalidateElement, -1.0);

    public CategoryDateAxis(final Context context) {
        this(new DoubleRange(0d,10d), new AxisModifierSurface(context));
    }

    @Override
    public double getBarTimeFrame() {
        return barTimeFrameProperty.getValue();
    }

    public void setBarTimeFrame(final double barTimeFrame) {
        barTimeFrameProperty.setStrongValue(barTimeFrame);
    }

	@Override
    public Date transformCoordinateToDate(float coordinate) {
        final ICoordinateCalculator calculator = getCurrentCoordinateCalculator();
        // Before any coordinate calculator exists there is nothing to map through, so the method
        // returns null.
        if(null != calculator) {
            final double rawValue = calculator.getDataValue(coordinate);
            // The cast truncates toward zero, so 4.7 gives index 4 and -0.3 gives index 0.
            final int dataIndex = (int)rawValue;
            // Both conversions require the label provider to implement ICategoryLabelProvider,
            // checked through Guard.instanceOf.
            final ICategoryLabelProvider labelProvider = Guard.instanceOf(getLabelProvider(), ICategoryLabelProvider.class);
            final double dateValue = labelProvider.transformIndexToData(dataIndex);
            return new Date((long)dateValue);
        }
        return null;
    }

	@Override
    public float transformDateToCoordinate(Date date) {
        final ICategoryLabelProvider labelProvider = Guard.instanceOf(getLabelProvider(), ICategoryLabelProvider.class);
        // The date must not be null, since getTime() is called on it, and a fractional index is
        // passed on unrounded.
        final double dataIndex = labelProvider.transformDataToIndex(date.getTime());
        return getCoordinate(dataIndex);
    }

	protected CategoryDateAxis(IRange<Double> defaultVisibleRange, IAxisModifierSurface axisModifierSurface){
        super(defaultVisibleRange, axisModifierSurface);
        // Three minor ticks per major tick as a weak default.
        minorsPerMajorProperty.setWeakValue(3);
        setTickProvider(new CategoryTickProvider());
        setLabelProvider(new TradeChartAxisLabelProvider());
    }


}

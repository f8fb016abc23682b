/*
 * A numeric axis on a logarithmic scale, with a base that defaults to 10. The constructor swaps in
 * logarithmic versions of the formatting, range calculation, range animation, tick and label
 * providers. Coordinate calculators are built from the current base, and the base property's
 * callback recreates them whenever the base changes. A range is valid only when the inherited
 * check passes and both ends have the same sign.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.LogarithmicNumericLabelProvider;
import com.ixvevio.charting.numerics.tickProviders.LogarithmicNumericTickProvider;
import com.ixvevio.charting.visuals.axes.rangeAnimators.LogarithmicVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeCalculators.LogarithmicRangeCalculationHelper;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

public class LogarithmicNumericAxis extends NumericAxis implements ILogarithmicNumericAxis {
    /**
     * Scientific-style pattern used for both axis labels and cursor text.
     */
    public static final String DEFAULT_LOGARITHMIC_TEXT_FORMATTING = "0.##E+0";

    /**
     * The callback recreates calculators, so a new base takes effect through
     * createCoordinateCalculator.
     */
    protected final SmartPropertyDouble logarithmicBaseProperty = new NotifiableSmartPropertyDouble(invalidateAndRecreateCalculatorsCallback, 10.0);

    public LogarithmicNumericAxis(final Context context) {
        this(new AxisModifierSurface(context));
    }

    protected LogarithmicNumericAxis(final IAxisModifierSurface axisModifierSurface) {
        // The default range of 0.1 to 100 has two positive ends, so it passes isValidRange.
        this(new DoubleRange(0.1, 100.0), axisModifierSurface);
    }

    protected LogarithmicNumericAxis(final IRange<Double> defaultVisibleRange, final IAxisModifierSurface axisModifierSurface) {
        super(defaultVisibleRange, axisModifierSurface);
        setTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setCursorTextFormatting(DEFAULT_LOGARITHMIC_TEXT_FORMATTING);
        setRangeCalculationHelper(new LogarithmicRangeCalculationHelper());
        setVisibleRangeAnimator(new LogarithmicVisibleRangeAnimator());
        setTickProvider(new LogarithmicNumericTickProvider());
        setLabelProvider(new LogarithmicNumericLabelProvider());
    }

    @Override
    public final double getLogarithmicBase() {
        return logarithmicBaseProperty.getValue();
    }

    @Override
    public final void setLogarithmicBase(final double logarithmicBase) {
        logarithmicBaseProperty.setStrongValue(logarithmicBase);
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(final AxisParams axisParams, final double minimum, final double maximum) {
        return CoordinateCalculatorFactory.createLogarithmicCalculator(axisParams, minimum, maximum, getLogarithmicBase());
    }

    @Override
    protected IAxisInteractivityHelper createInteractivityHelper(final ICoordinateCalculator coordinateCalculator) {
        // Relies on createCoordinateCalculator having produced a calculator that implements
        // ILogarithmicCoordinateCalculator.
        return new LogarithmicAxisInteractivityHelper((ILogarithmicCoordinateCalculator) coordinateCalculator);
    }

    @Override
    public boolean isValidRange(IRange range){
        // Signs must match exactly. 0.1 to 100 passes; -5 to 10 fails because signum gives -1 and
        // 1; 0 to 10 fails because signum(0) is 0.
        return super.isValidRange(range) && Math.signum(range.getMinAsDouble()) == Math.signum(range.getMaxAsDouble());
    }
}

package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

/**
 * Labels of a logarithmic axis, formatted with its (by default scientific) text formatting.
 */
public class LogarithmicNumericLabelProvider extends FormatterLabelProviderBase<IAxisCore> {
    public LogarithmicNumericLabelProvider() {
        // Same formatter as NumericLabelProvider; any scientific form comes from the axis'
        // settings.
        super(IAxisCore.class, new NumericLabelFormatter());
    }
}

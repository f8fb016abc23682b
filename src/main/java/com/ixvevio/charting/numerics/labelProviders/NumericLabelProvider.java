/*
 * Label provider for numeric axes that formats through a NumericLabelFormatter.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxisCore;

public class NumericLabelProvider extends FormatterLabelProviderBase<IAxisCore> {
    public NumericLabelProvider() {
        super(IAxisCore.class, new NumericLabelFormatter());
    }
}

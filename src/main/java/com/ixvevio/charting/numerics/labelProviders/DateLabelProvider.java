/*
 * Label provider for date axes that formats through the shared formatter base, using a
 * DateLabelFormatter unless another formatter is passed in.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IDateAxis;

public class DateLabelProvider extends FormatterLabelProviderBase<IDateAxis> {
    public DateLabelProvider() {
        this(new DateLabelFormatter());
    }

    public DateLabelProvider(ILabelFormatter<IDateAxis> labelFormatter) {
        super(IDateAxis.class, labelFormatter);
    }
}

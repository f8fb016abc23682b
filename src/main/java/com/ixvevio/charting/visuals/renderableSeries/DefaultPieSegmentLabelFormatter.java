/*
 * Formats a pie or donut segment label as its share of the full circle with a percent sign. The
 * degreesPerValue factor comes from the series' current render pass data, which is captured in
 * attachTo. formatLabel therefore needs a prior attachTo, and detach clears that reference.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class DefaultPieSegmentLabelFormatter extends PieSegmentLabelFormatterBase implements IPieSegmentLabelFormatter {
    private final DecimalFormat percentFormat;
    private final Locale locale;
    private PieDonutRenderPassDataBase renderPassData;

    public DefaultPieSegmentLabelFormatter(){
        // Shows up to two decimals and drops trailing zeros. CEILING rounds upward, so 12.341
        // prints as "12.35".
        percentFormat = new DecimalFormat("#.##");
        percentFormat.setRoundingMode(RoundingMode.CEILING);
        locale = Locale.getDefault();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The render pass data must be a PieDonutRenderPassDataBase.
        renderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), PieDonutRenderPassDataBase.class);
    }

    @Override
    public void detach() {
        renderPassData = null;
        super.detach();
    }

    @Override
    public CharSequence formatLabel(IPieSegment segment) {
        double value = segment.getValue();
        // degrees / 3.6 gives the percentage of the full circle
        double percent = value * renderPassData.degreesPerValue / 3.6;

        // The doubled percent sign emits a literal "%", giving output such as "25 %".
        return String.format(locale, "%s %%", percentFormat.format(percent));
    }
}

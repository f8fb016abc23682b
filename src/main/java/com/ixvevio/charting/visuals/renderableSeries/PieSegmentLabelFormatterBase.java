package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;

/**
 * Label formatter that knows the pie or donut series it is attached to.
 */
public abstract class PieSegmentLabelFormatterBase implements IPieSegmentLabelFormatter, IAttachable {
    protected IPieRenderableSeries renderableSeries;

    @Override
    public void attachTo(IServiceContainer services) {
        // The series is looked up in the container this is attached to. The formatter counts as
        // attached only while that lookup gave a non-null series.
        renderableSeries = services.getService(IPieRenderableSeries.class);
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public boolean isAttached() {
        return renderableSeries != null;
    }
}

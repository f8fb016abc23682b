/*
 * Base for pie and donut hit providers. Attaching fetches the pie series from the service
 * container and keeps its current render pass data, checked against the subclass's type, and
 * detaching clears both. It also offers polar helpers that turn an offset from the center into a
 * radius and a clockwise angle in degrees.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDonutRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.IPieDonutRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class PieChartHitProviderBase<T extends IPieDonutRenderPassData> implements IPieChartHitProvider {
    protected IPieRenderableSeries renderableSeries;
    protected T currentRenderPassData;

    private final Class renderPassDataType;
    private boolean attached;

    protected PieChartHitProviderBase(final Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        renderableSeries = services.getService(IPieRenderableSeries.class);
        currentRenderPassData = (T) Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), renderPassDataType);
        attached = true;
    }

    @Override
    public void detach() {
        renderableSeries = null;
        currentRenderPassData = null;
        attached = false;

    }

    /**
     * Expects dy already flipped so that upward is positive, and the variable holds radians until
     * the conversion. For example, offset (0,1) gives atan2 = PI/2, which is 90 degrees, so the
     * result is DEGREE_IN_CIRCLE minus 90.
     */
    float calculateAngle(float x, float y) {
        double angleInDegrees = Math.atan2(y, x);

        // normalized to [0, 2*PI) before conversion, measured clockwise
        angleInDegrees = Math.toDegrees(angleInDegrees < 0 ? angleInDegrees + Math.PI * 2 : angleInDegrees);

        return PieDonutRenderableSeriesBase.DEGREE_IN_CIRCLE - (float) angleInDegrees;
    }

    float calculateRadius(float x, float y) {
        // Euclidean distance from the center. The squares are summed in float before the square
        // root.
        return (float) Math.sqrt(x * x + y * y);
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }
}

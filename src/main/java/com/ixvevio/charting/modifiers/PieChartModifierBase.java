/*
 * Base for pie-chart modifiers that binds a modifier to its parent pie surface through the service
 * container. attachTo looks up the ISciPieChartSurface service and applies the theme provider for
 * that surface's theme; detach drops the reference. While the modifier is not attached, the
 * context, modifier-surface and renderable-series accessors return null or an empty list. The many
 * notification callbacks are empty hooks that subclasses override.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurface;
import com.ixvevio.charting.visuals.ISciPieChartSurfaceProvider;
import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.Collections;
import java.util.List;

public abstract class PieChartModifierBase extends ChartModifierCore implements IPieChartModifier, ISciPieChartSurfaceProvider {

    private ISciPieChartSurface parentSurface;

    /**
     * Registers the instance under IPieChartModifier in its own service container, so it can be
     * looked up by that interface.
     */
    public PieChartModifierBase() {
        this.services.registerService(IPieChartModifier.class, this);
    }

    /**
     * The container must provide an ISciPieChartSurface, because getTheme is called on it with no
     * null check. The theme step is skipped when ThemeManager returns no provider.
     */
    @Override
    public void attachTo(final IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);

        parentSurface = serviceContainer.getService(ISciPieChartSurface.class);

        final IThemeProvider provider = ThemeManager.getThemeProvider(parentSurface.getTheme());

        if (provider != null) {
            applyThemeProvider(provider);
        }
    }

    @Override
    public void detach() {
        // After this, getParentSurface returns null. getContext and getModifierSurface check
        // services.isAttached instead of this field.
        parentSurface = null;

        super.detach();
    }

    @Override
    public final Context getContext() {
        return services.isAttached() ? parentSurface.getContext() : null;
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return services.isAttached() ? parentSurface.getModifierSurface() : null;
    }

    @Override
    public ISciPieChartSurface getParentSurface() {
        return parentSurface;
    }

    /**
     * Unlike the guarded getters, this uses parentSurface directly, so it works only while
     * attached. Callers read the translated coordinates from the same point they passed in. The
     * boolean is whatever translatePoint returns.
     */
    public final boolean getPointRelativeTo(final PointF point, final IHitTestable renderSurface) {
        return parentSurface.translatePoint(point, renderSurface);
    }

    @Override
    public final List<IPieRenderableSeries> getRenderableSeries() {
        // Returns an empty list while detached, so callers can iterate without a null check.
        return services.isAttached() ? parentSurface.getRenderableSeries() : Collections.<IPieRenderableSeries>emptyList();
    }

    @Override
    public void onParentSurfaceResized(final ResizedMessage resizedMessage) {
    }

    @Override
    public void onPieRenderSurfaceRendered(final PieChartRenderedMessage message) {
    }

    @Override
    public void onRenderableSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
    }

    @Override
    public void onSegmentCollectionDrasticallyChanged() {
    }

    @Override
    public void onSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> args) {
    }

    @Override
    public void onSelectedSegmentsCollectionChanged(final CollectionChangedEventArgs<IPieSegment> args) {
    }

    @Override
    public void onSelectedSeriesCollectionChanged(final CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
    }

}

/*
 * Shows per-series tooltips while a pointer gesture is in progress and hides them when the gesture
 * ends. View work goes to a TooltipLayoutHelper. The helper is built with a ProjectionCollection
 * constructed from this behavior, and this behavior is also the callback the helper calls for each
 * tooltip. Gesture begin and move ask the helper to update, which calls back into tryUpdateTooltip
 * to hit-test that tooltip's series under its read locks. Theme, attach, clear and detach calls
 * are forwarded to the helper.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ProjectionCollection;

public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T> implements TooltipLayoutHelper.SeriesTooltipCallback<ISeriesTooltip> {

    private final TooltipLayoutHelper layoutHelper;
    /**
     * One HitTestInfo is reused for every hit test instead of allocating one per tooltip, so its
     * contents are only meaningful within a single tryUpdateTooltip call.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    public TooltipBehavior(Class<T> modifierType, int tooltipLayoutId) {
        super(modifierType);
        layoutHelper = new TooltipLayoutHelper<IRenderableSeries, ISeriesTooltip>(tooltipLayoutId, new ProjectionCollection<ISeriesTooltip, IRenderableSeries>(this), this);
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        layoutHelper.applyThemeProvider(themeProvider);
    }

    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        layoutHelper.attachTo(services);
    }

    public void clear() {
        layoutHelper.tryRemoveTooltip();
        super.clear();
    }

    public void detach() {
        // The helper is detached first, while the base behavior is still attached.
        layoutHelper.detach();
        super.detach();
    }

    public TooltipPosition getTooltipPosition() {
        return layoutHelper.getTooltipPosition();
    }

    @Override
    public void onBeginUpdate(PointF point, boolean isLeftButton) {
        super.onBeginUpdate(point, isLeftButton);

        // Being disabled only stops tooltips from appearing; onEndUpdate removes them regardless,
        // so disabling during a gesture still hides them when it ends.
        if (getIsEnabled()) {
            layoutHelper.tryUpdateTooltip(point);
        }
    }

    @Override
    public void onEndUpdate(PointF point, boolean isLeftButton) {
        super.onEndUpdate(point, isLeftButton);

        layoutHelper.tryRemoveTooltip();
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
        // Rebinds the helper's projection to the new series collection, so its tooltip list
        // follows the new source.
        layoutHelper.setObservableSeries(getObservableSeries());
    }

    public void onUpdate(PointF point, boolean isLeftButton) {
        super.onUpdate(point, isLeftButton);

        if (getIsEnabled()) {
            layoutHelper.tryUpdateTooltip(point);
        }
    }

    public void setTooltipPosition(TooltipPosition tooltipPosition) {
        layoutHelper.setTooltipPosition(tooltipPosition);
    }

    /**
     * Overridable hook; by default the series fills hitTestInfo for the given control coordinates.
     */
    protected void updateHitTestInfo(HitTestInfo hitTestInfo, IRenderableSeries series, float controlX, float controlY) {
        series.hitTest(hitTestInfo, controlX, controlY);
    }

    /**
     * Returns true only when the series passes isSeriesValid and the hit passes isHitPointValid;
     * on false the helper removes and clears this tooltip.
     */
    public boolean tryUpdateTooltip(ISeriesTooltip tooltip, float controlX, float controlY) {
        final IRenderableSeries series = tooltip.getRenderableSeries();

        if (isSeriesValid(series)) {
            IReadWriteLock dataSeriesLock = series.getDataSeriesLock();
            IReadWriteLock renderPassDataLock = series.getRenderPassDataLock();
            // The data series lock is taken before the render pass lock and released after it, and
            // the finally block releases both even on the early return or an exception from the
            // hit test.
            dataSeriesLock.readLock();
            renderPassDataLock.readLock();
            try {
                updateHitTestInfo(hitTestInfo, series, controlX, controlY);
                if (isHitPointValid(hitTestInfo)) {
                    tooltip.update(hitTestInfo, getUseInterpolation());
                    return true;
                }
            } finally {
                renderPassDataLock.readUnlock();
                dataSeriesLock.readUnlock();
            }
        }
        return false;
    }
}

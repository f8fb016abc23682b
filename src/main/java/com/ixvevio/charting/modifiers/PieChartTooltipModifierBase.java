/*
 * Connects master/slave touch routing to a single tooltip behavior. Every master and slave down,
 * move and up event is forwarded to it with the master flag, and clearAll clears it. Two
 * observable properties feed the behavior: the source mode is pushed on every change, while
 * show-tooltip toggles the behavior's enabled state and observed series, but only while attached.
 * The observed series are the parent surface's renderable series. They are set on attach, reset on
 * show-tooltip changes and drastic series changes, and set to null on detach.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehaviorBase;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class PieChartTooltipModifierBase extends PieChartMasterSlaveTouchModifierBase {

    /**
     * This listener has no attachment check, unlike the show-tooltip one, so a change before
     * attach still reaches the behavior.
     */
    protected final SmartProperty<SourceMode> sourceModeProperty = new ObservableSmartProperty<>(new ObservableSmartProperty.IPropertyChangeListener<SourceMode>() {
        @Override
        public void onPropertyChanged(final SourceMode oldValue, final SourceMode newValue) {
            tooltipBehavior.setSourceMode(newValue);
        }
    }, SourceMode.AllSeries);

    /**
     * Changes before attach are not pushed here; attachTo later passes the current value and
     * refreshes the series.
     */
    protected final SmartPropertyBoolean showTooltipProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(final boolean oldValue, final boolean newValue) {
            if (isAttached()) {
                tooltipBehavior.setIsEnabled(newValue);
                refreshObservableSeries();
            }
        }
    }, true);

    protected final PieChartTooltipBehaviorBase<?> tooltipBehavior;

    protected PieChartTooltipModifierBase(final PieChartTooltipBehaviorBase<?> tooltipBehavior) {
        this.tooltipBehavior = tooltipBehavior;
    }

    /**
     * Always clears first, then sets the surface's collection only when the tooltip is shown.
     * Example: with show-tooltip false, the behavior ends up observing nothing; with true, the
     * collection is set again even if unchanged.
     */
    private void refreshObservableSeries() {
        tooltipBehavior.setObservableSeries(null);

        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    @Override
    public void attachTo(final IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        // The behavior is attached with the current show-tooltip value, the same value the
        // listener passes to setIsEnabled.
        ModifierBehavior.attachTo(tooltipBehavior, this, showTooltipProperty.getValue());
        refreshObservableSeries();
    }

    @Override
    protected void clearAll() {
        // There is no super call because the parent declares clearAll abstract; subclasses call
        // this to clear the tooltip.
        tooltipBehavior.clear();
    }

    @Override
    public void detach() {
        // The series reference is dropped before the behavior and the surface are detached.
        tooltipBehavior.setObservableSeries(null);
        tooltipBehavior.detach();
        super.detach();
    }

    /**
     * Dereferences getParentSurface, so it needs an attached modifier. In this class it is reached
     * only from attachTo, the attached-only listener and the drastic-change callback.
     */
    protected ObservableCollection<IPieRenderableSeries> getObservableSeries() {
        return getParentSurface().getRenderableSeries();
    }

    public final boolean getShowTooltip() {
        return showTooltipProperty.getValue();
    }

    public final SourceMode getSourceMode() {
        return sourceModeProperty.getValue();
    }

    @Override
    protected void handleMasterTouchDownEvent(final PointF point) {
        tooltipBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(final PointF point) {
        tooltipBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(final PointF point) {
        tooltipBehavior.onEndUpdate(point, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(final PointF point) {
        tooltipBehavior.onBeginUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(final PointF point) {
        tooltipBehavior.onUpdate(point, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(final PointF point) {
        tooltipBehavior.onEndUpdate(point, false);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        // The base hook runs first, then the tooltip re-reads the surface's series.
        super.onRenderableSeriesDrasticallyChanged();
        refreshObservableSeries();
    }

    public final void setShowTooltip(final boolean showTooltip) {
        showTooltipProperty.setStrongValue(showTooltip);
    }

    public final void setSourceMode(final SourceMode sourceMode) {
        sourceModeProperty.setStrongValue(sourceMode);
    }

}

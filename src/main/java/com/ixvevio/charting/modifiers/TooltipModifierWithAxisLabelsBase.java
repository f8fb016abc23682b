/*
 * Extends a tooltip modifier so that a second behavior draws tooltips on the axes, next to the
 * chart tooltip the base class handles. Each theme, lifecycle, clear and touch hook calls the base
 * implementation first and then forwards to the axis behavior. Master touches pass true and slave
 * touches pass false. The axis behavior gets the surface's X and Y axis collections only while
 * showAxisLabels is true. They are reset to null and rebound on attach, when the axes change
 * drastically and when the flag flips.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * Specialization of {@link TooltipModifierBase} that also shows tooltips on the axes
 */
public abstract class TooltipModifierWithAxisLabelsBase extends TooltipModifierBase {

    /**
     * Set once in the constructor and used by every hook below.
     */
    private final AxisTooltipsBehaviorBase axisTooltipsBehavior;

    /**
     * Defaults to true, so attachTo binds both axis collections unless the flag was turned off
     * before attaching.
     */
    private boolean showAxisLabels = true;

    /**
     * Creates a new instance of the {@link TooltipModifierWithAxisLabelsBase} class with the specified tooltip and axis tooltips behavior
     *
     * @param tooltipBehavior     The behavior for tooltips on the chart
     * @param axisTooltipBehavior The behavior for tooltips on the axes
     */
    protected TooltipModifierWithAxisLabelsBase(TooltipBehaviorBase<?> tooltipBehavior, AxisTooltipsBehaviorBase<?> axisTooltipBehavior) {
        super(tooltipBehavior);
        this.axisTooltipsBehavior = axisTooltipBehavior;
    }

    private void updateAxes() {
        updateXAxes();
        updateYAxes();
    }

    private void updateXAxes() {
        // Clearing first means the behavior holds no X axes when labels are hidden, and is rebound
        // to the current collection when they are shown.
        axisTooltipsBehavior.setObservableXAxes(null);

        // updating axes only if requested to show axis labels
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableXAxes(getXAxesWithOverlays());
        }
    }

    private void updateYAxes() {
        axisTooltipsBehavior.setObservableYAxes(null);

        // updating axes only if requested to show axis labels
        if (showAxisLabels) {
            axisTooltipsBehavior.setObservableYAxes(getYAxesWithOverlays());
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        axisTooltipsBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        // showAxisLabels is passed here as well, matching setShowAxisLabels, which feeds the same
        // flag to setIsEnabled.
        ModifierBehavior.attachTo(axisTooltipsBehavior, this, showAxisLabels);

        // Runs after both attaches so that getXAxesWithOverlays and getYAxesWithOverlays can reach
        // the parent surface.
        updateAxes();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        axisTooltipsBehavior.clear();
    }

    @Override
    public void detach() {
        // Axis collections are released before the behavior detaches, and the base detaches last,
        // in the reverse order of attachTo.
        axisTooltipsBehavior.setObservableXAxes(null);
        axisTooltipsBehavior.setObservableYAxes(null);
        axisTooltipsBehavior.detach();
        super.detach();
    }

    /** Gets a value determining whether to show axis labels on the {@link IAxis} */
    public final boolean getShowAxisLabels() {
        return showAxisLabels;
    }

    /**
     * Subclasses can override this to supply another X axis collection. The default reads the
     * parent surface, so it needs an attached surface.
     */
    protected ObservableCollection<IAxis> getXAxesWithOverlays() {
        return getParentSurface().getXAxes();
    }

    protected ObservableCollection<IAxis> getYAxesWithOverlays() {
        return getParentSurface().getYAxes();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF resultPoint) {
        super.handleMasterTouchDownEvent(resultPoint);
        // true marks a master-surface event, while the slave handlers below pass false for the
        // same behavior calls.
        axisTooltipsBehavior.onBeginUpdate(resultPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF resultPoint) {
        super.handleMasterTouchMoveEvent(resultPoint);
        axisTooltipsBehavior.onUpdate(resultPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF resultPoint) {
        super.handleMasterTouchUpEvent(resultPoint);
        axisTooltipsBehavior.onEndUpdate(resultPoint, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF resultPoint) {
        super.handleSlaveTouchDownEvent(resultPoint);
        axisTooltipsBehavior.onBeginUpdate(resultPoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF resultPoint) {
        super.handleSlaveTouchMoveEvent(resultPoint);
        axisTooltipsBehavior.onUpdate(resultPoint, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF resultPoint) {
        super.handleSlaveTouchUpEvent(resultPoint);
        axisTooltipsBehavior.onEndUpdate(resultPoint, false);
    }

    @Override
    public void onXAxesDrasticallyChanged() {
        super.onXAxesDrasticallyChanged();
        // Only the X binding is refreshed here; the Y axes keep their current binding.
        updateXAxes();
    }

    @Override
    public void onYAxesDrasticallyChanged() {
        super.onYAxesDrasticallyChanged();
        updateYAxes();
    }

    public final void setShowAxisLabels(boolean value) {
        // Setting the same value returns early, so repeated calls don't rebind the axes.
        if (showAxisLabels != value) {
            showAxisLabels = value;

            // Before attach only the field changes, and attachTo picks up the new value later.
            if (isAttached()) {
                axisTooltipsBehavior.setIsEnabled(value);
                updateAxes();
            }
        }
    }
}

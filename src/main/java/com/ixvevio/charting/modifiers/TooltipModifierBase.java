/*
 * Base for tooltip modifiers that routes touches and settings to a TooltipBehaviorBase. Master and
 * slave touch events map to the behaviour's begin, update and end calls, flagged true for master
 * and false for slave. Three observable properties pass changes on to the behaviour. The observed
 * series are reset on attach, on drastic series changes, and when showTooltip changes while
 * attached.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehaviorBase;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.observable.ObservableCollection;

public abstract class TooltipModifierBase extends MasterSlaveTouchModifierBase
{
    protected final TooltipBehaviorBase<?> tooltipBehavior;

    /**
     * Starts false; each change is passed to the behaviour whether or not the modifier is
     * attached.
     */
    protected final SmartPropertyBoolean useInterpolationProperty = new ObservableSmartPropertyBoolean
    (
        new ObservableSmartPropertyBoolean.IPropertyChangeListener()
        {
            @Override
            public void onPropertyChanged(boolean oldValue, boolean newValue) {
                tooltipBehavior.setUseInterpolation(newValue);
            }
        },
            false
    );

    /**
     * Starts at AllSeries and, like interpolation, is forwarded even while detached.
     */
    protected final SmartProperty<SourceMode> sourceModeProperty = new ObservableSmartProperty<>
    (
        new ObservableSmartProperty.IPropertyChangeListener()
        {
            @Override
            public void onPropertyChanged(Object oldValue, Object newValue) {
                tooltipBehavior.setSourceMode((SourceMode) newValue);
            }
        },
        SourceMode.AllSeries
    );

    protected final SmartPropertyBoolean showTooltipProperty = new ObservableSmartPropertyBoolean
        (
            new ObservableSmartPropertyBoolean.IPropertyChangeListener()
            {
                @Override
                public void onPropertyChanged(boolean oldValue, boolean newValue) {
                    // While detached the value is only stored; attachTo reads it later.
                    if (isAttached()) {
                        tooltipBehavior.setIsEnabled(newValue);
                        updateObservableSeries();
                    }
                }
            },
            true
        );

    protected TooltipModifierBase(TooltipBehaviorBase<?> tooltipBehavior)
    {
        this.tooltipBehavior = tooltipBehavior;
    }

    private void updateObservableSeries()
    {
        // Cleared first so the behaviour keeps no stale collection, and left null while tooltips
        // are hidden.
        tooltipBehavior.setObservableSeries(null);

        if (showTooltipProperty.getValue()) {
            tooltipBehavior.setObservableSeries(getObservableSeries());
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        this.tooltipBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // The behaviour is attached, enabled according to showTooltip, before the series are
        // handed to it.
        ModifierBehavior.attachTo(this.tooltipBehavior, this, this.showTooltipProperty.getValue());
        this.updateObservableSeries();
    }

    @Override
    protected void clearAll() {
        this.tooltipBehavior.clear();
    }

    @Override
    public void detach() {
        // Series are released before the behaviour itself is detached.
        this.tooltipBehavior.setObservableSeries(null);
        this.tooltipBehavior.detach();
        super.detach();
    }

    /**
     * Subclasses can override this to observe a subset; it needs an attached modifier with a
     * parent surface.
     */
    protected ObservableCollection<IRenderableSeries> getObservableSeries() {
        // just pass all
        return getParentSurface().getRenderableSeries();
    }

    public final boolean getShowTooltip() {
        return showTooltipProperty.getValue();
    }

    public final SourceMode getSourceMode() {
        return sourceModeProperty.getValue();
    }

    public final boolean getUseInterpolation() {
        return useInterpolationProperty.getValue();
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF masterPoint) {
        tooltipBehavior.onBeginUpdate(masterPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF masterPoint) {
        tooltipBehavior.onUpdate(masterPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF masterPoint) {
        tooltipBehavior.onEndUpdate(masterPoint, true);
    }

    @Override
    protected void handleSlaveTouchDownEvent(PointF masterPoint) {
        // The false flag marks slave events, as opposed to the master handlers above, which pass
        // true.
        tooltipBehavior.onBeginUpdate(masterPoint, false);
    }

    @Override
    protected void handleSlaveTouchMoveEvent(PointF masterPoint) {
        tooltipBehavior.onUpdate(masterPoint, false);
    }

    @Override
    protected void handleSlaveTouchUpEvent(PointF masterPoint) {
        tooltipBehavior.onEndUpdate(masterPoint, false);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        super.onRenderableSeriesDrasticallyChanged();
        // Re-reads the surface's collection, which may have been replaced.
        this.updateObservableSeries();
    }

    public final void setShowTooltip(boolean showTooltip) {
        // When the property reports the change, the listener above disables or enables the
        // behaviour and resets its series, provided the modifier is attached.
        this.showTooltipProperty.setStrongValue(showTooltip);
    }

    public final void setSourceMode(SourceMode sourceMode) {
        this.sourceModeProperty.setStrongValue(sourceMode);
    }

    public final void setUseInterpolation(boolean value) {
        this.useInterpolationProperty.setStrongValue(value);
    }
}

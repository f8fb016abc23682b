/*
 * Connects a chart modifier to the surface that hosts it. attachTo first attaches the modifier's
 * own service container, then caches the IIxveVioSurface service from the given container, and
 * applies the surface theme when ThemeManager returns a provider for it. The context, modifier
 * surface, axis, series and series-area accessors check services.isAttached() and return null or
 * an empty list while detached, so they give no surface data before attachTo or after detach.
 * detach clears the cached surface before the container is detached. The axis, annotation, resize
 * and render callbacks are empty here so that subclasses override only what they need.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.graphics.PointF;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.Predicates;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

import java.util.Collections;
import java.util.List;

public abstract class ChartModifierBase extends ChartModifierCore implements IChartModifier {
    private IIxveVioSurface parentSurface;

    public ChartModifierBase() {
        // Runs after ChartModifierCore has registered this object as IChartModifierCore, so the
        // same container holds it under both interfaces.
        services.registerService(IChartModifier.class, this);
    }

    /**
     * Returns a match only when the current receiver is a ModifierGroup. The group's child with
     * the slave's events group tag is returned only if its runtime class is exactly the slave's,
     * so a subclass instance does not match. That class check is what lets the unchecked cast to T
     * hold. For example, a CursorModifier slave tagged "A" gets the group's "A" child only if that
     * child is also a plain CursorModifier.
     */
    protected static <T extends IChartModifier> T getMasterModifier(T slaveModifier, IReceiveMotionEvents currentReceiveMotionEvents) {
        ModifierGroup ancestorGroup = Guard.as(currentReceiveMotionEvents, ModifierGroup.class);
        if (ancestorGroup != null) {
            String masterTag = slaveModifier.getEventsGroupTag();
            IChartModifier masterModifier = ancestorGroup.getChildModifierByTag(masterTag);
            if (masterModifier != null && masterModifier.getClass() == slaveModifier.getClass()) {
                return ((T) masterModifier);
            }
        }
        return null;
    }

    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        // super.attachTo must run first so that services.isAttached() is true before any accessor
        // reads the cached surface.
        this.parentSurface = serviceContainer.getService(IIxveVioSurface.class);
        IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        // ThemeManager may return null for the surface theme, and then no theme is applied.
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void detach() {
        // Cleared before the container is detached, so getParentSurface returns null from here on.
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

    /**
     * Returns null when detached or when the surface has no X axis collection; otherwise it
     * returns whatever getAxisById gives for the id.
     */
    protected final IAxis getXAxis(String id) {
        if (!services.isAttached()) {
            return null;
        }

        AxisCollection axes = parentSurface.getXAxes();
        return axes != null ? axes.getAxisById(id) : null;
    }

    protected final IAxis getYAxis(String id) {
        if (!services.isAttached()) {
            return null;
        }

        AxisCollection axes = parentSurface.getYAxes();
        return axes != null ? axes.getAxisById(id) : null;
    }

    @Override
    public final List<IAxis> getXAxes() {
        return services.isAttached() ? parentSurface.getXAxes() : Collections.<IAxis>emptyList();
    }

    @Override
    public final List<IAxis> getYAxes() {
        return services.isAttached() ? parentSurface.getYAxes() : Collections.<IAxis>emptyList();
    }

    /**
     * Returns null when detached or when the X axis collection is null or empty. Otherwise it
     * returns what ListUtil.single picks with the primary-axis predicate.
     */
    @Override
    public IAxis getXAxis() {
        if (!services.isAttached()) {
            return null;
        }

        AxisCollection axes = parentSurface.getXAxes();
        if (ListUtil.isNullOrEmpty(axes)) {
            return null;
        }

        return ListUtil.single(axes, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    @Override
    public IAxis getYAxis() {
        if (!services.isAttached()) {
            return null;
        }

        AxisCollection axes = parentSurface.getYAxes();
        if (ListUtil.isNullOrEmpty(axes)) {
            return null;
        }

        return ListUtil.single(axes, Predicates.PRIMARY_AXIS_PREDICATE);
    }

    @Override
    public final List<IRenderableSeries> getRenderableSeries() {
        return services.isAttached() ? parentSurface.getRenderableSeries() : Collections.<IRenderableSeries>emptyList();
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        // Unlike the accessors above, this returns the cached field without checking attachment,
        // so it is null before attachTo and after detach.
        return parentSurface;
    }

    @Deprecated
    public final boolean getPointRelativeTo(PointF eventPoint, IHitTestable targetSurface) {
        return parentSurface.translatePoint(eventPoint, targetSurface);
    }

    protected final IRenderableSeriesArea getRenderableSeriesArea() {
        return services.isAttached() ? parentSurface.getRenderableSeriesArea() : null;
    }

    /**
     * By default tests the point against this modifier's own surface. When requiredTouchSurface is
     * false and the event comes through a ModifierGroup, the group's surface is used instead. The
     * result is false whenever no surface is available.
     */
    protected boolean isWithinSourceBounds(float x, float y, boolean requiredTouchSurface, IReceiveMotionEvents currentReceiveMotionEvents) {
        IHitTestable modifierSurface = getModifierSurface();
        if (!requiredTouchSurface && currentReceiveMotionEvents instanceof ModifierGroup) {
            modifierSurface = ((ModifierGroup) currentReceiveMotionEvents).getModifierSurface();
        }
        return modifierSurface != null && modifierSurface.isPointWithinBounds(x, y);
    }

    @Override
    public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> e) {
    }

    @Override
    public void onAnnotationsDrasticallyChanged() {
    }

    @Override
    public void onParentSurfaceResized(ResizedMessage message) {
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> e) {
    }

    @Override
    public void onXAxesDrasticallyChanged() {
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> e) {
    }

    @Override
    public void onYAxesDrasticallyChanged() {
    }
}

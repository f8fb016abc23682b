/*
 * Groups child modifiers behind one modifier and passes enable state, theme, attach and detach,
 * surface notifications and touch events down to them. Children are attached with the parent
 * surface's services only while the group is attached, so a collection set earlier is attached in
 * attachTo. Touch and generic-motion events reach each enabled child in collection order, and a
 * child that does not take handled events skips an event already marked handled. The motion event
 * group string lets this group share events with other event sources.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.ChangeListenerHelpers;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.touch.IReceiveMotionEventGroup;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

import java.util.Arrays;

/**
 * Represents a <b>ModifierGroup</b> on the <see cref="IxveVioSurface"/>, which provides
 * the ability to define a collection of modifiers which act and respond together
 * <para/>
 * Please refer to <see cref="IChartModifier"/> to learn more about modifiers.
 */
public class ModifierGroup extends ChartModifierBase implements IReceiveMotionEventGroup {
    /**
     * Empty by default, so the group belongs to no named event group until one is set.
     */
    private String motionEventGroup = "";
    private ChartModifierCollection childModifiers;

    /**
     * Creates an empty instance of ModifierGroup
     */
    public ModifierGroup() {
        // An empty array passes the guards and gives a group with no children.
        this(new IChartModifier[0]);
    }

    /**
     * Creates instance of ModifierGroup and associates it with <see cref="childModifiers"/>
     *
     * @param childModifiers - collection of modifiers to include in the group
     */
    public ModifierGroup(IChartModifier... childModifiers) {
        // A null array, or a null element at any index, is rejected, and the message names the
        // index, for example "childModifiers[2]".
        Guard.notNull(childModifiers, "childModifiers");
        for (int i = 0; i < childModifiers.length; i++) {
            Guard.notNull(childModifiers[i], String.format("childModifiers[%d]", i));
        }

        // Goes through setChildModifiers, so the same detach-then-attach logic as later
        // replacements applies.
        this.setChildModifiers(new ChartModifierCollection(Arrays.asList(childModifiers)));
    }

    @Override
    public IHitTestable getEventsSource() {
        return getModifierSurface();
    }

    @Override
    public final String getMotionEventGroup() {
        return motionEventGroup;
    }

    /**
     * Sets the motion event group to allow event grouping between different event sources
     *
     * @param value The event group id
     */
    public final void setMotionEventGroup(String value) {
        this.motionEventGroup = value;
    }


    @Override
    protected void onIsEnabledChanged(boolean newValue) {
        // Pushes the new state to every child, so enabling or disabling the group overrides any
        // state set on the children one by one.
        for (IChartModifier m : this.childModifiers) {
            m.setIsEnabled(newValue);
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        // The group is attached first, so isAttached and getParentSurface are ready for
        // attachChildModifiers.
        super.attachTo(services);
        attachChildModifiers(childModifiers);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        for (IChartModifier m : this.childModifiers) {
            m.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void detach() {
        // Children are detached before the group itself, while its parent surface is still set.
        AttachableHelper.tryDetachFrom(this, this.childModifiers);

        super.detach();
    }

    /**
     * Gets or sets the child modifiers (members of the group)
     */
    public final ChartModifierCollection getChildModifiers() {
        return this.childModifiers;
    }

    public final void setChildModifiers(ChartModifierCollection value) {
        ChartModifierCollection oldValue = this.childModifiers;
        // Setting the same collection again returns early, so the children are not detached and
        // attached again.
        if (oldValue == value) {
            return;
        }

        // The old collection is detached before the new one is attached.
        AttachableHelper.tryDetachFrom(this, oldValue);
        this.childModifiers = value;
        attachChildModifiers(this.childModifiers);
    }

    /**
     * Returns first child modifier which has specified event group tag
     *
     * @param eventGroupTag The tag associated with modifier
     * @return Reference to modifier or <b>null</b>
     */
    public final IChartModifier getChildModifierByTag(String eventGroupTag) {
        for (IChartModifier modifier : this.childModifiers) {
            // Needs an exact string match, and the first matching child in collection order wins.
            if (modifier.getEventsGroupTag().compareTo(eventGroupTag) == 0) {
                return modifier;
            }
        }
        return null;
    }

    @Override
    public void onParentSurfaceResized(ResizedMessage message) {
        // The collection itself sends these surface notifications to its children.
        this.childModifiers.onParentSurfaceResized(message);
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage renderedMessage) {
        this.childModifiers.onRenderSurfaceRendered(renderedMessage);
    }

    @Override
    public void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args) {
        this.childModifiers.onAnnotationsCollectionChanged(args);
    }

    @Override
    public void onAnnotationsDrasticallyChanged() {
        this.childModifiers.onAnnotationsDrasticallyChanged();
    }

    @Override
    public void onXAxesDrasticallyChanged() {
        // Axis and series change notifications go to the children through ChangeListenerHelpers.
        ChangeListenerHelpers.onXAxesDrasticallyChanged(childModifiers);
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        ChangeListenerHelpers.onXAxesCollectionChanged(childModifiers, args);
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        ChangeListenerHelpers.onYAxesCollectionChanged(childModifiers, args);
    }

    @Override
    public void onYAxesDrasticallyChanged() {
        ChangeListenerHelpers.onYAxesDrasticallyChanged(childModifiers);
    }

    @Override
    public void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        ChangeListenerHelpers.onRenderableSeriesCollectionChanged(childModifiers, args);
    }

    @Override
    public void onRenderableSeriesDrasticallyChanged() {
        ChangeListenerHelpers.onRenderableSeriesDrasticallyChanged(childModifiers);
    }

    @Override
    public void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args) {
        ChangeListenerHelpers.onSelectedSeriesCollectionChanged(childModifiers, args);
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        // Each child is checked against args.isHandled at its own turn, so once an earlier child
        // marks the event handled, later children that do not take handled events are skipped.
        for (int i = 0, size = this.childModifiers.size(); i < size; i++) {
            IChartModifier cm = this.childModifiers.get(i);
            if (isTouchArgsValidForModifier(args, cm)) {
                cm.onTouch(args);
            }
        }
    }

    @Override
    public void onGenericMotion(ModifierTouchEventArgs args) {
        for (int i = 0, size = this.childModifiers.size(); i < size; i++) {
            IChartModifier cm = this.childModifiers.get(i);
            if (isTouchArgsValidForModifier(args, cm)) {
                cm.onGenericMotion(args);
            }
        }
    }

    /**
     * For example, an enabled child with getReceiveHandledEvents false is skipped when
     * args.isHandled is true, while the same child with it true still receives the event.
     */
    protected boolean isTouchArgsValidForModifier(ModifierTouchEventArgs args, IChartModifier modifier) {
        return modifier.getIsEnabled() && (modifier.getReceiveHandledEvents() || !args.isHandled);
    }

    private void attachChildModifiers(ChartModifierCollection value) {
        // Attaches only when the group is attached, the collection is not null and it is not yet
        // attached, so a collection that is already attached is not attached again.
        if (this.isAttached() && value != null && !value.isAttached()) {
            value.attachTo(getParentSurface().getServices(), false);
        }
    }
}

/*
 * Builds pie chart modifiers through chained calls. Each builder wraps one modifier instance,
 * created when the builder is constructed. Every with-call changes that instance at once and
 * returns the builder, so calls can be chained. build() returns that same instance, so later
 * with-calls on the builder still affect a modifier already returned. The self-typed TBuilder
 * parameter and getThis() let base-class setters return the concrete subclass, so legend-specific
 * calls can follow withIsEnabled.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;

import com.ixvevio.charting.modifiers.PieChartLegendModifier;
import com.ixvevio.charting.modifiers.PieChartModifierBase;
import com.ixvevio.charting.visuals.legend.IxveVioLegend;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;

@SuppressWarnings({"unchecked", "WeakerAccess", "UnusedReturnValue"})
public abstract class PieChartModifierBuilderBase<
        TModifier extends PieChartModifierBase,
        TBuilder extends PieChartModifierBuilderBase<TModifier, TBuilder>>
{
    private final Context context;
    // Subclasses call its type-specific setters directly. The cast in the constructor is
    // unchecked, so callers must pass an instance of TModifier.
    protected final TModifier modifier;

    PieChartModifierBuilderBase(Context context, PieChartModifierBase modifier)
    {
        this.context = context;
        this.modifier = (TModifier) modifier;
    }

    public TModifier build()
    {
        return modifier;
    }

    public TBuilder withIsEnabled(boolean isEnabled)
    {
        modifier.setIsEnabled(isEnabled);
        return getThis();
    }

    // Each subclass returns this. The base setters rely on it so that their return type is the
    // concrete builder, not the base.
    protected abstract TBuilder getThis();

    public static class PieChartLegendModifierBuilder extends PieChartModifierBuilderBase<PieChartLegendModifier, PieChartLegendModifierBuilder>
    {
        /**
         * Both narrower constructors delegate to the one that takes a ready modifier, which passes
         * it up to the base.
         */
        PieChartLegendModifierBuilder(Context context)
        {
            this(context, new PieChartLegendModifier(context));
        }

        public PieChartLegendModifierBuilder(Context context, IxveVioLegend legend)
        {
            this(context, new PieChartLegendModifier(legend));
        }

        PieChartLegendModifierBuilder(Context context, PieChartLegendModifier modifier)
        {
            super(context, modifier);
        }

        public PieChartLegendModifierBuilder withOrientation(int orientation)
        {
            modifier.setOrientation(orientation);
            return this;
        }

        public PieChartLegendModifierBuilder withPosition(int position, int gravity)
        {
            modifier.setLegendPosition(position, gravity);
            return this;
        }

        public PieChartLegendModifierBuilder withShowCheckBoxes(boolean showCheckboxes)
        {
            modifier.setShowCheckboxes(showCheckboxes);
            return this;
        }

        public PieChartLegendModifierBuilder withShowSeriesMarkers(boolean showSeriesMarkers)
        {
            modifier.setShowSeriesMarkers(showSeriesMarkers);
            return this;
        }

        public PieChartLegendModifierBuilder withSourceSeries(IPieRenderableSeries series)
        {
            modifier.setSourceSeries(series);
            return this;
        }

        @Override
        protected PieChartLegendModifierBuilder getThis()
        {
            return this;
        }
    }
}

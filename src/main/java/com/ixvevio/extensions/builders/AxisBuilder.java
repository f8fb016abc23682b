package com.ixvevio.extensions.builders;

import android.content.Context;
import android.text.Layout;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import androidx.annotation.NonNull;

import com.ixvevio.charting.numerics.indexDataProvider.IIndexDataProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.AxisBase;
import com.ixvevio.charting.visuals.axes.AxisTickLabelStyle;
import com.ixvevio.charting.visuals.axes.AxisTitleOrientation;
import com.ixvevio.charting.visuals.axes.AxisTitlePlacement;
import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.charting.visuals.axes.DateAxis;
import com.ixvevio.charting.visuals.axes.IAxisInfoProvider;
import com.ixvevio.charting.visuals.axes.IndexDateAxis;
import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;
import com.ixvevio.data.model.DateRange;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.extensions.builders.base.AxisCoreBuilder;
import com.ixvevio.extensions.builders.FontStyleBuilder;

import java.util.Date;

//@formatter:off

/**
 * A fluent builder for IxveVio axes.
 * <p/>
 * This class is abstract, so cannot be created directly, instead use one of the axis-subtype
 * builders inside;
 * <ul>
 * <li>{@link NumericAxisBuilder}</li>
 * <li>{@link LogarithmicNumericAxisBuilder}</li>
 * <li>{@link DateAxisBuilder}</li>
 * <li>{@link IndexDateAxisBuilder}</li>
 * <li>{@link CategoryDateAxisBuilder}</li>
 * </ul>
 */
//@formatter:on
@SuppressWarnings("unused")
public abstract class AxisBuilder<TAxis extends AxisBase<?>, TBuilder extends AxisBuilder<TAxis, TBuilder>> extends
        AxisCoreBuilder<TAxis, TBuilder> {

    /**
     * The constructor is package-private, so axis builders are created inside this package. The
     * one exception is CategoryDateAxisBuilder, whose constructor is public.
     */
    AxisBuilder(TAxis axis, DisplayMetrics displayMetrics) {
        super(axis, displayMetrics);
    }

    // -------------------------------------------
    // NON-INHERITED MEMBERS
    // -------------------------------------------

    /**
     * Sets whether this axis is a center axis.
     *
     * @param value - Is this a center axis?
     */
    @SuppressWarnings("JavadocReference")
    public TBuilder withIsCenterAxis(final boolean value) {

        axis.setIsCenterAxis(value);

        // getThis returns the concrete builder type, so chained calls keep the subclass methods
        // available.
        return getThis();
    }

    /**
     * Sets the {@link AxisTickLabelStyle} object, specifying alignment + padding for labels next to
     * this axis
     */
    public TBuilder withAxisTickLabelStyle(
            final int textColor,
            final int paddingLeft,
            final int paddingTop,
            final int paddingRight,
            final int paddingBottom) {

        // This overload does not pass a text alignment, so the alignment is left to the
        // AxisTickLabelStyle default.
        axis.setAxisTickLabelStyle(new AxisTickLabelStyle(textColor, paddingLeft, paddingTop, paddingRight, paddingBottom));

        return getThis();
    }

    /**
     * Sets the {@link AxisTickLabelStyle} object, specifying alignment + padding for labels next to
     * this axis
     */
    public TBuilder withAxisTickLabelStyle(
            final int textColor,
            final Layout.Alignment textAlignment,
            final int paddingLeft,
            final int paddingTop,
            final int paddingRight,
            final int paddingBottom) {

        // The alignment is passed together with the colour and paddings in a single new style
        // object, which replaces any earlier tick label style.
        axis.setAxisTickLabelStyle(new AxisTickLabelStyle(textColor, textAlignment, paddingLeft, paddingTop, paddingRight, paddingBottom));

        return getThis();
    }

    /**
     * Sets the text color for the text elements on the axis (tick text and axis title)
     */
    public TBuilder withTextColor(final int textColor) {

        // Builds a fresh tick label style with a fixed 12sp size. Any tick label style set earlier
        // through withTickLabelStyle is replaced, so call withTickLabelStyle after this method if
        // a custom size or font is needed.
        final FontStyle tickTextStyle = new FontStyleBuilder(displayMetrics)
                .withTextSize(12f, TypedValue.COMPLEX_UNIT_SP)
                .withTextColor(textColor)
                .build();

        // The title style is built separately with a fixed 18sp size, so the title text stays
        // larger than the tick text. The sp sizes are scaled with the display metrics the builder
        // was created with.
        final FontStyle titleTextStyle = new FontStyleBuilder(displayMetrics)
                .withTextSize(18f, TypedValue.COMPLEX_UNIT_SP)
                .withTextColor(textColor)
                .build();

        // Both styles are applied through the public setters, so any earlier withAxisTitleStyle or
        // withTickLabelStyle call on this builder is overwritten.
        return withAxisTitleStyle(titleTextStyle).withTickLabelStyle(tickTextStyle);
    }

    /**
     * Sets the FontStyle for the tick labels on the axis
     * @param tickTextStyle A {@link FontStyle} object to control the tick text style
     */
    public TBuilder withTickLabelStyle(final FontStyle tickTextStyle) {
        axis.setTickLabelStyle(tickTextStyle);

        return getThis();
    }

    /**
     * Sets whether marginal labels are auto fitted
     */
    public TBuilder withAutoFitMarginalLabels(final boolean value) {
        axis.setAutoFitMarginalLabels(value);

        return getThis();
    }

    /**
     * Sets the {@link AxisAlignment} of the axis
     */
    public TBuilder withAxisAlignment(final AxisAlignment alignment) {
        axis.setAxisAlignment(alignment);

        return getThis();
    }

    /**
     * Sets the {@link IAxisInfoProvider} of the axis
     */
    public TBuilder withAxisInfoProvider(final IAxisInfoProvider provider) {
        axis.setAxisInfoProvider(provider);

        return getThis();
    }

    /**
     * Sets the rotation of the axis labels
     */
    public TBuilder withAxisLabelRotation(final Integer rotation) {
        // A boxed Integer is accepted, so null is passed to the axis unchanged.
        axis.setAxisLabelRotation(rotation);

        return getThis();
    }

    /**
     * Sets the same margin on all sides of the axis title
     */
    public TBuilder withAxisTitleMargin(final int margin) {
        // Applies a single value to all four sides of the title margin.
        axis.setAxisTitleMargins(margin);

        return getThis();
    }

    /**
     * Sets the margins of the axis title
     */
    public TBuilder withAxisTitleMargin(
            final int marginLeft,
            final int marginTop,
            final int marginRight,
            final int marginBottom) {
        axis.setAxisTitleMargins(marginLeft, marginTop, marginRight, marginBottom);

        return getThis();
    }

    /**
     * Sets the {@link AxisTitleOrientation} of the axis title
     */
    public TBuilder withAxisTitleOrientation(final AxisTitleOrientation orientation) {
        axis.setAxisTitleOrientation(orientation);

        return getThis();
    }

    /**
     * Sets the {@link AxisTitlePlacement} of the axis title
     */
    public TBuilder withAxisTitlePlacement(final AxisTitlePlacement placement) {
        axis.setAxisTitlePlacement(placement);

        return getThis();
    }

    /**
     * Sets the FontStyle for the axis title
     * @param titleTextStyle A {@link FontStyle} object to control the title text style
     */
    public TBuilder withAxisTitleStyle(final FontStyle titleTextStyle) {
        axis.setTitleStyle(titleTextStyle);

        return getThis();
    }

    /**
     * Sets the gravity of the axis title
     */
    public TBuilder withAxitTitleGravity(final int gravity) {
        // Passes the gravity value to the axis as given.
        axis.setAxisTitleGravity(gravity);

        return getThis();
    }

    /**
     * Sets a fixed size for the axis
     */
    public TBuilder withFixedSize(final Integer size) {
        // A boxed Integer is accepted, so null is passed to the axis unchanged.
        axis.setFixedSize(size);

        return getThis();
    }

    /**
     * Sets whether label culling is enabled
     */
    public TBuilder withIsLabelCullingEnabled(final boolean value) {
        axis.setIsLabelCullingEnabled(value);

        return getThis();
    }

    /**
     * Builds a linear NumericAxis. The constructor is inherited from NumericAxisBuilderBase, so
     * the axis already has the minimal zoom constraint set.
     */
    public static class NumericAxisBuilder extends NumericAxisBuilderBase<NumericAxis, NumericAxisBuilder> {

        NumericAxisBuilder(final Context context) {
            // The display metrics come from the same context that creates the axis, and they are
            // used for sp conversions in withTextColor.
            super(new NumericAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected NumericAxisBuilder getThis() {
            return this;
        }
    }

    /**
     * Builds a LogarithmicNumericAxis. It shares the numeric range helpers and adds a setting for
     * the logarithmic base.
     */
    public static class LogarithmicNumericAxisBuilder extends NumericAxisBuilderBase<LogarithmicNumericAxis, LogarithmicNumericAxisBuilder> {

        LogarithmicNumericAxisBuilder(final Context context) {
            super(new LogarithmicNumericAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected LogarithmicNumericAxisBuilder getThis() {
            return this;
        }

        /**
         * Sets the logarithmic base for a {@link LogarithmicNumericAxis}
         */
        public LogarithmicNumericAxisBuilder withLogarithmicBase(final double value) {
            // Passes the base to the axis as given. No range check is made here.
            axis.setLogarithmicBase(value);

            return getThis();
        }
    }

    /**
     * Shared base for numeric builders. The self type TBuilder keeps chained calls returning the
     * concrete subclass.
     */
    public static abstract class NumericAxisBuilderBase<TAxis extends NumericAxis, TBuilder extends NumericAxisBuilderBase<TAxis, TBuilder>>
            extends AxisBuilder<TAxis, TBuilder> {

        protected NumericAxisBuilderBase(TAxis axis, DisplayMetrics displayMetrics){
            super(axis, displayMetrics);

            // Every numeric and logarithmic axis built here gets this minimal zoom constraint in
            // the constructor, before any chained with-call runs.
            final double minimalZoomConstrain = 0.01;

            // This is set through this.axis because the axis field is inherited from the core
            // builder and already holds the newly created axis at this point.
            this.axis.setMinimalZoomConstrain(minimalZoomConstrain);
        }

        /**
         * Sets the scientific notation of the axis.
         * @param value
         *            A {@link ScientificNotation} value
         */
        public TBuilder withScientificNotation(@NonNull ScientificNotation value) {
            // The value is marked NonNull and is passed to the axis unchanged.
            axis.setScientificNotation(value);

            return getThis();
        }

        /**
         * Sets the VisibleRange of the axis
         * @param min
         *            A double that is the minimum value of the range
         * @param max
         *            A double that is the maximum value of the range
         */
        public TBuilder withVisibleRange(double min, double max) {
            // Wraps the two doubles in a DoubleRange and passes it to the inherited overload. The
            // order of min and max is not checked here.
            return super.withVisibleRange(new DoubleRange(min, max));
        }

        /**
         * The minimum and maximum values of the axis VisibleRange limit.
         * @param min
         *            A double that is the minimum value of the limit
         * @param max
         *            A double that is the maximum value of the limit
         */
        public TBuilder withVisibleRangeLimit(double min, double max) {
            // Wraps the limit in a DoubleRange in the same way as withVisibleRange. The order of
            // min and max is not checked here either.
            return super.withVisibleRangeLimit(new DoubleRange(min, max));
        }
    }

    /**
     * Builder for a {@link DateAxis}
     */
    public static class DateAxisBuilder extends AxisBuilder<DateAxis, DateAxisBuilder> {

        DateAxisBuilder(final Context context) {
            // Unlike the numeric builders, this constructor sets no minimal zoom constraint.
            super(new DateAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected DateAxisBuilder getThis() {
            return this;
        }

        /**
         * @param value The Subday text formatting, e.g. "HH:mm:ss"
         */
        public DateAxisBuilder withSubDayTextFormatting(String value) {
            axis.setSubDayTextFormatting(value);

            return getThis();
        }

        /**
         * Sets the VisibleRange of the axis
         *
         * @param min A Date that is the minimum value of the range
         * @param max A Date that is the maximum value of the range
         */
        public DateAxisBuilder withVisibleRange(Date min, Date max) {
            // Date bounds are wrapped in a DateRange before they are passed to the inherited
            // overload.
            return super.withVisibleRange(new DateRange(min, max));
        }

        /**
         * The minimum and maximum values of the axis VisibleRange limit.
         * @param min
         *            A Date that is the minimum value of the limit
         * @param max
         *            A Date that is the maximum value of the limit
         */
        public DateAxisBuilder withVisibleRangeLimit(Date min, Date max) {
            return super.withVisibleRangeLimit(new DateRange(min, max));
        }
    }

    /**
     * Builder for an {@link IndexDateAxis}
     */
    public static class IndexDateAxisBuilder extends AxisBuilder<IndexDateAxis, IndexDateAxisBuilder> {

        IndexDateAxisBuilder(final Context context) {
            // Unlike the numeric builders, this constructor sets no minimal zoom constraint.
            super(new IndexDateAxis(context), context.getResources().getDisplayMetrics());
        }

        @Override
        protected IndexDateAxisBuilder getThis() {
            return this;
        }

        /**
         * Sets the IIndexDataProvider of the Axis
         */
        public IndexDateAxisBuilder withIndexDataProvider(IIndexDataProvider provider) {
            // Passes the provider to the axis as given.
            axis.setIndexDataProvider(provider);

            return getThis();
        }

        /**
         * @param value The Subday text formatting, e.g. "HH:mm:ss"
         */
        public IndexDateAxisBuilder withSubDayTextFormatting(String value) {
            axis.setSubDayTextFormatting(value);

            return getThis();
        }

        /**
         * Sets the VisibleRange of the axis
         *
         * @param min A Date that is the minimum value of the range
         * @param max A Date that is the maximum value of the range
         */
        public IndexDateAxisBuilder withVisibleRange(Date min, Date max) {
            // Even though an index date axis places points by index, its range is still given as
            // dates here.
            return super.withVisibleRange(new DateRange(min, max));
        }

        /**
         * The minimum and maximum values of the axis VisibleRange limit.
         * @param min
         *            A Date that is the minimum value of the limit
         * @param max
         *            A Date that is the maximum value of the limit
         */
        public IndexDateAxisBuilder withVisibleRangeLimit(Date min, Date max) {
            return super.withVisibleRangeLimit(new DateRange(min, max));
        }

    }

    /**
     * Builder for a {@link CategoryDateAxis}
     */
    public static class CategoryDateAxisBuilder extends AxisBuilder<CategoryDateAxis, CategoryDateAxisBuilder> {

        public CategoryDateAxisBuilder(final Context context) {
            super(new CategoryDateAxis(context), context.getResources().getDisplayMetrics());

            // Category date axes get the same 0.01 minimal zoom constraint as numeric axes.
            // DateAxisBuilder and IndexDateAxisBuilder do not set it, so those axes keep their own
            // default.
            final double minimalZoomConstrain = 0.01;

            axis.setMinimalZoomConstrain(minimalZoomConstrain);
        }

        @Override
        protected CategoryDateAxisBuilder getThis() {
            return this;
        }

        /**
         * Sets the bar timeframe of the axis.
         * @param value
         *            The bar timeframe
         */
        public CategoryDateAxisBuilder withBarTimeFrame(double value) {
            // Passes the value to the axis as given.
            axis.setBarTimeFrame(value);

            return getThis();
        }

        /**
         * Sets the VisibleRange of the axis
         * @param min
         *            A double that is the minimum value of the range
         * @param max
         *            A double that is the maximum value of the range
         */
        public CategoryDateAxisBuilder withVisibleRange(double min, double max) {
            // A category axis is addressed by data index rather than by date, so its visible range
            // takes doubles and is wrapped in a DoubleRange, not a DateRange.
            return super.withVisibleRange(new DoubleRange(min, max));
        }

        /**
         * The minimum and maximum values of the axis VisibleRange limit.
         * @param min
         *            A double that is the minimum value of the limit
         * @param max
         *            A double that is the maximum value of the limit
         */
        public CategoryDateAxisBuilder withVisibleRangeLimit(double min, double max) {
            return super.withVisibleRangeLimit(new DoubleRange(min, max));
        }
    }
}

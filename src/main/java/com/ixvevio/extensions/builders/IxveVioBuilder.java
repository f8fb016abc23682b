/*
 * Hands out fluent builders for chart parts from one shared instance. init stores the application
 * context in the singleton, or the given context if that is null. The axis and annotation builders
 * read it, and the candlestick builder reads its display metrics, so requesting any of these
 * before init throws IllegalStateException. The line series and data series builders need no
 * context. Except for the data series builder, each builder wraps one object created up front:
 * setters mutate it, and build returns that same instance.
 */
package com.ixvevio.extensions.builders;

import android.content.Context;
import android.util.DisplayMetrics;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.model.dataSeries.IXyDataSeries;
import com.ixvevio.charting.model.dataSeries.XyDataSeries;
import com.ixvevio.charting.visuals.annotations.HorizontalLineAnnotation;
import com.ixvevio.charting.visuals.renderableSeries.FastCandlestickRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.FastLineRenderableSeries;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

/**
 * Entry point of the fluent builders. The axes and annotations need a Context, which the
 * application hands over once through init(Context).
 */
public final class IxveVioBuilder {
    /**
     * Created eagerly; the context field on it is shared by every caller.
     */
    private static final IxveVioBuilder INSTANCE = new IxveVioBuilder();

    private Context context;

    private IxveVioBuilder() {
    }

    public static IxveVioBuilder instance() {
        return INSTANCE;
    }

    public static void init(Context context) {
        // Falls back to the passed context only when getApplicationContext returns null. A later
        // init call replaces the stored context.
        INSTANCE.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private Context getContext() {
        // Fails fast with a clear message instead of a NullPointerException deeper inside resource
        // lookups.
        if (context == null) throw new IllegalStateException("IxveVioBuilder.init(Context) has not been called");
        return context;
    }

    private DisplayMetrics getDisplayMetrics() {
        return getContext().getResources().getDisplayMetrics();
    }

    public AxisBuilder.DateAxisBuilder newDateAxis() {
        return new AxisBuilder.DateAxisBuilder(getContext());
    }

    public AxisBuilder.NumericAxisBuilder newNumericAxis() {
        return new AxisBuilder.NumericAxisBuilder(getContext());
    }

    public CandlestickSeriesBuilder newCandlestickSeries() {
        // Display metrics are read once here and kept by the builder for every pen it creates.
        return new CandlestickSeriesBuilder(getDisplayMetrics());
    }

    public LineSeriesBuilder newLineSeries() {
        // Needs no Context, so this works even before init.
        return new LineSeriesBuilder();
    }

    public HorizontalLineAnnotationBuilder newHorizontalLineAnnotation() {
        return new HorizontalLineAnnotationBuilder(getContext());
    }

    public <TX extends Comparable<TX>, TY extends Comparable<TY>> XyDataSeriesBuilder<TX, TY> newXyDataSeries(Class<TX> xType, Class<TY> yType) {
        return new XyDataSeriesBuilder<>(xType, yType);
    }

    public static final class CandlestickSeriesBuilder {
        /**
         * Created together with the builder; every with* call mutates it, and build hands out this
         * same object, so later calls on the builder still change the built series.
         */
        private final FastCandlestickRenderableSeries series = new FastCandlestickRenderableSeries();
        private final DisplayMetrics displayMetrics;

        CandlestickSeriesBuilder(DisplayMetrics displayMetrics) {
            this.displayMetrics = displayMetrics;
        }

        /**
         * Each call makes a new solid pen with only its color set through the pen builder.
         */
        private PenStyle pen(int color) {
            return new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withColor(color).build();
        }

        public CandlestickSeriesBuilder withStrokeUp(int color) {
            series.setStrokeUpStyle(pen(color));
            return this;
        }

        public CandlestickSeriesBuilder withStrokeDown(int color) {
            series.setStrokeDownStyle(pen(color));
            return this;
        }

        public CandlestickSeriesBuilder withFillUpColor(int color) {
            series.setFillUpBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public CandlestickSeriesBuilder withFillDownColor(int color) {
            series.setFillDownBrushStyle(new SolidBrushStyle(color));
            return this;
        }

        public CandlestickSeriesBuilder withDataSeries(IOhlcDataSeries<?, ?> dataSeries) {
            series.setDataSeries(dataSeries);
            return this;
        }

        public FastCandlestickRenderableSeries build() {
            return series;
        }
    }

    public static final class LineSeriesBuilder {
        private final FastLineRenderableSeries series = new FastLineRenderableSeries();

        LineSeriesBuilder() {
        }

        public LineSeriesBuilder withDataSeries(IXyDataSeries<?, ?> dataSeries) {
            series.setDataSeries(dataSeries);
            return this;
        }

        public LineSeriesBuilder withStrokeStyle(PenStyle penStyle) {
            series.setStrokeStyle(penStyle);
            return this;
        }

        public FastLineRenderableSeries build() {
            return series;
        }
    }

    public static final class HorizontalLineAnnotationBuilder {
        private final HorizontalLineAnnotation annotation;
        private final DisplayMetrics displayMetrics;

        HorizontalLineAnnotationBuilder(Context context) {
            this.annotation = new HorizontalLineAnnotation(context);
            // Metrics come from the same context as the annotation and are used only by the
            // thickness-and-color overload of withStroke.
            this.displayMetrics = context.getResources().getDisplayMetrics();
        }

        public HorizontalLineAnnotationBuilder withY1(double y1) {
            annotation.setY1(y1);
            return this;
        }

        public HorizontalLineAnnotationBuilder withStroke(PenStyle stroke) {
            annotation.setStroke(stroke);
            return this;
        }

        public HorizontalLineAnnotationBuilder withStroke(float thickness, int color) {
            return withStroke(new PenStyleBuilder.SolidPenStyleBuilder(displayMetrics).withThickness(thickness).withColor(color).build());
        }

        public HorizontalLineAnnotation build() {
            return annotation;
        }
    }

    public static final class XyDataSeriesBuilder<TX extends Comparable<TX>, TY extends Comparable<TY>> {
        private final Class<TX> xType;
        private final Class<TY> yType;

        XyDataSeriesBuilder(Class<TX> xType, Class<TY> yType) {
            this.xType = xType;
            this.yType = yType;
        }

        /**
         * Unlike the other builders, this creates a new series on every call, typed by the two
         * Class tokens given to newXyDataSeries.
         */
        public IXyDataSeries<TX, TY> build() {
            return new XyDataSeries<>(xType, yType);
        }
    }
}

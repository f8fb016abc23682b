/*
 * Draws error bars around each data point, using one high and one low error value for every point
 * in the series. Each setting is a notifiable property, so changing it invalidates the chart.
 * internalUpdateRenderPassData copies the error settings into the render pass data. internalUpdate
 * then works out the bar width in pixels and stores half the point spacing in data units.
 * getXRange and getYRange use that stored half-width to widen the axis ranges. internalDraw draws
 * the bars with separate pens for the low and high parts.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.FixedErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultFixedErrorBarsSeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.NearestHorizontalPointProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public class FastFixedErrorBarsRenderableSeries extends XyRenderableSeriesBase {

    /**
     * Half the spacing between neighbouring points, in data units along the axis the bars are
     * spread over. It is written only in internalUpdate and read by the range methods, so it stays
     * 0 until the first update.
     */
    private double halfDataPointWidth;

    /**
     * The low and high pens start from the inherited stroke style. onStrokeStyleChanged keeps them
     * following that style until a setter gives them a strong value.
     */
    protected final SmartProperty<PenStyle> strokeLowStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, super.strokeStyleProperty.getValue());
    protected final SmartProperty<PenStyle> strokeHighStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, super.strokeStyleProperty.getValue());
    protected final SmartProperty<ErrorDirection> errorDirectionProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorDirection.Vertical);
    protected final SmartProperty<ErrorMode> errorModeProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorMode.Both);
    /**
     * Bar width as a fraction of the spacing between points. With the default 0.8, bars 40 px
     * apart are drawn 32 px wide.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8);
    protected final SmartProperty<ErrorType> errorTypeProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorType.Relative);
    /**
     * The high and low error values are final but are given their values in the protected
     * constructor, not here.
     */
    protected final SmartProperty<Double> errorHighProperty;
    protected final SmartProperty<Double> errorLowProperty;

    public FastFixedErrorBarsRenderableSeries() {
        this(new FixedErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestHorizontalPointProvider());
    }

    /**
     * In relative mode the error is first scaled by the magnitude of the value, and the sign of
     * the error sets the direction. For example, value 50 with error -0.1 gives 50 - 5 = 45 in
     * relative mode and 49.9 in absolute mode. With value -50 and error 0.1 in relative mode,
     * abs(0.1 * -50) = 5 is added, giving -45.
     */
    private double offsetByError(double value, double error) {
        final boolean isRelative = getErrorType() == ErrorType.Relative;
        final double absError = Math.abs(error);
        final double errorAbsolute = isRelative ? Math.abs(error * value) : absError;
        return value + Math.signum(error) * errorAbsolute;
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final ErrorDirection getErrorDirection() {
        return errorDirectionProperty.getValue();
    }

    public final double getErrorHigh() {
        return errorHighProperty.getValue();
    }

    public final double getErrorLow() {
        return errorLowProperty.getValue();
    }

    public final ErrorMode getErrorMode() {
        return errorModeProperty.getValue();
    }

    public final ErrorType getErrorType() {
        return errorTypeProperty.getValue();
    }

    public final PenStyle getStrokeHighStyle() {
        return strokeHighStyleProperty.getValue();
    }

    public final PenStyle getStrokeLowStyle() {
        return strokeLowStyleProperty.getValue();
    }

    @Override
    public IRange getXRange() {
        // Vertical bars only need room for their width along X, so the range is padded by the half
        // point width. Horizontal bars extend the X range by the errors instead. For example, a
        // range of 10..20 with relative errors low 0.1 and high 0.2 becomes 9..24. The range
        // returned by the base class is changed in place and then returned.
        final IRange range = super.getXRange();

        if (getErrorDirection() != ErrorDirection.Horizontal) {
            range.setMinMaxDouble(range.getMinAsDouble() - halfDataPointWidth, range.getMaxAsDouble() + halfDataPointWidth);
        } else {
            final double min = range.getMinAsDouble();
            final double max = range.getMaxAsDouble();
            range.setMinMaxDouble(offsetByError(min, -getErrorLow()), offsetByError(max, getErrorHigh()));
        }

        return range;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator coordinateCalculator, boolean excludeNaN) {
        // This mirrors getXRange. Vertical bars extend the Y range by the low and high errors, and
        // any other direction pads it by the half point width.
        final IRange range = super.getYRange(coordinateCalculator, excludeNaN);

        if (getErrorDirection() != ErrorDirection.Vertical) {
            range.setMinMaxDouble(range.getMinAsDouble() - halfDataPointWidth, range.getMaxAsDouble() + halfDataPointWidth);
        } else {
            final double min = range.getMinAsDouble();
            final double max = range.getMaxAsDouble();
            range.setMinMaxDouble(offsetByError(min, -getErrorLow()), offsetByError(max, getErrorHigh()));
        }

        return range;
    }

    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData) {
        final float opacity = getOpacity();
        // With zero opacity nothing would show, so no pens are created and no drawing starts.
        if (opacity == 0) {
            return;
        }

        final PenStyle strokeHighStyle = getStrokeHighStyle();
        final PenStyle strokeLowStyle = getStrokeLowStyle();

        // Both styles must be non-null, but drawing goes ahead when at least one of them is
        // visible.
        if (strokeHighStyle == null || strokeLowStyle == null || (!strokeHighStyle.isVisible() && !strokeLowStyle.isVisible())) {
            return;
        }

        // The render pass data must be an ErrorBarsRenderPassData, which is the type the protected
        // constructor requires.
        final ErrorBarsRenderPassData rpd = (ErrorBarsRenderPassData) renderPassData;

        final IPen2D highPen = assetManager.createPen(strokeHighStyle, opacity);
        final IPen2D lowPen = assetManager.createPen(strokeLowStyle, opacity);

        final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);
        // beginDraw and endDraw bracket all bar drawing for this pass.
        drawingManager.beginDraw(renderContext, rpd);

        DrawingHelper.drawErrorBars(rpd, drawingManager, lowPen, highPen);

        drawingManager.endDraw();
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetContext, RenderPassState renderPassState) {
        super.internalUpdate(assetContext, renderPassState);

        final ErrorBarsRenderPassData rpd = (ErrorBarsRenderPassData) getCurrentRenderPassData();

        // Horizontal bars are spread along Y, so the spacing is measured with the Y calculator and
        // Y coordinates. Otherwise X is used.
        final ICoordinateCalculator coords = rpd.errorDirection == ErrorDirection.Horizontal ? rpd.getYCoordinateCalculator() : rpd.getXCoordinateCalculator();
        final FloatValues xOrYCoords = rpd.errorDirection == ErrorDirection.Horizontal ? rpd.yCoords : rpd.xCoords;

        final float seriesSize = DrawingHelper.calculateDataPointSpacing(xOrYCoords, coords.getViewportDimension());

        // The pixel spacing times the width fraction gives the drawn bar width. For example, a 40
        // px spacing times 0.8 gives 32 px.
        rpd.dataPointWidthPx = (float) (seriesSize * getDataPointWidth());
        final double seriesSizeDv = coords.getDataValue(seriesSize);
        final double zeroDv = coords.getDataValue(0);
        // Pixels are converted to data units by taking the difference between the data values at
        // the spacing and at 0. abs keeps this positive on reversed axes, and halving gives the
        // padding used by the range methods.
        halfDataPointWidth = Math.abs(seriesSizeDv - zeroDv) / 2.0;
    }

    @Override
    protected void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode mode, IPointResamplerFactory pointResamplerFactory) throws Exception {
        super.internalUpdateRenderPassData(renderPassData, dataSeries, mode, pointResamplerFactory);

        final FixedErrorBarsRenderPassData rpd = (FixedErrorBarsRenderPassData) getCurrentRenderPassData();

        // Settings are copied into the render pass data so drawing uses the values captured by
        // this update.
        rpd.errorMode = getErrorMode();
        rpd.errorDirection = getErrorDirection();
        rpd.errorType = getErrorType();
        rpd.errorHigh = getErrorHigh();
        rpd.errorLow = getErrorLow();
    }

    @Override
    protected void onStrokeStyleChanged(PenStyle oldStyle, PenStyle newStyle) {
        super.onStrokeStyleChanged(oldStyle, newStyle);
        // Weak values are used so that low and high styles set through their own setters are not
        // overwritten.
        strokeLowStyleProperty.setWeakValue(newStyle);
        strokeHighStyleProperty.setWeakValue(newStyle);
    }

    public final void setDataPointWidth(double value) {
        dataPointWidthProperty.setStrongValue(value);
    }

    /**
     * Sets whether error bars are horizontal or vertical
     */
    public final void setErrorDirection(ErrorDirection value) {
        errorDirectionProperty.setStrongValue(value);
    }

    /**
     * Sets the error high value to be applied in the direction of {@link ErrorDirection}
     */
    public final void setErrorHigh(double value) {
        errorHighProperty.setStrongValue(value);
    }

    /**
     * Sets the error low value to be applied in the direction of {@link ErrorDirection}
     */
    public final void setErrorLow(double value) {
        errorLowProperty.setStrongValue(value);
    }

    /**
     * Determines which part of the error bar should be drawn
     */
    public final void setErrorMode(ErrorMode value) {
        errorModeProperty.setStrongValue(value);
    }

    /**
     * Determines the type of error, relative or absolute
     */
    public final void setErrorType(ErrorType value) {
        errorTypeProperty.setStrongValue(value);
    }

    public final void setStrokeHighStyle(PenStyle value) {
        strokeHighStyleProperty.setStrongValue(value);
    }

    public final void setStrokeLowStyle(PenStyle value) {
        strokeLowStyleProperty.setStrongValue(value);
    }

    @Override
    protected void updateCategoryXRangeInternal(IRange<Double> xRange, IDataSeries<?, ?> dataSeries) {
        super.updateCategoryXRangeInternal(xRange, dataSeries);

        // On a category axis each point sits on an integer index. Padding by 0.5 on each side
        // leaves room for the first and last bars, so indices 0..9 become -0.5..9.5.
        final double min = xRange.getMinAsDouble() - 0.5;
        final double max = xRange.getMaxAsDouble() + 0.5;
        xRange.setMinMaxDouble(min, max);
    }

    protected FastFixedErrorBarsRenderableSeries(ErrorBarsRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider pointProvider) {
        super(renderPassData, hitProvider, pointProvider);

        // Both errors default to 0.1. With the default relative type this means ±10% of each
        // value.
        errorHighProperty = new NotifiableSmartProperty<>(invalidateElementCallback, 0.1);
        errorLowProperty = new NotifiableSmartProperty<>(invalidateElementCallback, 0.1);

        // The series info provider supplies point information specific to fixed error bars.
        this.setSeriesInfoProvider(new DefaultFixedErrorBarsSeriesInfoProvider());
    }
}

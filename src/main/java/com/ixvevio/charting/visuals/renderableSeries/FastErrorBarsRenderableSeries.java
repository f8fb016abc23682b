package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.DefaultErrorBarsSeriesInfoProvider;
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

/**
 * Represents a 2D render series, which renders light weight error bars on chart corresponding to horizontal or vertical data series depending on {@link ErrorDirection}
 */
public class FastErrorBarsRenderableSeries extends HlRenderableSeriesBase {
    private double rangePadding;

    /**
     * Both low and high strokes start from the current stroke style as weak values.
     * onStrokeStyleChanged keeps them following the stroke style until they are set directly.
     */
    protected final SmartProperty<PenStyle> strokeLowStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback,strokeStyleProperty.getValue());
    protected final SmartProperty<PenStyle> strokeHighStyleProperty = new NotifiableSmartProperty<>(invalidateElementCallback, strokeStyleProperty.getValue());
    protected final SmartProperty<ErrorDirection> errorDirectionProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorDirection.Vertical);
    protected final SmartProperty<ErrorMode> errorModeProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorMode.Both);
    protected final SmartProperty<ErrorType> errorTypeProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ErrorType.Relative);
    /**
     * Bar width as a fraction of the pixel pitch. internalUpdate turns it into dataPointWidthPx.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.8d);

    public FastErrorBarsRenderableSeries() {
        this(new ErrorBarsRenderPassData(), new ErrorBarsHitProvider(), new NearestHorizontalPointProvider());
    }

    protected FastErrorBarsRenderableSeries(ErrorBarsRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);

        setSeriesInfoProvider(new DefaultErrorBarsSeriesInfoProvider());
    }

    /**
     * Gets the width of a single data-point represented by this series as a fraction of the pixel pitch
     */
    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    /**
     * Gets the orientation of the error bars on this series. By default they are Vertical
     */
    public final ErrorDirection getErrorDirection() {
        return errorDirectionProperty.getValue();
    }

    /**
     * Gets the mode of error bars on this series, in other words Low, High or Both
     */
    public final ErrorMode getErrorMode() {
        return errorModeProperty.getValue();
    }

    /**
     * Gets the error type. The value determines whether the values of error vectors are Relative to the Y/X data-point values
     * or represent Absolute offsets from the data-point values
     */
    public final ErrorType getErrorType() {
        return errorTypeProperty.getValue();
    }

    /**
     * Gets the PenStyle used to draw the High error bars
     */
    public final PenStyle getStrokeHighStyle() {
        return strokeHighStyleProperty.getValue();
    }

    /**
     * Gets the PenStyle used to draw the Low error bars
     */
    public final PenStyle getStrokeLowStyle() {
        return strokeLowStyleProperty.getValue();
    }

    /**
     * Horizontal errors widen the X range by the largest errors in the data series' low and high values.
     * Otherwise X is padded by rangePadding, set in internalUpdate, so edge bars are not clipped.
     */
    @Override
    public IRange getXRange() {
        final IRange xRange = super.getXRange();
        if (getErrorDirection() == ErrorDirection.Horizontal) {
            final IHlDataSeriesValues dataSeries = (IHlDataSeriesValues) getDataSeries();
            // The largest low and high errors of the data series widen the range.
            double xMinError = dataSeries.getYMath().toDouble(dataSeries.getLowValues().getMaximum());
            double xMaxError = dataSeries.getYMath().toDouble(dataSeries.getHighValues().getMaximum());

            xRange.setMinMaxDouble(applyErrorValue(xRange.getMinAsDouble(), -xMinError), applyErrorValue(xRange.getMaxAsDouble(), xMaxError));
        } else {            
            xRange.setMinMaxDouble(
                    xRange.getMinAsDouble() - rangePadding,
                    xRange.getMaxAsDouble() + rangePadding);
        }

        return xRange;
    }

    /**
     * Applies an error with its sign to a bound. For example, a relative error of -0.1 on value 50
     * gives 45; an absolute error of -0.1 gives 49.9.
     */
    private double applyErrorValue(double value, double error) {
        final boolean relative = getErrorType() == ErrorType.Relative;
        final double absError = Math.abs(error);
        final double resultingError = relative ? Math.abs(error * value) : absError;
        final double signedResultingError = Math.signum(error) * resultingError;

        return value + signedResultingError;
    }

    /**
     * The Y range is padded only when the direction is not Vertical.
     */
    @Override
    public IRange getYRange(ICoordinateCalculator yCalc, boolean isVisibleRange) {
        final IRange yRange = super.getYRange(yCalc, isVisibleRange);

        if (getErrorDirection() != ErrorDirection.Vertical) {
            yRange.setMinMaxDouble(
                    yRange.getMinAsDouble() - rangePadding,
                    yRange.getMaxAsDouble() + rangePadding);
        }

        return yRange;
    }

    /**
     * Draws only when opacity is non-zero, both pens are non-null and at least one is visible. The
     * drawing manager is fetched only in that case.
     */
    @Override
    protected void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData currentRenderPassData) {
        final float opacity = getOpacity();

        if (opacity != 0) {
            final PenStyle strokeHighStyle = getStrokeHighStyle();
            final PenStyle strokeLowStyle = getStrokeLowStyle();

            if (strokeHighStyle != null && strokeLowStyle != null) {
                if (strokeHighStyle.isVisible() || strokeLowStyle.isVisible()) {
                    final ErrorBarsRenderPassData errorBarsRenderPassData = (ErrorBarsRenderPassData) currentRenderPassData;

                    final IPen2D highPen = assetManager.createPen(strokeHighStyle, opacity);
                    final IPen2D lowPen = assetManager.createPen(strokeLowStyle, opacity);

                    final ISeriesDrawingManager drawingManager = getServices().getService(ISeriesDrawingManager.class);                    
                    drawingManager.beginDraw(renderContext, errorBarsRenderPassData);
                    DrawingHelper.drawErrorBars(errorBarsRenderPassData, drawingManager, lowPen, highPen);
                    drawingManager.endDraw();
                    
                }
            }
        }
    }

    /**
     * Pitch is measured on the axis where the bars take up width. With horizontal errors that is
     * Y, otherwise X.
     */
    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        super.internalUpdate(assetManager, renderPassState);

        final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData) getCurrentRenderPassData();

        ICoordinateCalculator errorAxisCoordinateCalculator;
        FloatValues errorAxisValueCoordinates;

        if (renderPassData.errorDirection == ErrorDirection.Horizontal) {
            errorAxisCoordinateCalculator = renderPassData.getYCoordinateCalculator();
            errorAxisValueCoordinates = renderPassData.yCoords;
        } else {
            errorAxisCoordinateCalculator = renderPassData.getXCoordinateCalculator();
            errorAxisValueCoordinates = renderPassData.xCoords;
        }

        float errorAxisAvailableSize = DrawingHelper.calculatePixelPitch(
                errorAxisValueCoordinates,
                errorAxisCoordinateCalculator.getViewportDimension());

        // With a 20px pitch and the 0.8 default, bars are 16px wide.
        renderPassData.dataPointWidthPx = (float) (errorAxisAvailableSize * getDataPointWidth());

        // This is the data value of one pitch, not of one pixel. Half of it pads the ranges, so
        // bars at the ends fit inside the axis.
        final double errorAxisValueOfOnePixel = Math.abs(errorAxisCoordinateCalculator.getDataValue(errorAxisAvailableSize)
                - errorAxisCoordinateCalculator.getDataValue(0f));
        rangePadding = errorAxisValueOfOnePixel / 2;
    }

    /**
     * Copies the error mode, direction and type into the pass data after the base update.
     * internalUpdate and drawing then read a snapshot of these settings rather than the live
     * properties.
     */
    @Override
    protected void internalUpdateRenderPassData(
            ISeriesRenderPassData transformedRenderPassData,
            IDataSeries<?, ?> currentDataSeries,
            ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory)
            throws Exception {
        super.internalUpdateRenderPassData(transformedRenderPassData, currentDataSeries, resamplingMode, pointResamplerFactory);

        final ErrorBarsRenderPassData errorBarsRenderPassData = (ErrorBarsRenderPassData) getCurrentRenderPassData();

        errorBarsRenderPassData.errorMode = getErrorMode();
        errorBarsRenderPassData.errorDirection = getErrorDirection();
        errorBarsRenderPassData.errorType = getErrorType();
    }

    /**
     * Weak values only, so low or high styles set by their setters are not overwritten.
     */
    @Override
    protected void onStrokeStyleChanged(PenStyle oldStyle, PenStyle newStyle) {
        super.onStrokeStyleChanged(oldStyle, newStyle);

        strokeLowStyleProperty.setWeakValue(newStyle);
        strokeHighStyleProperty.setWeakValue(newStyle);
    }

    /**
     * Sets the width of a single data-point represented by this series as a fraction of the pixel pitch.
     */
    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }

    /**
     * Sets the error direction. The value determines error bars are drawn as Horizontal, Vertical 
     */
    public final void setErrorDirection(ErrorDirection direction) {
        errorDirectionProperty.setStrongValue(direction);
    }

    /**
     * Sets the error mode. The value determines error bars are drawn as High, Low or Both
     */
    public final void setErrorMode(ErrorMode errorMode) {
        errorModeProperty.setStrongValue(errorMode);
    }

    /**
     * Sets the error type. The value determines whether the values of error vectors are Relative to the Y/X data-point values
     * or represent Absolute offsets from the data-point values
     */
    public final void setErrorType(ErrorType errorType) {
        this.errorTypeProperty.setStrongValue(errorType);
    }

    /**
     * Sets the PenStyle used to draw the High error bars
     */
    public final void setStrokeHighStyle(PenStyle style) {
        strokeHighStyleProperty.setStrongValue(style);
    }

    /**
     * Sets the PenStyle used to draw the Low error bars
     */
    public final void setStrokeLowStyle(PenStyle style) {
        strokeLowStyleProperty.setStrongValue(style);
    }

    /**
     * Widens the category X range by half an index on each side. Indices 0 to 9 become -0.5 to
     * 9.5, so the first and last bars are not cut in half.
     */
    @Override
    protected void updateCategoryXRangeInternal(IRange<Double> catXRange, IDataSeries<?, ?> currentDataSeries) {
        super.updateCategoryXRangeInternal(catXRange, currentDataSeries);

        catXRange.setMinMaxDouble(
                catXRange.getMinAsDouble() - 0.5,
                catXRange.getMaxAsDouble() + 0.5);
    }

}

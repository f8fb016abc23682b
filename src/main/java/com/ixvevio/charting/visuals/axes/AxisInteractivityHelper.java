/*
 * Each scroll and zoomBy call reads the range's min and max, passes them through fromData, changes
 * them in that space, and writes them back through toData, so a subclass can override those two
 * hooks while the identity versions here keep values as they are. perPixel turns pixel offsets
 * into data offsets using the calculator's viewport size and flip state. zoom instead asks the
 * calculator for the data values at two pixel positions. clipRange works on raw values and fits
 * one range inside another according to a ClipMode.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;

/**
 * Turns pixel gestures into range changes for a linear axis. A positive pixel delta moves the
 * range towards smaller values.
 */
public class AxisInteractivityHelper implements IAxisInteractivityHelper {
    protected final ICoordinateCalculator calculator;

    public AxisInteractivityHelper(ICoordinateCalculator calculator) {
        this.calculator = calculator;
    }

    protected double toData(double value) {
        return value;
    }

    protected double fromData(double value) {
        return value;
    }

    /**
     * The data span of one pixel; a viewport size of zero or less counts as 1 pixel, and flipped
     * coordinates invert the sign. For example, 0..100 over 200 px gives 0.5.
     */
    private double perPixel(double min, double max) {
        final int dimension = calculator.getViewportDimension();
        final double diff = (max - min) / Math.max(dimension, 1);
        return calculator.hasFlippedCoordinates() ? -diff : diff;
    }

    @Override
    public void scroll(IRange range, float pixels) {
        final double min = fromData(range.getMinAsDouble()), max = fromData(range.getMaxAsDouble());
        // Both ends shift by the same amount, so the span is kept: 10 px on 0..100 at 0.5 per
        // pixel gives -5..95.
        final double delta = pixels * perPixel(min, max);
        range.setMinMaxDouble(toData(min - delta), toData(max - delta));
    }

    @Override
    public void scrollInMinDirection(IRange range, float pixels) {
        final double min = fromData(range.getMinAsDouble()), max = fromData(range.getMaxAsDouble());
        // Only the minimum moves, and the change is dropped if the new minimum would reach or pass
        // the maximum.
        final double newMin = min - pixels * perPixel(min, max);
        if (newMin < max) range.setMinMaxDouble(toData(newMin), toData(max));
    }

    @Override
    public void scrollInMaxDirection(IRange range, float pixels) {
        final double min = fromData(range.getMinAsDouble()), max = fromData(range.getMaxAsDouble());
        // Only the maximum moves, and the change is dropped if the new maximum would reach or fall
        // below the minimum.
        final double newMax = max - pixels * perPixel(min, max);
        if (newMax > min) range.setMinMaxDouble(toData(min), toData(newMax));
    }

    @Override
    public void zoom(IRange range, float fromCoordinate, float toCoordinate) {
        // Taking the min and max of the two values gives an ordered range whichever way the
        // gesture went; these calculator values are set without toData.
        final double a = calculator.getDataValue(fromCoordinate);
        final double b = calculator.getDataValue(toCoordinate);
        range.setMinMaxDouble(Math.min(a, b), Math.max(a, b));
    }

    @Override
    public void zoomBy(IRange range, double minFraction, double maxFraction) {
        final double min = fromData(range.getMinAsDouble()), max = fromData(range.getMaxAsDouble());
        final double diff = max - min;
        // Fractions are of the current span: 0..100 with 0.1 and 0.2 gives -10..120. Negative
        // fractions shrink the range, and a result whose min is not below its max is ignored.
        final double newMin = min - diff * minFraction;
        final double newMax = max + diff * maxFraction;
        if (newMin < newMax) range.setMinMaxDouble(toData(newMin), toData(newMax));
    }

    @Override
    public void clipRange(IRange rangeToClip, IRange maximumRange, ClipMode clipMode) {
        // Nothing changes without a defined maximum range, or with ClipMode.None.
        if (maximumRange == null || !maximumRange.getIsDefined() || clipMode == ClipMode.None) return;
        double min = rangeToClip.getMinAsDouble(), max = rangeToClip.getMaxAsDouble();
        final double lMin = maximumRange.getMinAsDouble(), lMax = maximumRange.getMaxAsDouble();
        switch (clipMode) {
            case StretchAtExtents:
                // Each end is cut to the limits, which can shrink the span.
                min = Math.max(min, lMin);
                max = Math.min(max, lMax);
                break;
            case ClipAtMin:
                // The whole range shifts up and keeps its span: 5..15 within 0..100 clipped at 10
                // becomes 10..20.
                if (min < lMin) { max += lMin - min; min = lMin; }
                break;
            case ClipAtMax:
                // The whole range shifts down and keeps its span, just as ClipAtMin does upward.
                if (max > lMax) { min -= max - lMax; max = lMax; }
                break;
            case ClipAtExtents:
                // The range shifts in from whichever side overflows. If it is wider than the
                // limits, the final max cuts it: -10..110 in 0..100 goes to 0..120, then -20..100,
                // then 0..100.
                if (min < lMin) { max += lMin - min; min = lMin; }
                if (max > lMax) { min -= max - lMax; max = lMax; }
                min = Math.max(min, lMin);
                break;
            default:
                break;
        }
        // A collapsed or inverted result is never written back.
        if (min < max) rangeToClip.setMinMaxDouble(min, max);
    }
}

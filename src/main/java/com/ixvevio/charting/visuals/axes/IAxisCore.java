/*
 * The axis contract: visible, data and maximum ranges with limits and zoom constraints, mapping
 * between data values and pixel coordinates, text formatting, tick and label providers, styles for
 * grid lines, ticks and bands, and range-change listeners. The renderers in this package read it.
 * The grid-lines renderer takes tick coordinates, flags, styles and visibility from it. The title
 * renderer reads the title, and the tooltip formats its text through formatCursorText.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IAxisCore extends IAttachable, IServiceProvider, ISuspendable, IInvalidatableElement, IThemeable {
    void animateVisibleRangeTo(IRange range, long duration);

    ICoordinateCalculator createCoordinateCalculatorFrom(IRange visibleRange);

    /**
     * DefaultAxisTooltip.update sets its text from this call.
     */
    CharSequence formatCursorText(Comparable dataValue);

    CharSequence formatText(Comparable dataValue);

    AutoRange getAutoRange();

    void setAutoRange(AutoRange autoRange);

    boolean getAutoTicks();

    void setAutoTicks(boolean autoTicks);

    /**
     * DefaultGridLinesRenderer fills bands only when getDrawMajorBands is true and this style is
     * non-null and visible.
     */
    BrushStyle getAxisBandsStyle();

    void setAxisBandsStyle(BrushStyle axisBandsStyle);

    String getAxisId();

    void setAxisId(String axisId);

    IReadWriteLock getAxisParamsLock();

    /**
     * DefaultAxisTitleRenderer treats a null or empty title as no title and reserves no space for
     * it.
     */
    CharSequence getAxisTitle();

    void setAxisTitle(CharSequence axisTitle);

    int getAxisViewportDimension();

    boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo);

    Context getContext();

    float getCoordinate(Comparable value);

    ICoordinateCalculator getCurrentCoordinateCalculator();

    String getCursorTextFormatting();

    void setCursorTextFormatting(String cursorTextFormatting);

    IRange getDataRange();

    IRange getDataRange(boolean allowSideEffects);

    Comparable getDataValue(float coordinate);

    IRange getDefaultNonZeroRange();

    boolean getDrawLabels();

    void setDrawLabels(boolean drawLabels);

    boolean getDrawMajorBands();

    void setDrawMajorBands(boolean drawMajorBands);

    /**
     * The grid-lines renderer draws major lines only when this is true and getMajorGridLineStyle
     * is non-null and visible.
     */
    boolean getDrawMajorGridLines();

    void setDrawMajorGridLines(boolean drawMajorGridLines);

    boolean getDrawMajorTicks();

    void setDrawMajorTicks(boolean drawMajorTicks);

    /**
     * The same rule applies to minor lines with getMinorGridLineStyle; minor lines are drawn
     * beneath major ones.
     */
    boolean getDrawMinorGridLines();

    void setDrawMinorGridLines(boolean drawMinorGridLines);

    boolean getDrawMinorTicks();

    void setDrawMinorTicks(boolean drawMinorTicks);

    boolean getFlipCoordinates();

    void setFlipCoordinates(boolean flipCoordinates);

    IRange<Double> getGrowBy();

    void setGrowBy(IRange<Double> growBy);

    ILabelProvider getLabelProvider();

    void setLabelProvider(ILabelProvider labelProvider);

    Comparable getMajorDelta();

    void setMajorDelta(Comparable majorDelta);

    PenStyle getMajorGridLineStyle();

    void setMajorGridLineStyle(PenStyle style);

    float getMajorTickLineLength();

    void setMajorTickLineLength(float length);

    PenStyle getMajorTickLineStyle();

    void setMajorTickLineStyle(PenStyle style);

    int getMaxAutoTicks();

    void setMaxAutoTicks(int maxAutoTicks);

    IRange getMaximumRange();

    IRange getMaximumRange(boolean allowSideEffects);

    Comparable getMaximumZoomConstrain();

    void setMaximumZoomConstrain(Comparable maximumZoomConstrain);

    Comparable getMinimalZoomConstrain();

    void setMinimalZoomConstrain(Comparable minimalZoomConstrain);

    Comparable getMinorDelta();

    void setMinorDelta(Comparable minorDelta);

    PenStyle getMinorGridLineStyle();

    void setMinorGridLineStyle(PenStyle style);

    float getMinorTickLineLength();

    void setMinorTickLineLength(float length);

    PenStyle getMinorTickLineStyle();

    void setMinorTickLineStyle(PenStyle style);

    int getMinorsPerMajor();

    void setMinorsPerMajor(int minorsPerMajor);

    IIxveVioSurface getParentSurface();

    String getTextFormatting();

    void setTextFormatting(String textFormatting);

    /**
     * The grid-lines renderer calls update on this provider before reading its coordinates, so the
     * coordinates follow the current range.
     */
    ITickCoordinatesProvider getTickCoordinatesProvider();

    void setTickCoordinatesProvider(ITickCoordinatesProvider provider);

    /**
     * Its ticks' isFirstMajorTickEven decides which gaps between major ticks
     * DefaultGridLinesRenderer bands.
     */
    ITickProvider getTickProvider();

    void setTickProvider(ITickProvider tickProvider);

    /**
     * DefaultGridLinesRenderer draws nothing when this equals View.GONE.
     */
    int getVisibility();

    void setVisibility(int visibility);

    IRange getVisibleRange();

    void setVisibleRange(IRange visibleRange);

    IRange getVisibleRangeLimit();

    void setVisibleRangeLimit(IRange visibleRangeLimit);

    RangeClipMode getVisibleRangeLimitMode();

    void setVisibleRangeLimitMode(RangeClipMode mode);

    boolean hasDefaultVisibleRange();

    boolean hasValidVisibleRange();

    boolean isValidRange(IRange range);

    void onDataRangeChanged();

    void setDataRangeChangeListener(DataRangeChangeListener listener);

    void setVisibleRangeChangeListener(VisibleRangeChangeListener listener);
}

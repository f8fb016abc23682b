/*
 * Implements the shared state and behaviour of a chart axis over values of type T: appearance and
 * tick settings held in notifying properties, pluggable tick, tick-coordinate, label and
 * range-animation components, and a live visible range checked for validity and zoom limits. Each
 * property is built with one of three callbacks, which call the subclass's invalidateElement with
 * true or false, or first rebuild the coordinate calculator. An observer on the visible range
 * checks each change and lets coerceVisibleRange adjust an invalid range. It then either reports
 * the old and new ranges through onVisibleRangeChanged or puts the previous bounds back. An
 * optional visible-range limit clips the visible range whenever the limit, its mode or the limit's
 * bounds change. Subclasses supply conversions to and from double, the expected range and value
 * types, data and maximum ranges, and the calculator rebuild.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.numerics.labelProviders.ILabelProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.DefaultTickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickCoordinatesProviders.ITickCoordinatesProvider;
import com.ixvevio.charting.numerics.tickProviders.ITickProvider;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.axes.rangeAnimators.IVisibleRangeAnimator;
import com.ixvevio.charting.visuals.axes.rangeAnimators.VisibleRangeAnimator;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.NotifiableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IRangeChangeObserver;
import com.ixvevio.data.model.RangeClipMode;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class AxisCore<T extends Comparable<T>> implements IAxisCore {
    /**
     * An constant string value which identifies the axis to use when no axis identification is definded.
     */
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";

    /**
     * Starts as null until setTickProvider is first called; that setter passes its argument to
     * Guard.notNull, so a provider cannot be replaced by null through it.
     */
    private ITickProvider tickProvider;
    private ITickCoordinatesProvider tickCoordinatesProvider;
    /**
     * Starts as null until setLabelProvider is called; formatText and formatCursorText call
     * through it without a null check.
     */
    private ILabelProvider labelProvider;
    /**
     * Compared by value in setVisibility, so setting the current value causes neither invalidation
     * nor onVisibilityChanged.
     */
    private int visibility;

    /**
     * Null until setGrowBy is given a range; the setter compares by identity, so an equal but
     * distinct range still counts as a change.
     */
    private IRange<Double> growBy;

    /**
     * A null constraint means that side is unbounded; when set, isZoomConstrainSatisfied compares
     * it with the visible range's width, not with its bounds.
     */
    private Comparable minimalZoomConstrain;
    private Comparable maximumZoomConstrain;

    /**
     * Single-slot listeners; each setter replaces the previous one, and null means nobody is
     * notified.
     */
    private DataRangeChangeListener dataRangeChangeListener;
    private VisibleRangeChangeListener visibleRangeChangeListener;
    /**
     * Assigned in the constructor through setVisibleRangeAnimator, which rejects null, so it is
     * present for the observer's isAnimating call and for animateVisibleRangeTo.
     */
    private IVisibleRangeAnimator visibleRangeAnimator;

    /**
     * Three shared callbacks that the properties below receive; which one a property gets decides
     * how much work its change triggers.
     */
    protected final InvalidateElementCallback invalidateElement = new InvalidateElementCallback();
    /**
     * Passes false to invalidateElement, while the callback above passes true; the grid-line, band
     * and band-style properties use this lighter one.
     */
    protected final RedrawElementCallback redrawElement = new RedrawElementCallback();
    /**
     * Used only by the flip property, because flipping changes how values map to coordinates and
     * the calculator must be rebuilt.
     */
    protected final InvalidateAndRecreateCalculatorsCallback invalidateAndRecreateCalculatorsCallback =
            new InvalidateAndRecreateCalculatorsCallback();
    
    /**
     * Title, formatting, tick and label settings use the invalidateElement callback (flag true).
     */
    protected final SmartProperty<CharSequence> axisTitleProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<String> textFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<String> cursorTextFormattingProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartPropertyBoolean drawMajorTicksProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);
    /**
     * Grid lines and bands take the redraw callback (flag false), unlike tick and label settings.
     */
    protected final SmartPropertyBoolean drawMajorGridLinesProperty = new NotifiableSmartPropertyBoolean(redrawElement, true);
    protected final SmartPropertyBoolean drawMajorBandsProperty = new NotifiableSmartPropertyBoolean(redrawElement, false);
    protected final SmartPropertyBoolean drawMinorTicksProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);
    protected final SmartPropertyBoolean drawMinorGridLinesProperty = new NotifiableSmartPropertyBoolean(redrawElement, true);
    protected final SmartPropertyBoolean drawLabelsProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);
    protected final SmartProperty<PenStyle> majorGridLineStyleProperty = new NotifiableSmartProperty<>(redrawElement);
    protected final SmartProperty<PenStyle> minorGridLineStyleProperty = new NotifiableSmartProperty<>(redrawElement);
    protected final SmartProperty<PenStyle> majorTickLineStyleProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<PenStyle> minorTickLineStyleProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<BrushStyle> axisBandsStyleProperty = new NotifiableSmartProperty<>(redrawElement);

    /**
     * Has no explicit default, unlike the other boolean properties here.
     */
    protected final SmartPropertyBoolean flipCoordinatesProperty = new NotifiableSmartPropertyBoolean(invalidateAndRecreateCalculatorsCallback);

    /**
     * Defaults: minor ticks 10 and major ticks 20 in the same unit; applyThemeProvider can supply
     * other values through setWeakValue.
     */
    protected final SmartPropertyFloat minorTickLineLengthProperty = new NotifiableSmartPropertyFloat(invalidateElement, 10);
    protected final SmartPropertyFloat majorTickLineLengthProperty = new NotifiableSmartPropertyFloat(invalidateElement, 20);

    /**
     * Held as raw Comparable; setMinorDelta and setMajorDelta check the value against getType
     * before storing it.
     */
    protected final SmartProperty<Comparable> minorDeltaProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<Comparable> majorDeltaProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartPropertyBoolean autoTicksProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);
    /**
     * Defaults of at most 10 automatic major ticks and 5 minor ticks per major tick.
     */
    protected final SmartPropertyInteger maxAutoTicksProperty = new NotifiableSmartPropertyInteger(invalidateElement, 10);
    protected final SmartPropertyInteger minorsPerMajorProperty = new NotifiableSmartPropertyInteger(invalidateElement, 5);

    /**
     * Starts as AutoRange.Once.
     */
    protected final SmartProperty<AutoRange> autoRangeProperty = new NotifiableSmartProperty<>(invalidateElement, AutoRange.Once);

    /**
     * Starts as DEFAULT_AXIS_ID so an axis always has an identifier unless one is explicitly set
     * to null.
     */
    private String axisId = DEFAULT_AXIS_ID;

    /**
     * Null means no limit: tryApplyVisibleRangeLimitTo returns early, as it also does when the
     * mode is null.
     */
    private IRange visibleRangeLimit = null;
    private RangeClipMode visibleRangeLimitMode = RangeClipMode.MinMax;

    protected final AxisParams axisParams = new AxisParams();

    /**
     * Handed out through getAxisParamsLock alongside the protected axisParams.
     */
    protected final IReadWriteLock axisParamsLock = new ReadWriteLock();

    /**
     * Redraws without asking the subclass to flush screen diffs.
     */
    protected final class RedrawElementCallback implements IPropertyChangeListener {
        @Override
        public void onPropertyChanged() {
            AxisCore.this.invalidateElement(false);
        }
    }

    protected final class InvalidateElementCallback implements IPropertyChangeListener {
        @Override
        public void onPropertyChanged() {
            AxisCore.this.invalidateElement(true);
        }
    }

    /**
     * The calculator is rebuilt first so the invalidation that follows already sees the new
     * mapping.
     */
    protected final class InvalidateAndRecreateCalculatorsCallback implements IPropertyChangeListener {

        @Override
        public void onPropertyChanged() {
            AxisCore.this.recreateCalculator();
            AxisCore.this.invalidateElement(true);

        }
    }

    /**
     * Holds services for this axis; the constructor registers the axis itself as IAxisCore, and
     * attachTo and detach link it to a parent container.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();

    /**
     * Exposed through getUpdateSuspenderCount for the UpdateSuspender machinery used by
     * suspendUpdates and getIsSuspended.
     */
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();

    /**
     * Zoom constraints default to Double regardless of T; subclasses override this when a
     * constraint should be another type.
     */
    protected Class<? extends Comparable> getZoomConstrainType() {
        return Double.class;
    }

    /**
     * Attached to whichever range is current; setVisibleRange moves it from the old range to the
     * new one. The min and max arguments are used as the previous bounds: they fill the buffer
     * reported as the old range and are written back on failure.
     */
    private final IRangeChangeObserver visibleRangeObserver = new IRangeChangeObserver() {
        @Override
        public void onRangeChanged(Comparable min, Comparable max, Comparable oldMin, Comparable oldMax, int type) {
            // The field is read once so every check below works on the same range object.
            final IRange vr = visibleRange;
            // Gives subclasses one chance to repair a range that has zero width, wrong type,
            // undefined or inverted bounds, or a width outside the zoom constraints.
            if (!isValidVisibleRange(vr) || !isZoomConstrainSatisfied(vr)) {
                coerceVisibleRange(vr);
            }

            final IRange oldRange = visibleRangeBuffer;
            // Checked again after coercion; for example with MinimalZoomConstrain 1.0, a range
            // 5..5.5 (width 0.5) fails unless coerceVisibleRange widens it to at least 1.0.
            if (isValidVisibleRange(vr) && isZoomConstrainSatisfied(vr)) {
                // The reusable buffer carries the previous bounds, so listeners get old and new
                // ranges without a new object per change.
                oldRange.setMinMax(min, max);
                onVisibleRangeChanged(oldRange, vr, visibleRangeAnimator.isAnimating());
            } else {
                //restore invalid state
                vr.removeRangeChangeObserver(this);
                // The observer is detached while restoring so that writing the old bounds back
                // does not re-enter this method; it is attached again right after.
                vr.setMinMax(min, max);
                vr.addRangeChangeObserver(this);
                IxveVioDebugLogger.instance().logError("Axis", "VisibleRange was restored to its last valid value. " +
                        "The range %s either is not valid or it doesn't satisfy MinimalZoomConstrain or MaximumZoomConstrain. " +
                        "To provide fallback value please override AxisCore#coerceVisibleRange(IRange) method", Objects.toString(vr));
            }
        }
    };

    /**
     * Reapplies the limit whenever the limit range itself changes, so moving the limit clips the
     * visible range at once.
     */
    private final IRangeChangeObserver visibleRangeLimitObserver = new IRangeChangeObserver() {
        @Override
        public void onRangeChanged(Comparable min, Comparable max, Comparable oldMin, Comparable oldMax, int type) {
            tryApplyVisibleRangeLimitTo(visibleRange);
        }
    };

    /**
     * The range supplied at construction; hasDefaultVisibleRange compares against it.
     */
    private final IRange<T> defaultNonZeroRange;
    /**
     * Reused as the old range passed to onVisibleRangeChanged.
     */
    private final IRange<T> visibleRangeBuffer;
    /**
     * Not final: setVisibleRange swaps in a new object, so callers holding a range from
     * getVisibleRange may keep an object that is no longer current.
     */
    private IRange<T> visibleRange;

    protected IVisibleRangeAnimator getVisibleRangeAnimator() {
        return visibleRangeAnimator;
    }

    /**
     * The same pattern is used for every pluggable component: reject null, exit early if it is the
     * same instance, detach the old one, store, attach the new one, invalidate.
     */
    protected void setVisibleRangeAnimator(IVisibleRangeAnimator visibleRangeAnimator) {
        Guard.notNull(visibleRangeAnimator, "VisibleRangeAnimator should not be null.");

        IVisibleRangeAnimator oldValue = this.visibleRangeAnimator;
        if (oldValue == visibleRangeAnimator) {
            return;
        }

        // Detaching the old animator before storing the new one keeps only one animator linked to
        // this axis.
        AttachableHelper.tryDetachFrom(this, oldValue);

        this.visibleRangeAnimator = visibleRangeAnimator;

        AttachableHelper.tryAttachTo(this, visibleRangeAnimator);

        invalidateElement(true);
    }

    /**
     * The animator and tick-coordinates provider are set before the ranges exist; the observer is
     * added last, so only later changes to visibleRange go through validation.
     */
    protected AxisCore(IRange<T> nonZeroRange) {
        setVisibleRangeAnimator(new VisibleRangeAnimator());
        setTickCoordinatesProvider(new DefaultTickCoordinatesProvider());
        // Registering this axis as IAxisCore lets attached components look it up through the
        // services container.
        services.registerService(IAxisCore.class, this);

        defaultNonZeroRange = nonZeroRange;
        visibleRangeBuffer = RangeFactory.clone(defaultNonZeroRange);
        visibleRange = RangeFactory.clone(defaultNonZeroRange);
        visibleRange.addRangeChangeObserver(visibleRangeObserver);
    }

    /**
     * Duration 0 applies the range at once through setMinMaxDouble on the current visible range;
     * any other duration cancels a running animation before starting the new one.
     */
    @Override
    public void animateVisibleRangeTo(IRange range, long duration) {
        if (duration == 0) {
            visibleRange.setMinMaxDouble(range.getMinAsDouble(), range.getMaxAsDouble());
            return;
        }

        visibleRangeAnimator.cancelAnimation();
        visibleRangeAnimator.animate(range, duration);
    }

    /**
     * The theme's major grid style also fills the major tick style, and the minor one the minor
     * tick style. Values go in through setWeakValue, while the public setters use setStrongValue.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        final PenStyle majorGridLineStyle = themeProvider.getMajorGridLineStyle();
        majorGridLineStyleProperty.setWeakValue(majorGridLineStyle);
        majorTickLineStyleProperty.setWeakValue(majorGridLineStyle);

        final PenStyle minorGridLineStyle = themeProvider.getMinorGridLineStyle();
        minorGridLineStyleProperty.setWeakValue(minorGridLineStyle);
        minorTickLineStyleProperty.setWeakValue(minorGridLineStyle);

        axisBandsStyleProperty.setWeakValue(themeProvider.getAxisBandsStyle());

        minorTickLineLengthProperty.setWeakValue(themeProvider.getMinorTickLineLength());
        majorTickLineLengthProperty.setWeakValue(themeProvider.getMajorTickLineLength());
    }

    /**
     * The own container is attached first, then each component is offered the axis; detach runs in
     * the opposite order, components first and the container last.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);

        AttachableHelper.tryAttachTo(this, visibleRangeAnimator);
        AttachableHelper.tryAttachTo(this, tickProvider);
        AttachableHelper.tryAttachTo(this, tickCoordinatesProvider);
        AttachableHelper.tryAttachTo(this, labelProvider);
    }

    @Override
    public void detach() {
        AttachableHelper.tryDetachFrom(this, visibleRangeAnimator);
        AttachableHelper.tryDetachFrom(this, tickProvider);
        AttachableHelper.tryDetachFrom(this, tickCoordinatesProvider);
        AttachableHelper.tryDetachFrom(this, labelProvider);

        services.detach();
    }

    @Override
    public CharSequence formatCursorText(Comparable dataValue) {
        return getLabelProvider().formatCursorLabel(dataValue);
    }

    @Override
    public CharSequence formatText(Comparable dataValue) {
        return getLabelProvider().formatLabel(dataValue);
    }

    @Override
    public final AutoRange getAutoRange() {
        return autoRangeProperty.getValue();
    }

    @Override
    public final boolean getAutoTicks() {
        return autoTicksProperty.getValue();
    }

    @Override
    public final BrushStyle getAxisBandsStyle() {
        return axisBandsStyleProperty.getValue();
    }

    @Override
    public final String getAxisId() {
        return axisId;
    }

    @Override
    public final IReadWriteLock getAxisParamsLock() {
        return axisParamsLock;
    }

    @Override
    public final CharSequence getAxisTitle() {
        return axisTitleProperty.getValue();
    }

    @Override
    public float getCoordinate(Comparable value) {
        ICoordinateCalculator coordinator = getCurrentCoordinateCalculator();
        if (coordinator != null) {
            return coordinator.getCoordinate(toDouble(value));
        } else {
            return Float.NaN;
        }
    }

    @Override
    public final String getCursorTextFormatting() {
        return cursorTextFormattingProperty.getValue();
    }

    /**
     * The parameterless overload asks for the data range with isXRange false.
     */
    @Override
    public final IRange<T> getDataRange() {
        return getDataRange(false);
    }

    @Override
    public abstract IRange<T> getDataRange(boolean isXRange);

    /**
     * The inverse of getCoordinate; with no calculator it returns Double.NaN as a boxed Double
     * whatever T is.
     */
    @Override
    public Comparable getDataValue(float coordinate) {
        ICoordinateCalculator coordinator = getCurrentCoordinateCalculator();
        if (coordinator != null) {
            return fromDouble(coordinator.getDataValue(coordinate));
        } else {
            return Double.NaN;
        }
    }

    @Override
    public final IRange<T> getDefaultNonZeroRange() {
        return defaultNonZeroRange;
    }

    @Override
    public final boolean getDrawLabels() {
        return drawLabelsProperty.getValue();
    }

    @Override
    public final boolean getDrawMajorBands() {
        return drawMajorBandsProperty.getValue();
    }

    @Override
    public final boolean getDrawMajorGridLines() {
        return drawMajorGridLinesProperty.getValue();
    }

    @Override
    public final boolean getDrawMajorTicks() {
        return drawMajorTicksProperty.getValue();
    }

    @Override
    public final boolean getDrawMinorGridLines() {
        return drawMinorGridLinesProperty.getValue();
    }

    @Override
    public final boolean getDrawMinorTicks() {
        return drawMinorTicksProperty.getValue();
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public final boolean getFlipCoordinates() {
        return flipCoordinatesProperty.getValue();
    }

    @Override
    public final IRange<Double> getGrowBy() {
        return growBy;
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final ILabelProvider getLabelProvider() {
        return labelProvider;
    }

    @Override
    public final Comparable getMajorDelta() {
        return majorDeltaProperty.getValue();
    }

    @Override
    public final PenStyle getMajorGridLineStyle() {
        return majorGridLineStyleProperty.getValue();
    }

    @Override
    public final float getMajorTickLineLength() {
        return majorTickLineLengthProperty.getValue();
    }

    @Override
    public final PenStyle getMajorTickLineStyle() {
        return majorTickLineStyleProperty.getValue();
    }

    @Override
    public final int getMaxAutoTicks() {
        return maxAutoTicksProperty.getValue();
    }

    /**
     * The parameterless overload passes forceCalculate false to the abstract variant.
     */
    @Override
    public final IRange<T> getMaximumRange() {
        return getMaximumRange(false);
    }

    @Override
    public abstract IRange<T> getMaximumRange(boolean forceCalculate);

    @Override
    public final Comparable getMaximumZoomConstrain() {
        return maximumZoomConstrain;
    }

    @Override
    public final Comparable getMinimalZoomConstrain() {
        return minimalZoomConstrain;
    }

    @Override
    public final Comparable getMinorDelta() {
        return minorDeltaProperty.getValue();
    }

    @Override
    public final PenStyle getMinorGridLineStyle() {
        return minorGridLineStyleProperty.getValue();
    }

    @Override
    public final float getMinorTickLineLength() {
        return minorTickLineLengthProperty.getValue();
    }

    @Override
    public final PenStyle getMinorTickLineStyle() {
        return minorTickLineStyleProperty.getValue();
    }

    @Override
    public final int getMinorsPerMajor() {
        return minorsPerMajorProperty.getValue();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final String getTextFormatting() {
        return textFormattingProperty.getValue();
    }

    @Override
    public final ITickCoordinatesProvider getTickCoordinatesProvider() {
        return tickCoordinatesProvider;
    }

    @Override
    public final ITickProvider getTickProvider() {
        return tickProvider;
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    @Override
    public final IRange<T> getVisibleRange() {
        return visibleRange;
    }

    @Override
    public final IRange<T> getVisibleRangeLimit() {
        return visibleRangeLimit;
    }

    @Override
    public final RangeClipMode getVisibleRangeLimitMode() {
        return visibleRangeLimitMode;
    }

    /**
     * True only when both the buffer and the live range equal the construction range, so any
     * accepted change makes this false until both match it again.
     */
    @Override
    public final boolean hasDefaultVisibleRange() {
        return defaultNonZeroRange.equals(visibleRangeBuffer) && defaultNonZeroRange.equals(visibleRange);
    }

    /**
     * A range is valid when it is an instance of getVisibleRangeType, is defined and has valid
     * min/max; zero width is still allowed here.
     */
    @Override
    public boolean isValidRange(IRange range) {
        return getVisibleRangeType().isInstance(range) && range.getIsDefined() && range.getIsMinMaxValid();
    }

    /**
     * Logs the failing range through the debug logger before returning false.
     */
    @Override
    public final boolean hasValidVisibleRange() {
        boolean isValid = isValidVisibleRange(visibleRange);
        if (!isValid) {
            IxveVioDebugLogger.instance().writeLine("Axis", "%s is not valid VisibleRange", Objects.toString(visibleRange));
        }

        return isValid;
    }

    /**
     * Adds the non-zero-width rule on top of isValidRange; the visible-range observer uses this
     * stricter check.
     */
    protected boolean isValidVisibleRange(IRange range) {
        return isValidRange(range) && !range.getIsZero();
    }

    @Override
    public final void invalidateElement() {
        invalidateElement(true);
    }

    /**
     * true asks the subclass to flush screen diffs as well; the redraw callback passes false.
     */
    public abstract void invalidateElement(boolean flushScreenDiffs);

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    /**
     * Compares the range width with both constraints as doubles. With minimal 1.0 and maximum
     * 100.0, a width of 50 passes, 0.5 fails the lower bound and 150 fails the upper one; a null
     * constraint skips its side.
     */
    protected boolean isZoomConstrainSatisfied(IRange<T> range) {
        return (minimalZoomConstrain == null ||
                toDouble(range.getDiff()) >= toDouble(minimalZoomConstrain))
                &&
                (maximumZoomConstrain == null ||
                        toDouble(range.getDiff()) <= toDouble(maximumZoomConstrain));
    }

    /**
     * The listener field is copied to a local so the null check and the call see the same
     * listener.
     */
    @Override
    public void onDataRangeChanged() {
        final DataRangeChangeListener listener = dataRangeChangeListener;
        if (listener != null) {
            listener.onDataRangeChanged(this);
        }
    }

    /**
     * Rebuilds the calculator before invalidating, since the coordinate mapping depends on the
     * visible range; the listener is told last and learns whether the change came from an
     * animation step.
     */
    protected void onVisibleRangeChanged(IRange oldVisibleRange, IRange newVisibleRange,
                                         boolean isAnimationIterationAction) {
        recreateCalculator();
        invalidateElement(true);

        final VisibleRangeChangeListener listener = visibleRangeChangeListener;
        if (listener != null) {
            listener.onVisibleRangeChanged(this, oldVisibleRange, newVisibleRange,
                    isAnimationIterationAction);
        }
    }

    /**
     * Invalidates fully on resume, whatever suspender is passed.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    /**
     * Public setters store through setStrongValue, while applyThemeProvider uses setWeakValue.
     */
    @Override
    public final void setAutoRange(AutoRange autoRange) {
        autoRangeProperty.setStrongValue(autoRange);
    }

    @Override
    public final void setAutoTicks(boolean autoTicks) {
        autoTicksProperty.setStrongValue(autoTicks);
    }

    @Override
    public final void setAxisBandsStyle(BrushStyle axisBandsStyle) {
        axisBandsStyleProperty.setStrongValue(axisBandsStyle);
    }

    /**
     * Objects.equals makes the comparison null-safe, so setting null twice invalidates only once.
     */
    @Override
    public final void setAxisId(String axisId) {
        if (Objects.equals(this.axisId, axisId)) {
            return;
        }

        this.axisId = axisId;

        invalidateElement(true);
    }

    @Override
    public final void setAxisTitle(CharSequence axisTitle) {
        axisTitleProperty.setStrongValue(axisTitle);
    }

    @Override
    public final void setCursorTextFormatting(String cursorTextFormatting) {
        this.cursorTextFormattingProperty.setStrongValue(cursorTextFormatting);
    }

    @Override
    public void setDataRangeChangeListener(DataRangeChangeListener dataRangeChangeListener) {
        this.dataRangeChangeListener = dataRangeChangeListener;
    }

    @Override
    public final void setDrawLabels(boolean drawLabels) {
        drawLabelsProperty.setStrongValue(drawLabels);
    }

    @Override
    public final void setDrawMajorBands(boolean drawMajorBands) {
        drawMajorBandsProperty.setStrongValue(drawMajorBands);
    }

    @Override
    public final void setDrawMajorGridLines(boolean drawMajorGridLines) {
        drawMajorGridLinesProperty.setStrongValue(drawMajorGridLines);
    }

    @Override
    public final void setDrawMajorTicks(boolean drawMajorTicks) {
        drawMajorTicksProperty.setStrongValue(drawMajorTicks);
    }

    @Override
    public final void setDrawMinorGridLines(boolean drawMinorGridLines) {
        drawMinorGridLinesProperty.setStrongValue(drawMinorGridLines);
    }

    @Override
    public final void setDrawMinorTicks(boolean drawMinorTicks) {
        drawMinorTicksProperty.setStrongValue(drawMinorTicks);
    }

    @Override
    public final void setFlipCoordinates(boolean flipCoordinates) {
        flipCoordinatesProperty.setStrongValue(flipCoordinates);
    }

    @Override
    public final void setGrowBy(IRange<Double> newGrowBy) {
        if (this.growBy == newGrowBy) {
            return;
        }

        this.growBy = newGrowBy;

        invalidateElement(true);
    }

    /**
     * Follows the same detach, store, attach, invalidate sequence as setVisibleRangeAnimator.
     */
    @Override
    public final void setLabelProvider(ILabelProvider labelProvider) {
        Guard.notNull(labelProvider, "LabelProvider should be not null");

        ILabelProvider oldValue = this.labelProvider;
        if (oldValue == labelProvider) {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);

        this.labelProvider = labelProvider;

        AttachableHelper.tryAttachTo(this, labelProvider);

        invalidateElement(true);
    }

    /**
     * The delta must be an instance of the axis value type from getType, not of the
     * zoom-constraint type.
     */
    @Override
    public final void setMajorDelta(Comparable majorDelta) {
        final Comparable delta = Guard.instanceOf(majorDelta,
                getType(), "Expected an instance of the %s type as Major Delta.");

        majorDeltaProperty.setStrongValue(delta);
    }

    @Override
    public final void setMajorGridLineStyle(PenStyle majorGridLineStyle) {
        majorGridLineStyleProperty.setStrongValue(majorGridLineStyle);
    }

    @Override
    public final void setMajorTickLineLength(float majorTickLineLength) {
        majorTickLineLengthProperty.setStrongValue(majorTickLineLength);
    }

    @Override
    public final void setMajorTickLineStyle(PenStyle majorTickLineStyle) {
        majorTickLineStyleProperty.setStrongValue(majorTickLineStyle);
    }

    @Override
    public final void setMaxAutoTicks(int maxAutoTicks) {
        maxAutoTicksProperty.setStrongValue(maxAutoTicks);
    }

    /**
     * Compared by identity, so an equal but distinct value still passes through Guard.instanceOf
     * and triggers invalidation. Unlike the deltas, the type check here uses getZoomConstrainType.
     */
    @Override
    public final void setMaximumZoomConstrain(Comparable maximumZoomConstrain) {
        if (this.maximumZoomConstrain == maximumZoomConstrain) {
            return;
        }

        this.maximumZoomConstrain = Guard.instanceOf(maximumZoomConstrain, getZoomConstrainType(),
                "Expected an instance of the %s type as MaximumZoomConstrain.");

        invalidateElement(true);
    }

    @Override
    public final void setMinimalZoomConstrain(Comparable minimalZoomConstrain) {
        if (this.minimalZoomConstrain == minimalZoomConstrain) {
            return;
        }

        this.minimalZoomConstrain = Guard.instanceOf(minimalZoomConstrain, getZoomConstrainType(),
                "Expected an instance of the %s type as MinimalZoomConstrain.");

        invalidateElement(true);
    }

    @Override
    public final void setMinorDelta(Comparable minorDelta) {
        final Comparable delta = Guard.instanceOf(minorDelta,
                getType(), "Expected an instance of the %s type as Minor Delta.");

        minorDeltaProperty.setStrongValue(delta);
    }

    @Override
    public final void setMinorGridLineStyle(PenStyle minorGridLineStyle) {
        minorGridLineStyleProperty.setStrongValue(minorGridLineStyle);
    }

    @Override
    public final void setMinorTickLineLength(float minorTickLineLength) {
        minorTickLineLengthProperty.setStrongValue(minorTickLineLength);
    }

    @Override
    public final void setMinorTickLineStyle(PenStyle minorTickLineStyle) {
        minorTickLineStyleProperty.setStrongValue(minorTickLineStyle);
    }

    @Override
    public final void setMinorsPerMajor(int minorsPerMajor) {
        minorsPerMajorProperty.setStrongValue(minorsPerMajor);
    }

    @Override
    public final void setTextFormatting(String textFormatting) {
        this.textFormattingProperty.setStrongValue(textFormatting);
    }

    @Override
    public final void setTickCoordinatesProvider(ITickCoordinatesProvider tickCoordinatesProvider) {
        Guard.notNull(tickCoordinatesProvider, "TickCoordinatesProvider should be not null");

        ITickCoordinatesProvider oldValue = this.tickCoordinatesProvider;
        if (oldValue == tickCoordinatesProvider) {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);

        this.tickCoordinatesProvider = tickCoordinatesProvider;

        AttachableHelper.tryAttachTo(this, tickCoordinatesProvider);

        invalidateElement(true);
    }

    @Override
    public final void setTickProvider(ITickProvider tickProvider) {
        Guard.notNull(tickProvider, "TickProvider should be not null");

        ITickProvider oldValue = this.tickProvider;
        if (oldValue == tickProvider) {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);

        this.tickProvider = tickProvider;

        AttachableHelper.tryAttachTo(this, tickProvider);

        invalidateElement(true);
    }

    /**
     * onVisibilityChanged runs after invalidation, so subclass hooks see the element already
     * invalidated.
     */
    @Override
    public final void setVisibility(int visibility) {
        if (this.visibility == visibility) {
            return;
        }

        this.visibility = visibility;

        invalidateElement(true);

        onVisibilityChanged(visibility);
    }

    /**
     * Replaces the range object itself, unlike setMinMax on the current range.
     */
    @Override
    public final void setVisibleRange(IRange newVisibleRange) {
        if (visibleRange == newVisibleRange) {
            return;
        }

        // The new value is type-checked against getVisibleRangeType before the old range is
        // touched.
        final IRange<T> newRange = Guard.instanceOfAndNotNull(newVisibleRange, getVisibleRangeType());
        final IRange<T> oldRange = visibleRange;

        // two lines below allows not to trigger event handlers when old value == new value
        oldRange.removeRangeChangeObserver(visibleRangeObserver);
        visibleRange = newRange;

        // Equal ranges skip validation and listeners. Otherwise the observer receives the old
        // bounds as its first pair, so a rejected new range is reset to the old bounds.
        if (!newRange.equals(oldRange)) {
            visibleRangeObserver.onRangeChanged(
                    oldRange.getMin(), oldRange.getMax(),
                    newRange.getMin(), newRange.getMax(),
                    0);
        }

        // The observer is attached only after the manual call, so changes made during that call,
        // such as a restore, do not re-trigger it.
        newRange.addRangeChangeObserver(visibleRangeObserver);
    }


    @Override
    public void setVisibleRangeChangeListener(VisibleRangeChangeListener visibleRangeChangeListener) {
        this.visibleRangeChangeListener = visibleRangeChangeListener;
    }

    /**
     * Moves the limit observer from the old limit to the new one and clips the visible range
     * straight away.
     */
    @Override
    public final void setVisibleRangeLimit(IRange newVisibleRangeLimit) {
        final IRange rangeLimit = visibleRangeLimit;
        if (rangeLimit == newVisibleRangeLimit) {
            return;
        }

        // Detached first so the old limit cannot clip the visible range after it is replaced.
        if (rangeLimit != null) {
            rangeLimit.removeRangeChangeObserver(visibleRangeLimitObserver);
        }

        Class<? extends IRange> type = getVisibleRangeType();
        final IRange range = Guard.as(newVisibleRangeLimit, type);
        // A null value clears the limit. If the new value is of the wrong type, the field keeps the
        // old limit, and the observer is then attached to that old limit again below.
        if (range != null || newVisibleRangeLimit == null) {
            visibleRangeLimit = range;
            tryApplyVisibleRangeLimitTo(visibleRange);
        }

        // Checks the field rather than the argument, so the observer follows whichever limit is
        // now stored.
        if (visibleRangeLimit != null) {
            visibleRangeLimit.addRangeChangeObserver(visibleRangeLimitObserver);
        }
    }

    /**
     * A change of mode reapplies the current limit at once; a null mode turns clipping off.
     */
    @Override
    public final void setVisibleRangeLimitMode(RangeClipMode mode) {
        if (visibleRangeLimitMode == mode) {
            return;
        }

        visibleRangeLimitMode = mode;
        tryApplyVisibleRangeLimitTo(visibleRange);
    }

    protected abstract Class<? extends IRange<T>> getVisibleRangeType();

    /**
     * Each call returns a new UpdateSuspender bound to this axis.
     */
    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    /**
     * In every caller here the argument is the live visible range, so clipping changes the axis's
     * range in place.
     */
    protected final void tryApplyVisibleRangeLimitTo(IRange<T> range) {
        Guard.notNull(range, "range");

        IRange<T> rangeLimit = visibleRangeLimit;
        RangeClipMode rangeClipMode = visibleRangeLimitMode;

        if (rangeLimit == null || rangeClipMode == null) {
            return;
        }

        // Clipping follows the mode, MinMax by default.
        range.clipTo(rangeLimit, rangeClipMode);
    }

    /**
     * Empty by default, so an invalid range is then rejected and restored to its previous bounds;
     * overrides should adjust the given range in place, because the observer re-checks that same
     * object.
     */
    protected void coerceVisibleRange(IRange<T> visibleRange) {
    }

    /**
     * Used for coordinate mapping and zoom-constraint checks; it must accept both T values and
     * zoom-constraint values.
     */
    protected abstract double toDouble(Comparable value);

    /**
     * Used by getDataValue to turn calculator output back into a value.
     */
    protected abstract Comparable fromDouble(double doubleValue);

    /**
     * Checked by the minor and major delta setters.
     */
    protected abstract Class<T> getType();

    protected void onVisibilityChanged(int visibility) {
    }

    /**
     * Called on every accepted visible-range change and when flipCoordinates changes.
     */
    protected abstract void recreateCalculator();
}

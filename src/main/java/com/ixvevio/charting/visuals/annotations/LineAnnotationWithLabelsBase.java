/*
 * Keeps a line annotation's labels in step with the annotation's own lifecycle. Labels added to or
 * removed from annotationLabels are attached to or detached from the service container through a
 * collection observer, but only while the annotation is attached; attachTo and detach do the same
 * for the whole collection. On each update the annotation's X1 (for an X axis) or Y1 is passed to
 * the used axis to get an AxisInfo, which the provider formats into the label value before every
 * label refreshes. Subclasses supply the axis and the meaning of Auto placement, and the nested
 * strategy positions labels after the line and routes touches on them.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisInfo;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public abstract class LineAnnotationWithLabelsBase extends LineAnnotation {

    /**
     * Forwards the old and new items of every change to onAnnotationLabelsChanged, so labels added
     * later get services without any further call.
     */
    private final ICollectionObserver labelsObserver = new ICollectionObserver() {
        @Override
        public void onCollectionChanged(final ObservableCollection sender, final CollectionChangedEventArgs args) {
            onAnnotationLabelsChanged(args.getOldItems(), args.getNewItems());
        }
    };

    /**
     * Starts with a DefaultFormattedValueProvider; if it is set to null, updateLabelValue stops
     * writing the label value.
     */
    protected final SmartProperty<IFormattedValueProvider> formattedLabelValueProviderProperty = new SmartProperty<IFormattedValueProvider>(new DefaultFormattedValueProvider());
    /**
     * updateLabelValue writes this through setWeakValue, while setLabelValue writes through
     * setStrongValue.
     */
    protected final SmartProperty<CharSequence> labelValueProperty = new SmartProperty<CharSequence>();

    /**
     * Cached between updates and reused only while it belongs to the axis getUsedAxis returns;
     * otherwise hitTest replaces it.
     */
    private AxisInfo axisInfo;

    public final AnnotationLabelCollection annotationLabels = new AnnotationLabelCollection();

    @SuppressWarnings("UnusedDeclaration")
    public final IFormattedValueProvider getFormattedLabelValueProvider() {
        return this.formattedLabelValueProviderProperty.getValue();
    }

    @SuppressWarnings("UnusedDeclaration")
    public final void setFormattedLabelValueProvider(final IFormattedValueProvider provider) {
        this.formattedLabelValueProviderProperty.setStrongValue(provider);
    }

    @SuppressWarnings({"UnusedDeclaration"})
    public final CharSequence getLabelValue() {
        return this.labelValueProperty.getValue();
    }

    public final void setLabelValue(final CharSequence value) {
        this.labelValueProperty.setStrongValue(value);
    }

    /**
     * Field initializers have run before registerServices, so annotationLabels and labelsObserver
     * both exist when the observer is added.
     */
    protected LineAnnotationWithLabelsBase(final Context context) {
        super(context);
        registerServices();
    }

    protected LineAnnotationWithLabelsBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        registerServices();
    }

    protected LineAnnotationWithLabelsBase(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        registerServices();
    }

    protected LineAnnotationWithLabelsBase(final Context context, final AttributeSet attrs, final int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerServices();
    }

    /**
     * Called by resolveLabelPlacement to turn Auto into a concrete placement.
     */
    protected abstract LabelPlacement resolveAutoPlacement();

    protected abstract IAxis getUsedAxis();

    private void showAnnotationLabels() {
        final int count = this.annotationLabels.size();
        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.makeVisible();
        }
    }

    /**
     * While detached, changes are ignored, because attachTo attaches the whole collection later.
     * Old items are detached before new ones are attached, so when the same list is passed as
     * both, each label is detached and then reattached with the current services.
     */
    private void onAnnotationLabelsChanged(final List oldItems, final List newItems) {
        if (!isAttached()) return;
        //noinspection unchecked
        detachLabels(oldItems);
        //noinspection unchecked
        attachLabels(newItems);
    }

    private void updateLabelValue() {
        final IAxis axis = this.getUsedAxis();

        // A null axis gives a null value, which skips the whole update and leaves the previous
        // label text in place.
        final Comparable labelValue = axis != null ? axis.isXAxis() ? this.getX1() : this.getY1() : null;

        final IFormattedValueProvider formattedLabelValueProvider = this.getFormattedLabelValueProvider();
        if (labelValue != null && formattedLabelValueProvider != null) {
            final AxisInfo axisInfo = this.axisInfo;
            // Same axis: the cached info is updated with the new value; different axis or no
            // cache: a fresh one is hit-tested, and the formatter below always reads the field,
            // not the local.
            if (axisInfo != null && axisInfo.getAxis() == axis) {
                axisInfo.update(labelValue);
            } else {
                this.axisInfo = axis.hitTest(labelValue);
            }

            this.labelValueProperty.setWeakValue(formattedLabelValueProvider.formatValue(this.axisInfo));
        }
    }

    @Override
    protected void update(final ICoordinateCalculator xCoordCalc, final ICoordinateCalculator yCoordCalc) {
        // The coordinates are updated first, then the label value, then each label, so every
        // updateLabel call in this pass runs after the label value has been set.
        super.update(xCoordCalc, yCoordCalc);

        updateLabelValue();

        final int count = this.annotationLabels.size();
        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.updateLabel();
        }
    }

    private void registerServices() {
        this.annotationLabels.addObserver(this.labelsObserver);
    }

    private void attachLabels(final List labels) {
        // Uses the annotation's own container, so callers must have set the services first, as
        // attachTo does by calling super before this.
        final IServiceContainer services = this.getServices();
        //noinspection unchecked
        final int count = labels.size();
        for (int i = 0; i < count; i++) {
            //noinspection unchecked
            final AnnotationLabel annotationLabel = (AnnotationLabel) labels.get(i);
            annotationLabel.attachTo(services);
        }
    }

    //noinspection unchecked
    private void detachLabels(final List labels) {
        final int count = labels.size();
        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = (AnnotationLabel) labels.get(i);
            annotationLabel.detach();
        }
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        // super runs first so getServices returns the new container when the labels are attached.
        super.attachTo(services);
        this.attachLabels(this.annotationLabels);
    }

    @Override
    public void detach() {
        // Reverse of attachTo: labels leave before the annotation drops its services.
        detachLabels(this.annotationLabels);
        super.detach();
    }

    @Override
    protected void onYAxisIdChanged() {
        super.onYAxisIdChanged();
        // Passing the collection as both old and new detaches and reattaches every label so it
        // picks up the new axis; nothing happens while detached.
        this.onAnnotationLabelsChanged(this.annotationLabels, this.annotationLabels);
    }

    @Override
    protected void onXAxisIdChanged() {
        super.onXAxisIdChanged();
        this.onAnnotationLabelsChanged(this.annotationLabels, this.annotationLabels);
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // The theme reaches the line first, then each label in collection order.
        for (int i = 0; i < this.annotationLabels.size(); i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.applyThemeProvider(themeProvider);
        }
    }

    @Override
    protected void onStrokeChanged(final PenStyle value) {
        super.onStrokeChanged(value);
        // Labels restyle after super has handled the new pen.
        for (int i = 0; i < this.annotationLabels.size(); i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.updateLabelStyle();
        }
    }

    @Override
    public void makeInvisible() {
        super.makeInvisible();
        hideAnnotationLabels();
    }

    @Override
    public void makeVisible() {
        super.makeVisible();
        showAnnotationLabels();
    }

    private void hideAnnotationLabels() {
        final int count = this.annotationLabels.size();
        for (int i = 0; i < count; i++) {
            final AnnotationLabel annotationLabel = this.annotationLabels.get(i);
            annotationLabel.makeInvisible();
        }
    }

    /**
     * Only Auto is delegated to the subclass; every other placement is returned unchanged.
     */
    final LabelPlacement resolveLabelPlacement(final LabelPlacement labelPlacement) {
        return labelPlacement == LabelPlacement.Auto ? resolveAutoPlacement() : labelPlacement;
    }

    /**
     * Axis placement puts the label on the used axis's modifier surface; any other placement uses
     * the parent's underlay surface when the annotation is BelowChart and the overlay surface
     * otherwise.
     */
    final IAnnotationSurface getLabelSurface(final LabelPlacement labelPlacement) {
        final LabelPlacement actualLabelPlacement = resolveLabelPlacement(labelPlacement);
        if (actualLabelPlacement == LabelPlacement.Axis) {
            return getUsedAxis().getAxisModifierSurface();
        }

        final IIxveVioSurface ixveVioSurface = getParentSurface();
        return getAnnotationSurface() == AnnotationSurfaceEnum.BelowChart
                ? ixveVioSurface.getAnnotationUnderlaySurface()
                : ixveVioSurface.getAnnotationOverlaySurface();
    }

    /**
     * Adds label handling to the Cartesian placement strategy: labels are laid out after the line,
     * and touch hits fall through from the line to its labels.
     */
    protected abstract static class CartesianAnnotationWithLabelsPlacementStrategyBase<T extends LineAnnotationWithLabelsBase> extends
            CartesianAnnotationPlacementStrategy<T> {

        protected CartesianAnnotationWithLabelsPlacementStrategyBase(final T annotation, final boolean verticalLine) {
            super(annotation, verticalLine);
        }

        @Override
        public void placeAnnotation(final AnnotationCoordinates annotationCoordinates, final CanvasLayout.LayoutParams defaultLayoutParams) {
            // The line is placed before its labels, and each label's placement is resolved here,
            // so placeAnnotationLabel never receives Auto.
            super.placeAnnotation(annotationCoordinates, defaultLayoutParams);

            final T annotation = this.annotation;
            final AnnotationLabelCollection annotationLabels = annotation.annotationLabels;
            final int count = annotationLabels.size();
            for (int i = 0; i < count; i++) {
                final AnnotationLabel annotationLabel = annotationLabels.get(i);
                placeAnnotationLabel(annotationCoordinates, annotationLabel.defaultLayoutParams,
                        annotation.resolveLabelPlacement(annotationLabel.getLabelPlacement()));
            }
        }

        protected abstract void placeAnnotationLabel(final AnnotationCoordinates annotationCoordinates, final CanvasLayout.LayoutParams annotationLabelLayoutParams,
                                                     final LabelPlacement labelPlacement);

        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(final float x, final float y, final IAdornerLayer adornerLayer) {
            // Actions for the line itself win; labels are then tested in collection order and the
            // first one containing the point decides, with null when none does.
            final IAnnotationAdornerAction superSelectAdornerActionForPoint = super.selectAdornerActionForPoint(x, y, adornerLayer);
            if (superSelectAdornerActionForPoint != null) {
                return superSelectAdornerActionForPoint;
            }

            final T annotation = this.annotation;
            final AnnotationLabelCollection annotationLabels = annotation.annotationLabels;
            final int count = annotationLabels.size();
            for (int i = 0; i < count; i++) {
                final AnnotationLabel annotationLabel = annotationLabels.get(i);
                if (ViewUtil.isPointWithinBounds(annotationLabel, x, y, adornerLayer)) {
                    return createAdornerActionForAnnotationLabel(annotationLabel);
                }
            }

            return null;
        }

        protected abstract IAnnotationAdornerAction createAdornerActionForAnnotationLabel(final AnnotationLabel annotationLabel);
    }
}

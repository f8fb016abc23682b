/*
 * Text label view owned by a line annotation that has labels. On attach it looks up the parent
 * annotation through the service container, applies a style and adds itself to the surface chosen
 * by its placement. Changing the placement moves it between surfaces while attached. The style
 * comes from one of two actions depending on whether the parent resolves the placement to Axis,
 * and both defaults derive colours from the annotation's stroke. updateLabel pulls the displayed
 * text from the parent.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.PaintDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.ColorUtil;

public class AnnotationLabel extends TextLabelContainer {
    /**
     * Default inline style: no background, with text coloured like the annotation's stroke.
     */
    public static final Action1<AnnotationLabel> DEFAULT_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(final AnnotationLabel labelView) {
            applyStyle(labelView);
        }

        private void applyStyle(final AnnotationLabel labelView) {
            labelView.setBackground(null);
            applyFontColor(labelView, getStrokeColor(labelView));
        }
    };

    /**
     * Default axis style: a rounded background filled with the stroke colour and text in the
     * inverted colour so it stays readable on that fill.
     */
    public static final Action1<AnnotationLabel> DEFAULT_AXIS_LABEL_STYLE_ACTION = new Action1<AnnotationLabel>() {
        @Override
        public void execute(final AnnotationLabel labelView) {
            applyStyle(labelView);
        }

        private void applyStyle(final AnnotationLabel labelView) {
            final int strokeColor = getStrokeColor(labelView);

            // The corner radius is 2dp converted to pixels, e.g. 3 px at density 1.5.
            final int padding = Math.round(TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 2, labelView.getContext().getResources().getDisplayMetrics()));

            final PaintDrawable background = new PaintDrawable(strokeColor);
            background.setCornerRadius(padding);
            labelView.setBackground(background);

            applyFontColor(labelView, ColorUtil.getInvertedColor(strokeColor));
        }
    };

    final CanvasLayout.LayoutParams defaultLayoutParams = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    /**
     * On a change while attached, the label moves from the old placement's surface to the new one,
     * is restyled and the parent is refreshed; before attachment only the value is stored. The
     * default is Auto.
     */
    protected final SmartProperty<LabelPlacement> labelPlacementSmartProperty =
            new ObservableSmartProperty<LabelPlacement>(
                    new ObservableSmartProperty.IPropertyChangeListener<LabelPlacement>() {
                        @Override
                        public void onPropertyChanged(final LabelPlacement oldValue, final LabelPlacement newValue) {
                            if (!isAttached()) return;

                            parentAnnotation.getLabelSurface(oldValue).safeRemove(AnnotationLabel.this);
                            parentAnnotation.getLabelSurface(newValue).safeAdd(AnnotationLabel.this);
                            AnnotationLabel.this.updateLabelStyle();
                            parentAnnotation.refresh();
                        }
                    }, LabelPlacement.Auto);

    public final LabelPlacement getLabelPlacement() {
        return labelPlacementSmartProperty.getValue();
    }

    public final void setLabelPlacement(final LabelPlacement labelPlacement) {
        labelPlacementSmartProperty.setStrongValue(labelPlacement);
    }

    /**
     * Shared by both style properties, so replacing either action re-runs updateLabelStyle.
     */
    private final IPropertyChangeListener styleChangeListener = new IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged() {
            updateLabelStyle();
        }
    };

    protected final SmartProperty<Action1<AnnotationLabel>> labelStyleProperty =
            new NotifiableSmartProperty<Action1<AnnotationLabel>>(styleChangeListener, DEFAULT_LABEL_STYLE_ACTION);

    public final Action1<AnnotationLabel> getLabelStyle() {
        return labelStyleProperty.getValue();
    }

    public final void setLabelStyle(final Action1<AnnotationLabel> value) {
        labelStyleProperty.setStrongValue(value);
    }

    protected final SmartProperty<Action1<AnnotationLabel>> axisLabelStyleProperty =
            new NotifiableSmartProperty<Action1<AnnotationLabel>>(styleChangeListener, DEFAULT_AXIS_LABEL_STYLE_ACTION);

    public final Action1<AnnotationLabel> getAxisLabelStyle() {
        return axisLabelStyleProperty.getValue();
    }

    public final void setAxisLabelStyle(final Action1<AnnotationLabel> value) {
        axisLabelStyleProperty.setStrongValue(value);
    }

    /**
     * Does nothing while detached; otherwise the parent resolves the placement (e.g. Auto) and
     * Axis picks the axis style, anything else the normal style.
     */
    final void updateLabelStyle() {
        if(parentAnnotation == null)
            return;

        final LabelPlacement resolvedPlacement = parentAnnotation.resolveLabelPlacement(getLabelPlacement());

        if (resolvedPlacement == LabelPlacement.Axis) {
            getAxisLabelStyle().execute(this);
        } else {
            getLabelStyle().execute(this);
        }
    }

    private static int getStrokeColor(final AnnotationLabel labelView) {
        PenStyle stroke = labelView.parentAnnotation.getStroke();
        // Falls back to black when the annotation has no stroke; needs parentAnnotation set, which
        // updateLabelStyle ensures.
        return stroke != null ? stroke.getColor() : Color.BLACK;
    }

    private static void applyFontColor(final AnnotationLabel labelView, final int color) {
        FontStyle fontStyle = labelView.getFontStyle();
        // Rebuilds the font style with the same typeface, size and anti-aliasing, replacing only
        // the colour.
        labelView.fontStyleProperty.setWeakValue(new FontStyle(
                fontStyle.typeface, fontStyle.textSize, color, fontStyle.antiAliasing));
    }

    /**
     * Set in attachTo and cleared in detach; styling, surface lookup and text updates depend on it
     * being non-null.
     */
    protected LineAnnotationWithLabelsBase parentAnnotation;

    public AnnotationLabel(final Context context) {
        super(context);
        setLayoutParams(defaultLayoutParams);

        int padding = Math.round(TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics()));

        setPadding(padding, padding, padding, padding);
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);
        // The IAnnotation service from the container is checked as a LineAnnotationWithLabelsBase
        // before being stored.
        parentAnnotation = Guard.instanceOf(parentServices.getService(IAnnotation.class), LineAnnotationWithLabelsBase.class);

        // Style is applied before the label is added to its surface.
        updateLabelStyle();

        getSurface().safeAdd(this);
    }

    private IAnnotationSurface getSurface() {
        return parentAnnotation.getLabelSurface(getLabelPlacement());
    }

    @Override
    public void detach() {
        // The surface is looked up through parentAnnotation, so removal must happen before it is
        // cleared.
        getSurface().safeRemove(this);
        parentAnnotation = null;
        super.detach();
    }

    protected void updateLabel() {
        if (parentAnnotation != null) {
            // Does nothing while detached.
            textProperty.setWeakValue(parentAnnotation.getLabelValue());
        }
    }
}

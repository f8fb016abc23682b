/*
 * Gives an anchor-point annotation editable text held in a TextLabelContainer child view, which
 * each constructor creates and adds. Text, gravity, rotation, font and editability accessors
 * delegate to that container, and selection, theme and attach events reach it after the
 * annotation's own handling, while detach reaches it first. Only when the text is editable and the
 * annotation selected is touch interception left to the superclass; in that mode the nested
 * strategy also returns no action for hits on the annotation body.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.FontStyle;

public abstract class TextAnnotationBase extends AnchorPointAnnotation {
    private TextLabelContainer labelContainer;

    protected TextAnnotationBase(final Context context) {
        super(context);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        addLabelContainer(context);
    }

    protected TextAnnotationBase(final Context context, final AttributeSet attrs, final int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        addLabelContainer(context);
    }

    /**
     * Every constructor calls this, so the delegating accessors below have a container once
     * construction finishes.
     */
    private void addLabelContainer(final Context context) {
        this.labelContainer = new TextLabelContainer(context);
        this.addView(labelContainer);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final boolean getCanEditText() {
        return labelContainer.getCanEditText();
    }

    @SuppressWarnings("UnusedDeclaration")
    public final void setCanEditText(final boolean newEditable) {
        labelContainer.setCanEditText(newEditable);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final CharSequence getText() {
        return labelContainer.getText();
    }

    @SuppressWarnings("UnusedDeclaration")
    public final void setText(final CharSequence text) {
        labelContainer.setText(text);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final int getTextGravity() {
        return labelContainer.getTextGravity();
    }

    public final void setTextGravity(final int newTextGravity) {
        labelContainer.setTextGravity(newTextGravity);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final void setRotationAngle(final float rotationAngle) {
        labelContainer.setRotationAngle(rotationAngle);
    }

    @SuppressWarnings("UnusedDeclaration")
    public final float getRotationAngle() {
        return labelContainer.getRotationAngle();
    }

    @SuppressWarnings("UnusedDeclaration")
    public final FontStyle getFontStyle() {
        return labelContainer.getFontStyle();
    }

    public final void setFontStyle(final FontStyle fontStyle) {
        labelContainer.setFontStyle(fontStyle);
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        // Intercepts whenever the text is not editable or the annotation is not selected; only
        // editable and selected leaves the choice to super.onInterceptTouchEvent.
        return !getCanEditText() || !isSelected() || super.onInterceptTouchEvent(ev);
    }

    @Override
    public void onAnnotationSelected() {
        super.onAnnotationSelected();
        labelContainer.onAnnotationSelected();
    }

    @Override
    public void onAnnotationUnselected() {
        super.onAnnotationUnselected();
        labelContainer.onAnnotationUnselected();
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        labelContainer.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer services) {
        super.attachTo(services);
        // super.attachTo runs first so getServices returns the new container when it is handed on.
        labelContainer.attachTo(getServices());
    }

    @Override
    public void detach() {
        // Reverse of attachTo: the container detaches before the annotation.
        labelContainer.detach();
        super.detach();
    }

    protected abstract static class CartesianTextAnnotationPlacementStrategyBase<T extends TextAnnotationBase> extends
            CartesianAnchorPointAnnotationPlacementStrategyBase<T> {

        protected CartesianTextAnnotationPlacementStrategyBase(final T annotation, final boolean isHorizontal) {
            super(annotation, isHorizontal);
        }

        @Override
        protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
            // Returns null for body hits while text is editable, otherwise the base strategy's
            // action.
            return annotation.getCanEditText() ? null : super.createAdornerActionForAnnotationHit();
        }
    }
}

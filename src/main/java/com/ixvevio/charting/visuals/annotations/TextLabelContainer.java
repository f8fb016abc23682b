/*
 * The text and font live in smart properties whose change listeners push each new value into the
 * inner EditText. setText and setFontStyle store strong values, while applyThemeProvider stores
 * only a weak font value. setCanEditText switches editing on or off, focus follows annotation
 * selection, and on unselection the typed text is written back as the strong text value. Attaching
 * only records the service container.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.FontStyle;

/**
 * Holds the text of a text annotation or line label in a text field that can be edited while its
 * annotation is selected; the text and font are weak/strong properties so themes and parents fill
 * in only what was not set explicitly.
 */
public class TextLabelContainer extends FrameLayout implements IAttachable {
    /**
     * The single child, which both shows and edits the text; getText reads it directly, so it
     * returns typed text even before unselection stores it in textProperty.
     */
    private final EditText textView;
    private boolean canEditText;
    private IServiceContainer services;

    /**
     * Its listener copies each reported new value into the field; the property starts as empty
     * text.
     */
    protected final SmartProperty<CharSequence> textProperty = new ObservableSmartProperty<CharSequence>(
            new ObservableSmartProperty.IPropertyChangeListener<CharSequence>() {
                @Override
                public void onPropertyChanged(CharSequence oldValue, CharSequence newValue) {
                    textView.setText(newValue);
                }
            }, "");

    /**
     * Each reported change restyles the field through applyFontStyle; the property starts with the
     * default font style.
     */
    protected final SmartProperty<FontStyle> fontStyleProperty = new ObservableSmartProperty<FontStyle>(
            new ObservableSmartProperty.IPropertyChangeListener<FontStyle>() {
                @Override
                public void onPropertyChanged(FontStyle oldValue, FontStyle newValue) {
                    applyFontStyle(newValue);
                }
            }, FontStyle.DEFAULT_FONT_STYLE);

    public TextLabelContainer(Context context) {
        super(context);
        textView = new EditText(context);
        textView.setBackground(null);
        textView.setPadding(0, 0, 0, 0);
        textView.setGravity(Gravity.START | Gravity.TOP);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // The label starts read-only, and the default font is applied directly so the field is
        // styled before any property change.
        setCanEditText(false);
        applyFontStyle(FontStyle.DEFAULT_FONT_STYLE);
    }

    private void applyFontStyle(FontStyle fontStyle) {
        textView.setTextColor(fontStyle.textColor);
        // The size unit is pixels, not scaled sp, so fontStyle.textSize is taken as a pixel value.
        textView.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, fontStyle.textSize);
        textView.setTypeface(fontStyle.typeface);
        // Anti-aliasing is set on the field's paint.
        textView.getPaint().setAntiAlias(fontStyle.antiAliasing);
    }

    public final CharSequence getText() {
        return textView.getText();
    }

    /**
     * A strong value, so the text is not replaced by later weak values.
     */
    public final void setText(CharSequence text) {
        textProperty.setStrongValue(text);
    }

    public final int getTextGravity() {
        return textView.getGravity();
    }

    public final void setTextGravity(int gravity) {
        textView.setGravity(gravity);
    }

    public final float getRotationAngle() {
        return textView.getRotation();
    }

    public final void setRotationAngle(float rotationAngle) {
        textView.setRotation(rotationAngle);
    }

    public final FontStyle getFontStyle() {
        return fontStyleProperty.getValue();
    }

    public final void setFontStyle(FontStyle fontStyle) {
        fontStyleProperty.setStrongValue(fontStyle);
    }

    public final boolean getCanEditText() {
        return canEditText;
    }

    /**
     * An editable label takes focus and shows the keyboard only while its annotation is selected.
     */
    public final void setCanEditText(boolean canEditText) {
        this.canEditText = canEditText;
        // Focus and the cursor follow the flag; the field is kept enabled in both cases.
        textView.setFocusable(canEditText);
        textView.setFocusableInTouchMode(canEditText);
        textView.setCursorVisible(canEditText);
        textView.setEnabled(true);
        // Switching editing off also drops any focus the field holds.
        if (!canEditText) textView.clearFocus();
    }

    public void onAnnotationSelected() {
        // A read-only label never takes focus when its annotation is selected.
        if (canEditText) textView.requestFocus();
    }

    public void onAnnotationUnselected() {
        // Text is stored only if the field had focus, meaning it was being edited; focus is
        // cleared before the text is read.
        if (textView.hasFocus()) {
            textView.clearFocus();
            final CharSequence edited = textView.getText();
            // A read-only field is unfocused but can still hold focus here, so the flag is checked
            // again before the text is stored.
            if (canEditText) textProperty.setStrongValue(edited);
        }
    }

    public void makeVisible() {
        setVisibility(VISIBLE);
    }

    public void makeInvisible() {
        setVisibility(INVISIBLE);
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The theme's font is only a weak value, so a font set through setFontStyle keeps
        // precedence.
        fontStyleProperty.setWeakValue(themeProvider.getDefaultLabelTextStyle());
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public void detach() {
        this.services = null;
    }

    @Override
    public boolean isAttached() {
        // True between attachTo with a non-null container and detach.
        return services != null;
    }
}

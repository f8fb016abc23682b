/*
 * create measures the text's unwrapped width with a copy of the given paint and lays the text out
 * in a StaticLayout of that width. It keeps the style, so the margins and gravity are read from it
 * on each call. getWidth and getHeight add the margins to the text size.
 */
package com.ixvevio.charting.visuals.axes;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import java.util.ArrayList;

/**
 * One measured tick label: its text laid out with the tick label paint plus the style's margins.
 */
final class AxisTickLabel {
    private StaticLayout layout;
    private AxisTickLabelStyle style;
    private float textWidth;
    private float textHeight;

    private AxisTickLabel() {
    }

    static AxisTickLabel create(CharSequence text, TextPaint paint, AxisTickLabelStyle style) {
        final AxisTickLabel label = new AxisTickLabel();
        // The layout keeps the paint it is given, so a copy stops later changes to the shared
        // paint from altering this label.
        final TextPaint copy = new TextPaint(paint);
        final int width = (int) Math.ceil(Layout.getDesiredWidth(text, copy));
        // The width is raised to at least 1 px, and a missing style alignment falls back to
        // ALIGN_NORMAL.
        label.layout = StaticLayout.Builder.obtain(text, 0, text.length(), copy, Math.max(width, 1)).setAlignment(style.textAlignment != null ? style.textAlignment : Layout.Alignment.ALIGN_NORMAL).build();
        label.style = style;
        label.textWidth = width;
        label.textHeight = label.layout.getHeight();
        return label;
    }

    static void disposeAll(ArrayList<AxisTickLabel> labels) {
        // This only empties the list; the labels hold nothing else to release.
        labels.clear();
    }

    StaticLayout getDrawable() {
        return layout;
    }

    int getGravity() {
        return style.gravity;
    }

    float getTextWidth() {
        return textWidth;
    }

    float getTextHeight() {
        return textHeight;
    }

    int getLeftMargin() {
        return style.leftMargin;
    }

    int getTopMargin() {
        return style.topMargin;
    }

    int getRightMargin() {
        return style.rightMargin;
    }

    int getBottomMargin() {
        return style.bottomMargin;
    }

    float getWidth() {
        // For example, 40 px of text with margins 2 and 3 gives 45.
        return textWidth + getLeftMargin() + getRightMargin();
    }

    float getHeight() {
        return textHeight + getTopMargin() + getBottomMargin();
    }
}

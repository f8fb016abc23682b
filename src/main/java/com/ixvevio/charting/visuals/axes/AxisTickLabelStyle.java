/*
 * Immutable value describing how an axis tick label sits in its slot: gravity, text alignment and
 * four margins. `equals` and `hashCode` cover all six fields, so two styles with the same settings
 * compare equal.
 */
package com.ixvevio.charting.visuals.axes;

import android.text.Layout;

import java.util.Objects;

public final class AxisTickLabelStyle {
    public final int gravity;
    public final Layout.Alignment textAlignment;
    public final int leftMargin;
    public final int topMargin;
    public final int rightMargin;
    public final int bottomMargin;

    public AxisTickLabelStyle(int gravity, Layout.Alignment textAlignment, int leftMargin,
        int topMargin, int rightMargin, int bottomMargin) {
        this.gravity = gravity;
        this.textAlignment = textAlignment;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }

    /**
     * Uses `ALIGN_NORMAL` as the text alignment.
     */
    public AxisTickLabelStyle(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this(gravity, Layout.Alignment.ALIGN_NORMAL, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact same class. The class is final, so this amounts to a type check.
        if (o == null || getClass() != o.getClass()) return false;
        AxisTickLabelStyle stub = (AxisTickLabelStyle) o;
        return gravity == stub.gravity &&
            leftMargin == stub.leftMargin &&
            topMargin == stub.topMargin &&
            rightMargin == stub.rightMargin &&
            bottomMargin == stub.bottomMargin &&
            textAlignment == stub.textAlignment;
    }

    @Override
    public int hashCode() {
        // Hashes the same six fields that `equals` compares, keeping the two consistent.
        return Objects.hash(gravity, textAlignment, leftMargin, topMargin, rightMargin, bottomMargin);
    }
}

/*
 * A pen whose color and visibility come from a linear gradient brush style, while thickness,
 * antialiasing and dashes stay in PenStyle.
 */
package com.ixvevio.drawing.common;

public class LinearGradientPenStyle extends PenStyle {
    public final LinearGradientBrushStyle gradientStyle;

    public LinearGradientPenStyle(LinearGradientBrushStyle gradientStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.gradientStyle = gradientStyle;
    }

    @Override
    public boolean isVisible() {
        // Visible only when both the base pen and the gradient are visible.
        return super.isVisible() && gradientStyle.isVisible();
    }

    @Override
    public int getColor() {
        return gradientStyle.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must be equal, no subclass instance or other pen style equals this one,
        // even when the base fields match.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return gradientStyle.equals(((LinearGradientPenStyle) o).gradientStyle);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the gradient's hash using 31, over the same fields that
        // equals compares.
        return 31 * super.hashCode() + gradientStyle.hashCode();
    }
}

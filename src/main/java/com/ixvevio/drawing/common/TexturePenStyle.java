/*
 * A pen whose color and visibility come from a texture brush style, while thickness, antialiasing
 * and dashes stay in PenStyle.
 */
package com.ixvevio.drawing.common;

public class TexturePenStyle extends PenStyle {
    public final TextureBrushStyle textureBrushStyle;

    public TexturePenStyle(TextureBrushStyle textureBrushStyle, boolean antiAliasing, float thickness, float[] strokeDashArray) {
        super(antiAliasing, thickness, strokeDashArray);
        this.textureBrushStyle = textureBrushStyle;
    }

    @Override
    public boolean isVisible() {
        // Visible only when both the base pen and the texture brush are visible.
        return super.isVisible() && textureBrushStyle.isVisible();
    }

    @Override
    public int getColor() {
        return textureBrushStyle.getColor();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because getClass must be equal, no subclass instance or other pen style equals this one,
        // even when the base fields match.
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;
        return textureBrushStyle.equals(((TexturePenStyle) o).textureBrushStyle);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the texture brush's hash using 31, over the same fields that
        // equals compares.
        return 31 * super.hashCode() + textureBrushStyle.hashCode();
    }
}

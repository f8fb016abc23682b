/*
 * A pen style with one ARGB color, added on top of the base pen's antialiasing, thickness and dash
 * settings.
 */
package com.ixvevio.drawing.common;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidPenStyle extends PenStyle {

    /**
     * Opaque black, no antialiasing, thickness 1 and no dash pattern.
     */
    public static final SolidPenStyle DEFAULT_PEN_STYLE = new SolidPenStyle(0xFF000000, false, 1f, null);

    public final int color;

    public SolidPenStyle(int color, boolean antiAliasing, float thickness, float[] dashes) {
        super(antiAliasing, thickness, dashes);
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // Hidden when the base style is hidden or the color's alpha is zero.
        return super.isVisible() && ColorUtil.alpha(color) > 0;
    }

    @Override
    public int getColor() {
        return color;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        if (!super.equals(o)) return false;

        SolidPenStyle that = (SolidPenStyle) o;

        return color == that.color;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Mixes the color into the base hash with the usual 31 multiplier, so it stays consistent
        // with equals, which compares both the base fields and the color.
        result = 31 * result + color;
        return result;
    }
}

/*
 * Named colour constants and int helpers that pack, unpack and adjust colours in 0xAARRGGBB
 * layout. Alpha sits in the top byte and blue in the lowest. The opacity and contrast helpers are
 * built on the alpha/red/green/blue extractors below.
 */
package com.ixvevio.drawing.utility;

public class ColorUtil
{
    public ColorUtil() {
    }

    /**
     * Alpha 0, unlike every other constant here, which has alpha 0xff. Aqua and Cyan hold the same
     * value.
     */
    public static final int Transparent = 0x00000000;
    public static final int Aqua = 0xff00FFFF;
    public static final int Beige = 0xffF5F5DC;
    public static final int Black = 0xff000000;
    public static final int Blue = 0xff0000FF;
    public static final int Brown = 0xffA52A2A;
    public static final int BurlyWood = 0xffDEB887;
    public static final int CadetBlue = 0xff5F9EA0;
    public static final int Chartreuse = 0xff7FFF00;
    public static final int CornflowerBlue = 0xff6495ED;
    public static final int Crimson = 0xffDC143C;
    public static final int Cyan = 0xff00FFFF;
    public static final int DarkBlue = 0xff00008B;
    public static final int DarkGreen = 0xff006400;
    public static final int DarkKhaki = 0xffBDB76B;
    public static final int DarkOliveGreen = 0xff556B2F;
    public static final int DarkOrange = 0xffFF8C00;
    public static final int DarkRed = 0xff8B0000;
    public static final int DarkSalmon = 0xffE9967A;
    public static final int DarkSkyBlue = 0xff8CBED6;
    public static final int DarkViolet = 0xff9400D3;
    public static final int DodgerBlue = 0xff1E90FF;
    public static final int Firebrick = 0xffB22222;
    public static final int ForestGreen = 0xff014421;
    public static final int Gold = 0xffFFD700;
    public static final int Green = 0xff008000;
    public static final int GreenYellow = 0xffADFF2F;
    public static final int Grey = 0xff808080;
    public static final int IndianRed = 0xffCD5C5C;
    public static final int Lavender = 0xffE6E6FA;
    public static final int LightBlue = 0xffADD8E6;
    public static final int LightSteelBlue = 0xffB0C4DE;
    public static final int Lime = 0xff00FF00;
    public static final int LimeGreen = 0xff32CD32;
    public static final int Magenta = 0xffFF00FF;
    public static final int Maroon = 0xff800000;
    public static final int MediumVioletRed = 0xffC71585;
    public static final int Navy = 0xff000080;
    public static final int Olive = 0xff808000;
    public static final int Orange = 0xffFFA500;
    public static final int PaleVioletRed = 0xffDB7093;
    public static final int Purple = 0xff800080;
    public static final int Red = 0xffFF0000;
    public static final int SaddleBrown = 0xff8B4513;
    public static final int SteelBlue = 0xff4682B4;
    public static final int Teal = 0xff008080;
    public static final int Tomato = 0xffFF6347;
    public static final int Wheat = 0xffF5DEB3;
    public static final int White = 0xffFFFFFF;
    public static final int Yellow = 0xffFFFF00;

    /**
     * Components are shifted but not masked, so each must be in 0..255 or its bits spill into the
     * neighbouring channel. For example, argb(255, 0x10, 0x20, 0x30) gives 0xFF102030.
     */
    public static int argb(final int a, final int r, final int g, final int b) {
        return a << 24 | r << 16 | g << 8 | b;
    }

    /**
     * Picks black or white text for a background by weighted luminance, ignoring alpha. For pure
     * yellow, 255*0.299 + 255*0.587 ≈ 225.9, which is above 128, so Black. For pure blue,
     * 255*0.114 ≈ 29.1, so White.
     */
    public static int getInvertedColor(int argb) {
        return red(argb) * 0.299f + green(argb) * 0.587f + blue(argb) * 0.114f > 128 ? Black : White;
    }

    /**
     * True for any alpha below 255, so partly transparent colours count as transparent too.
     */
    public static boolean isTransparent(int argb) {
        return alpha(argb) < 255;
    }

    public static int rgb(final int r, final int g, final int b) {
        return argb(255, r, g, b);
    }

    public static int argb(final int a, final int r, final int g, final int b, final float opacity) {
        final int color = argb(a, r, g, b);
        return argb(color, opacity);
    }

    /**
     * Scales the existing alpha by opacity and keeps RGB. For 0xFF112233 at 0.5, 255*0.5 = 127.5
     * truncates to 127, giving 0x7F112233. Opacity is expected in 0..1 so the new alpha still fits
     * in one byte.
     */
    public static int argb(final int color, final float opacity) {
        final int alphaFromOpacity = (int) (alpha(color) * opacity);
        return (color & 0x00FFFFFF) | (alphaFromOpacity << 24);
    }

    /**
     * The signed shift copies the sign bit for opaque colours: 0xFF000000 >> 24 is -1. The 0xFF
     * mask turns that back into 255.
     */
    public static int alpha(final int argb) {
        return (argb >> 24) & 0xFF;
    }

    public static int blue(final int argb) {
        return argb & 0xFF;
    }

    /**
     * Truncates rather than rounds, so 0.5 gives 127.
     */
    public static int getAlphaFromOpacity(final float opacity) {
        return (int) (opacity * 255);
    }

    public static int green(final int argb) {
        return (argb >> 8) & 0xFF;
    }

    public static int red(final int argb) {
        return (argb >> 16) & 0xFF;
    }
}

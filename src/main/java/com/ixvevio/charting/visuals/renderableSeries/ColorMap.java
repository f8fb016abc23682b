/*
 * Holds a gradient of colors at fractional stop positions and maps numeric values onto it in two
 * ways. lerpColorForValue interpolates each ARGB channel between the two stops around one value.
 * lerpColorsForValues fills a whole buffer from a 256-entry lookup table. The constructor builds
 * that table once by painting the gradient into a one-pixel-high bitmap and reading its pixels
 * back. The colors and stops arrays must have the same length, and stops are read as ascending
 * positions.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.drawing.utility.ColorUtil;

public class ColorMap {

    public final int[] colors;
    public final float[] stops;
    /**
     * 256 ARGB samples of the gradient, taken left to right across its full width, so entry 0 is
     * the first stop's color and entry 255 the last.
     */
    final int[] lookupTable;

	/**
	 * Two-color form: the start color sits at position 0 and the end color at position 1.
	 */
	public ColorMap(int startColor, int endColor) {
		this(new int[]{startColor, endColor}, new float[]{0f, 1f});
	}

	public ColorMap(int[] colors, float[] stops) {
        Guard.isTrue(colors.length == stops.length, "Colors and Stops should have same length");
		this.colors = colors;
        this.stops = stops;
        // The table is built eagerly, so any bitmap failure surfaces in the constructor rather
        // than at draw time.
        this.lookupTable = buildColorLookup(colors, stops, 256);
	}

    private static Bitmap createGradientBitmap(int[] colors, float[] stops, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        // CLAMP repeats the edge colors for positions before the first stop or after the last
        // stop.
        paint.setShader(new LinearGradient(0, 0, width, 0, colors, stops, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, width, height, paint);
        return bitmap;
    }

    private int interpolateColor(int colFrom, int colTo, float norm) {
        int a1 = ColorUtil.alpha(colFrom);
		int r1 = ColorUtil.red(colFrom);
		int g1 = ColorUtil.green(colFrom);
		int b1 = ColorUtil.blue(colFrom);

		int a2 = ColorUtil.alpha(colTo);
		int r2 = ColorUtil.red(colTo);
		int g2 = ColorUtil.green(colTo);
		int b2 = ColorUtil.blue(colTo);

		// Channels are truncated rather than rounded: alpha 0 to 255 at norm 0.5 gives (int) 127.5
		// = 127.
		int a = (int) (a1 + ((a2 - a1) * norm));
		int r = (int) (r1 + ((r2 - r1) * norm));
		int g = (int) (g1 + ((g2 - g1) * norm));
		int b = (int) (b1 + ((b2 - b1) * norm));

		return ColorUtil.argb(a, r, g, b);
	}

    private static int[] buildColorLookup(int[] colors, float[] stops, int pixels) {
        Bitmap bitmap = createGradientBitmap(colors, stops, pixels, 1);
        try {
            int[] lookupTable = new int[pixels];
            // Reads the single row into the array, using a stride equal to the width.
            bitmap.getPixels(lookupTable, 0, pixels, 0, 0, pixels, 1);
            return lookupTable;
        } finally {
            // The table is a separate int array, so the native bitmap memory can be released
            // straight after the copy.
            bitmap.recycle();
        }
    }

	public int lerpColorForValue(float value) {
        // Values below the first stop take the first color. Example with stops {0, 1}: value -0.2
        // returns colors[0].
        if (value<stops[0]) {
		    return colors[0];
        }

		for (int i = 0, len = stops.length-1; i < len; i++) {
			final float startValue = stops[i];
			final float endValue = stops[i+1];
			// Intervals are half-open, so a value exactly on the last stop skips the loop and gets
			// the last color. If two adjacent stops are equal, their interval can never match, so
			// the division below never gets a zero range.
			if (value >= startValue && value < endValue) {
                float subValue = value - startValue;
                float subRange = endValue - startValue;
                // Example with stops {0, 0.5, 1} and value 0.75: i = 1, subValue 0.25, subRange
                // 0.5, norm 0.5, halfway between colors[1] and colors[2].
                float norm = subValue / subRange;

                return interpolateColor(colors[i], colors[i+1], norm);
            }
		}
		return colors[colors.length-1];
	}

    public void lerpColorsForValues(IntegerValues fills, DoubleValues values, double vMin, double vMax){
        // Hands over the precomputed table instead of interpolating each point, so a large buffer
        // costs only table lookups.
        DrawingHelper.fillColorsFromLookup(fills, values, vMin, vMax, lookupTable);
    }

    @Deprecated
    public static Bitmap createColorMapBitmap(ColorMap colorMap, int width, int height){
        // Paints a new bitmap on every call, and the caller owns that bitmap.
        return createGradientBitmap(colorMap.colors, colorMap.stops, width, height);
    }
}

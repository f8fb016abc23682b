/*
 * Builds every style of a theme from nine colour ints captured at construction. Each style getter
 * makes a fresh object per call, so no two calls return the same instance. Several roles share a
 * colour: background also serves the legend, up and down serve candle strokes and fills, line
 * serves line and column series, and accent serves annotations, cursors, the rubber band and the
 * resizing grip.
 */
package com.ixvevio.charting.themes;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * A theme as a set of colours; the styles are built from them.
 */
class ThemeProvider implements IThemeProvider {
    private final int themeId;
    private final int background;
    /**
     * Colour ints are stored as given; nothing is validated or converted.
     */
    private final int majorGrid, minorGrid, bands, text;
    private final int up, down, line, accent;

    ThemeProvider(int themeId, int background, int majorGrid, int minorGrid, int bands, int text, int up, int down, int line, int accent) {
        this.themeId = themeId;
        this.background = background;
        this.majorGrid = majorGrid;
        this.minorGrid = minorGrid;
        this.bands = bands;
        this.text = text;
        this.up = up;
        this.down = down;
        this.line = line;
        this.accent = accent;
    }

    /**
     * All pens are solid and differ only in colour and thickness; the other two constructor
     * arguments are the same for every pen.
     */
    private static PenStyle pen(int color, float thickness) {
        return new SolidPenStyle(color, true, thickness, null);
    }

    @Override public int getThemeId() { return themeId; }
    @Override public int getIxveVioSurfaceBackground() { return background; }
    @Override public int getLegendBackground() { return background; }
    @Override public PenStyle getMajorGridLineStyle() { return pen(majorGrid, 1f); }
    @Override public PenStyle getMinorGridLineStyle() { return pen(minorGrid, 1f); }
    /**
     * Tick lengths are the same for every theme: major 6, minor 3.
     */
    @Override public float getMajorTickLineLength() { return 6f; }
    @Override public float getMinorTickLineLength() { return 3f; }
    @Override public BrushStyle getAxisBandsStyle() { return new SolidBrushStyle(bands); }
    @Override public FontStyle getTickTextStyle() { return new FontStyle(12f, text); }
    @Override public FontStyle getAxisTitleTextStyle() { return new FontStyle(14f, text); }
    @Override public FontStyle getDefaultLabelTextStyle() { return new FontStyle(12f, text); }
    @Override public PenStyle getDefaultCandleStrokeUpStyle() { return pen(up, 1f); }
    @Override public PenStyle getDefaultCandleStrokeDownStyle() { return pen(down, 1f); }
    @Override public BrushStyle getDefaultCandleFillUpStyle() { return new SolidBrushStyle(up); }
    @Override public BrushStyle getDefaultCandleFillDownStyle() { return new SolidBrushStyle(down); }
    @Override public PenStyle getDefaultLineSeriesStyle() { return pen(line, 1f); }
    @Override public PenStyle getDefaultColumnLineStyle() { return pen(line, 1f); }
    @Override public PenStyle getDefaultLineAnnotationStyle() { return pen(accent, 2f); }
    @Override public PenStyle getCursorLineStyle() { return pen(accent, 1f); }
    @Override public PenStyle getCrossPointerLineStyle() { return pen(accent, 1f); }
    /**
     * Keeps accent's red, green and blue but sets alpha to 0x33, about 20 percent opacity.
     */
    @Override public BrushStyle getRubberBandFillStyle() { return new SolidBrushStyle(Color.argb(0x33, Color.red(accent), Color.green(accent), Color.blue(accent))); }
    @Override public PenStyle getRubberBandStrokeStyle() { return pen(accent, 1f); }

    @Override
    public IResizingGrip getDefaultAnnotationGrip() {
        // Grip of radius 10, hit within 20.
        return new CircleResizingGrip(accent, 10f);
    }

    /**
     * Annotation grip drawn as a filled circle; hit within twice its radius.
     */
    static final class CircleResizingGrip implements IResizingGrip {
        /**
         * One anti-aliased paint per grip, coloured once and reused on each draw.
         */
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final float radius;

        CircleResizingGrip(int color, float radius) {
            paint.setColor(color);
            this.radius = radius;
        }

        @Override
        public void onDraw(Canvas canvas, float x, float y) {
            canvas.drawCircle(x, y, radius, paint);
        }

        @Override
        public boolean isHit(float x, float y, float gripX, float gripY) {
            final float dx = x - gripX, dy = y - gripY;
            // Compares squared distance with the squared doubled radius to avoid a square root;
            // radius 10 and an offset of 12 by 16 give 400, on the edge and still a hit.
            return dx * dx + dy * dy <= 4 * radius * radius;
        }
    }
}

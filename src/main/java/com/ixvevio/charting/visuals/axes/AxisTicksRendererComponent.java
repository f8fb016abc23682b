/*
 * Builds and draws an axis's major and minor tick lines. `measure` picks each tick length, zero
 * when that kind has no ticks or is switched off, and reports the longer one as the axis
 * thickness. `arrange` then reads the line styles and turns tick coordinates into line segments of
 * four floats each, using the lengths from the last `measure`. `onDraw` draws minor ticks before
 * major ones. The four subclasses choose which edge the ticks start from and their direction.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.charting.numerics.tickProviders.AxisTicks;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.Style;

abstract class AxisTicksRendererComponent extends AxisRendererComponent {
    private final FloatValues majorTickVertices;
    private final FloatValues minorTickVertices;

    private PenStyle majorTickStyle;
    private PenStyle minorTickStyle;

    private float minorTickLength;
    private float majorTickLength;

    {
        majorTickVertices = new FloatValues();
        minorTickVertices = new FloatValues();
    }

    /**
     * Skips drawing when there are no vertices or the style is hidden. Otherwise a pen is obtained
     * from the asset manager for this call.
     */
    private static void drawTicks(IRenderContext2D renderer, IAssetManager2D assetManager, FloatValues ticks, PenStyle style) {
        if (hasVisibleTicks(ticks, style)) {
            // Every four floats form one segment (x1, y1, x2, y2).
            renderer.drawLines(ticks.getItemsArray(), 0, ticks.size(), assetManager.createPen(style));
        }
    }

    private static boolean hasVisibleTicks(FloatValues ticks, Style style) {
        return ticks.size() > 0 && style.isVisible();
    }

    /**
     * Writes one vertical segment per tick at x = coordinate minus offset, from `startY` to
     * `endY`. For example, coordinate 120, offset 20 and y from 0 to 5 gives (100, 0)-(100, 5).
     */
    protected static void updateHorizontalTicks(FloatValues ticks, FloatValues tickCoords, float startY, float endY, float axisOffset) {
        int tickCoordsLength = tickCoords.size();
        ticks.setSize(tickCoordsLength * 4);

        float[] tickCoordsArray = tickCoords.getItemsArray();
        float[] ticksArray = ticks.getItemsArray();

        float tickCoord;

        for (int i = 0, offset = 0; i < tickCoordsLength; i++, offset += 4) {
            tickCoord = tickCoordsArray[i] - axisOffset;

            ticksArray[offset] = tickCoord;
            ticksArray[offset + 1] = startY;
            ticksArray[offset + 2] = tickCoord;
            ticksArray[offset + 3] = endY;
        }
    }

    /**
     * Horizontal segments at y = coordinate minus offset, running from `startX` to `endX`.
     */
    protected static void updateVerticalTicks(FloatValues ticks, FloatValues tickCoords, float startX, float endX, float axisOffset) {
        int tickCoordsLength = tickCoords.size();
        ticks.setSize(tickCoordsLength * 4);

        float[] tickCoordsArray = tickCoords.getItemsArray();
        float[] ticksArray = ticks.getItemsArray();

        float tickCoord;

        for (int i = 0, offset = 0; i < tickCoordsLength; i++, offset += 4) {
            tickCoord = tickCoordsArray[i] - axisOffset;

            ticksArray[offset] = startX;
            ticksArray[offset + 1] = tickCoord;
            ticksArray[offset + 2] = endX;
            ticksArray[offset + 3] = tickCoord;
        }
    }

    public void arrange(int width, int height, IAxis axis) {
        // Styles are read here, so `onDraw` uses those from the latest `arrange`; `dispose` sets
        // them to null.
        majorTickStyle = axis.getMajorTickLineStyle();
        minorTickStyle = axis.getMinorTickLineStyle();

        TickCoordinates coords = axis.getTickCoordinatesProvider().getTickCoordinates();

        FloatValues majorTickCoords = coords.getMajorTickCoordinates();
        FloatValues minorTickCoords = coords.getMinorTickCoordinates();

        float axisOffset = axis.getAxisOffset();

        majorTickVertices.clear();
        minorTickVertices.clear();

        // Uses the tick lengths stored by the last `measure`.
        updateTicks(majorTickVertices, majorTickCoords, majorTickLength, width, height, axisOffset);
        updateTicks(minorTickVertices, minorTickCoords, minorTickLength, width, height, axisOffset);
    }

    @Override
    public void dispose() {
        majorTickVertices.disposeItems();
        minorTickVertices.disposeItems();

        majorTickStyle = null;
        minorTickStyle = null;
    }

    public void measure(IAxis axis) {
        AxisTicks ticks = axis.getTickProvider().getTicks();

        boolean drawMajorTicks = ticks.getMajorTicks().size() > 0 && axis.getDrawMajorTicks();
        boolean drawMinorTicks = ticks.getMinorTicks().size() > 0 && axis.getDrawMinorTicks();

        // A kind of tick gets length 0 when it has no ticks or is disabled on the axis.
        minorTickLength = drawMinorTicks ? axis.getMinorTickLineLength() : 0;
        majorTickLength = drawMajorTicks ? axis.getMajorTickLineLength() : 0;

        // The thickness is the longer of the two lengths, so both kinds fit.
        internalMeasure(Math.max(minorTickLength, majorTickLength));
    }

    @Override
    public void onDraw(IRenderContext2D renderer, IAssetManager2D assetManager) {
        // Minor ticks are drawn first, so major ticks end up on top where they overlap.
        drawTicks(renderer, assetManager, minorTickVertices, minorTickStyle);
        drawTicks(renderer, assetManager, majorTickVertices, majorTickStyle);
    }

    protected abstract void internalMeasure(float length);

    protected abstract void updateTicks(FloatValues ticks, FloatValues tickCoords, float tickLength, int width, int height, float axisOffset);

    public static class TopAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void internalMeasure(float length) {
            // Horizontal axes report thickness as height, truncated to an int.
            setMeasuredDimensions(0, (int) length);
        }

        @Override
        protected void updateTicks(FloatValues ticks, FloatValues tickCoords, float tickLength, int width, int height, float axisOffset) {
            // Ticks start at the top edge and extend down by `tickLength`.
            updateHorizontalTicks(ticks, tickCoords, 0, tickLength, axisOffset);
        }
    }

    public static class BottomAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void internalMeasure(float length) {
            setMeasuredDimensions(0, (int) length);
        }

        @Override
        protected void updateTicks(FloatValues ticks, FloatValues tickCoords, float tickLength, int width, int height, float axisOffset) {
            // Ticks start at the bottom edge and extend up. For example, height 30 and length 6
            // run from y 30 to 24.
            updateHorizontalTicks(ticks, tickCoords, height, height - tickLength, axisOffset);
        }
    }

    public static class RightAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void internalMeasure(float length) {
            setMeasuredDimensions((int) length, 0);
        }

        @Override
        protected void updateTicks(FloatValues ticks, FloatValues tickCoords, float tickLength, int width, int height, float axisOffset) {
            // Ticks start at the right edge and extend left by `tickLength`.
            updateVerticalTicks(ticks, tickCoords, width, width - tickLength, axisOffset);
        }
    }

    public static class LeftAlignedAxisTicksRendererComponent extends AxisTicksRendererComponent {
        @Override
        protected void internalMeasure(float length) {
            setMeasuredDimensions((int) length, 0);
        }

        @Override
        protected void updateTicks(FloatValues ticks, FloatValues tickCoords, float tickLength, int width, int height, float axisOffset) {
            // Ticks start at the left edge and extend right by `tickLength`.
            updateVerticalTicks(ticks, tickCoords, 0, tickLength, axisOffset);
        }
    }
}

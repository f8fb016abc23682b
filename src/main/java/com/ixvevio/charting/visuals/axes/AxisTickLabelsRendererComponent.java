/*
 * Builds, places and draws an axis's tick labels in three steps that must run in order. `measure`
 * turns the axis's formatted labels into `AxisTickLabel` objects and reports the space they need.
 * `arrange` writes one rectangle per label into `labelRects` and picks the indices to draw into
 * `labelsToDraw`, optionally through culling. `onDraw` paints those labels into a reused canvas
 * texture and then draws that texture across the viewport. The horizontal and vertical subclasses
 * differ in how rectangles are oriented and which dimension is measured.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.text.TextPaint;
import android.view.Gravity;

import com.ixvevio.charting.numerics.tickCoordinatesProviders.TickCoordinates;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.ICanvasTexture2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.ResourceId;
import com.ixvevio.drawing.utility.AssetManagerUtil;

import java.util.ArrayList;
import java.util.List;

abstract class AxisTickLabelsRendererComponent extends AxisRendererComponent {
    private final TextPaint textPaint;
    private final Paint.FontMetricsInt fontMetrics;
    /**
     * Key under which the canvas texture is stored in the asset manager, so the same texture is
     * found again on later draws.
     */
    private final ResourceId canvasTextureId;
    /**
     * Created once. `onDraw` passes it to the renderer to fill the canvas texture.
     */
    private final Action1 drawCallback;

    /**
     * Four floats per tick label (left, top, right, bottom), addressed by label index times 4.
     */
    protected final FloatValues labelRects;

    /**
     * Indices into `tickLabels` that survive culling. Only these are drawn.
     */
    protected final IntegerValues labelsToDraw;

    protected final ArrayList<AxisTickLabel> tickLabels;
    /**
     * Label rotation in degrees, refreshed from the axis on every `measure`.
     */
    private Integer rotation;

    {
        textPaint = new TextPaint();
        fontMetrics = new Paint.FontMetricsInt();
        canvasTextureId = new ResourceId();
        tickLabels = new ArrayList<>();
        labelsToDraw = new IntegerValues();
        labelRects = new FloatValues();
        rotation = 0;
        drawCallback = new Action1() {
            public void clearAndDraw(Canvas canvas) {
                // The texture is reused between frames, so the previous frame's pixels are cleared
                // to transparent before drawing.
                canvas.drawColor(0, PorterDuff.Mode.CLEAR);
                drawLabels(canvas);
            }

            @Override
            public void execute(Object canvas) {
                clearAndDraw((Canvas) canvas);
            }
        };
    }

    /**
     * For each selected label, this places the text inside its rectangle from gravity and margins,
     * then rotates it about its own centre and draws it.
     */
    private void drawLabels(Canvas canvas) {
        final int count = labelsToDraw.size();
        final int[] indices= labelsToDraw.getItemsArray();
        final float[] labelRects = this.labelRects.getItemsArray();

        for (int i = 0; i < count; i++) {
            final int tickLabelIndex= indices[i];
            final AxisTickLabel tickLabel = tickLabels.get(tickLabelIndex);

            // Uses the label's own index, not the loop counter, because culling can leave gaps.
            final int rectOffset= tickLabelIndex * 4;

            final float rectLeft = labelRects[rectOffset];
            final float rectTop = labelRects[rectOffset + 1];
            final float rectRight = labelRects[rectOffset + 2];
            final float rectBottom = labelRects[rectOffset + 3];

            final int gravity = tickLabel.getGravity();
            final float width = tickLabel.getTextWidth();
            final float height = tickLabel.getTextHeight();

            final int verticalAlignment = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            final int horizontalAlignment = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;

            float horizontalTranslation;

            // When rotated about its centre, the text's left end moves inward by `width / 2 * (1 -
            // cos)`. Shifting by that amount keeps it at the margin. For example, width 40 at 60°
            // gives 20 * 0.5 = 10 px. The correction applies only to positive rotations.
            if (horizontalAlignment == Gravity.LEFT) {
                horizontalTranslation = rectLeft + tickLabel.getLeftMargin();
                if (rotation > 0) {
                    horizontalTranslation -= width / 2 * (1 - Math.cos(Math.toRadians (rotation)));
                }
            } else if (horizontalAlignment == Gravity.RIGHT) {
                // The text's right end is placed at the right margin, with the mirror of the
                // rotation correction.
                horizontalTranslation = rectRight - width - tickLabel.getRightMargin();
                if (rotation > 0) {
                    horizontalTranslation += width / 2 * (1 - Math.cos(Math.toRadians (rotation)));
                }
            } else {
                // Any other horizontal gravity centres the text in its rectangle and ignores the
                // margins.
                horizontalTranslation = (rectLeft + rectRight - width) / 2;
            }

            final float verticalTranslation;

            if (verticalAlignment == Gravity.TOP) {
                // With TOP gravity, only the margin is added, so the origin sits at the rectangle
                // top offset by the top margin.
                verticalTranslation = rectTop + tickLabel.getTopMargin();
            } else if (verticalAlignment == Gravity.BOTTOM) {
                // The text's bottom sits above the bottom margin.
                verticalTranslation = rectBottom - tickLabel.getTextHeight() - tickLabel.getBottomMargin();
            } else {
                // Other vertical gravities centre the text height in the rectangle.
                verticalTranslation = (rectTop + rectBottom - tickLabel.getTextHeight()) / 2;
            }

            // `restore` sits in `finally`, so one label's translation and rotation never carry
            // over to the next, even if drawing throws.
            canvas.save();
            try {
                canvas.translate(horizontalTranslation, verticalTranslation);
                // After the translation, `(width / 2, height / 2)` is the text's centre.
                canvas.rotate(rotation, width / 2, height / 2);
                tickLabel.getDrawable().draw(canvas);
            } finally {
                canvas.restore();
            }
        }
    }

    public void arrange(int width, int height, IAxis axis) {
        // Cleared first, so no label is drawn when there are no tick labels.
        labelsToDraw.clear();

        int tickLabelCount = tickLabels.size();
        if (tickLabelCount > 0) {
            placeTickLabels(width, height, axis);

            // The native helper receives the rectangles, the tick provider's culling priorities
            // and `labelsToDraw` to fill with the indices to keep.
            if (axis.getIsLabelCullingEnabled()) {
                int[] priorities = axis.getTickProvider().getTicks().getCullingPriorities().getItemsArray();

                AxisNativeHelpers.performCulling(labelsToDraw, labelRects.getItemsArray(), priorities, tickLabelCount);
            } else {
                // Without culling, every label index is drawn in order.
                labelsToDraw.setSize(tickLabelCount);
                final int[] labelsToDraw = this.labelsToDraw.getItemsArray();
                for (int i = 0; i < tickLabelCount; i++) {
                    labelsToDraw[i] = i;
                }
            }
        }
    }

    @Override
    public void dispose() {
        AxisTickLabel.disposeAll(tickLabels);
        labelsToDraw.disposeItems();
        labelRects.disposeItems();
    }

    public void measure(IAxis axis) {
        // Labels from the previous pass are disposed before new ones are built.
        AxisTickLabel.disposeAll(tickLabels);

        rotation = axis.getAxisLabelRotation();

        boolean drawLabels = axis.getDrawLabels();

        if (drawLabels) {
            List<CharSequence> formattedLabels = axis.getLabelProvider().getFormattedTickLabels();

            AxisTickLabelStyle tickLabelStyle = axis.getAxisTickLabelStyle();

            // When labels are off or the list is empty, this falls through and reports a zero
            // size.
            if (formattedLabels.size() > 0) {
                // The paint is set from the axis label style before font metrics are read, so the
                // metrics match the style.
                axis.getTickLabelStyle().initPaint(textPaint);

                textPaint.getFontMetricsInt(fontMetrics);
                measureTickLabels(formattedLabels, textPaint, fontMetrics, tickLabelStyle, rotation, axis.getFixedSize());
                return;
            }
        }

        setMeasuredDimensions(0, 0);
    }

    @Override
    public void onDraw(IRenderContext2D renderer, IAssetManager2D assetManager) {
        // Nothing is selected, so texture lookup and drawing are skipped.
        if (labelsToDraw.size() <= 0) {
            return;
        }

        final int viewportWidth = renderer.getViewportWidth();
        final int viewportHeight = renderer.getViewportHeight();

        // Reuses the stored texture when its size matches the viewport. Otherwise a new texture is
        // created and stored under the same id.
        ICanvasTexture2D texture = AssetManagerUtil.tryGetTextureWithSize(assetManager, canvasTextureId, viewportWidth, viewportHeight, ICanvasTexture2D.class);
        if (texture == null) {
            assetManager.storeResource(canvasTextureId, texture = assetManager.createCanvasTexture(viewportWidth, viewportHeight));
        }

        // The callback fills the texture first, and the texture is then drawn once over the whole
        // viewport.
        renderer.drawCanvasTexture(texture, drawCallback);
        renderer.drawTexture(texture, 0, 0, viewportWidth, viewportHeight);
    }

    /**
     * Implementations add one `AxisTickLabel` per formatted label to `tickLabels` and report their
     * size through `setMeasuredDimensions`.
     */
    protected abstract void measureTickLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle tickLabelStyle, Integer rotation,  Integer fixedSize);

    protected abstract void placeTickLabels(int width, int height, IAxis axis);

    public static class HorizontalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        protected void measureTickLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle tickLabelStyle) {

        }

        @Override
        protected void placeTickLabels(int width, int height, IAxis axis) {
            // Each label is centred on its major tick coordinate minus the axis offset and spans
            // the full height. The coordinates must hold at least one entry per label.
            TickCoordinates coords = axis.getTickCoordinatesProvider().getTickCoordinates();
            FloatValues tickCoords = coords.getMajorTickCoordinates();

            float[] coordsArray = tickCoords.getItemsArray();

            int labelCount = tickLabels.size();

            labelRects.setSize(labelCount * 4);

            float halfWidth;
            float rectRight;
            float rectLeft;
            float rectDelta;

            final float[] labelRects = this.labelRects.getItemsArray();

            int rectIndex = 0;

            final boolean placeMarginalLabelsInside = axis.getAutoFitMarginalLabels();
            final float axisOffset = axis.getAxisOffset();
            for (int i = 0; i < labelCount; i++) {
                // The cast truncates the coordinate toward zero.
                int tickCoord = (int) (coordsArray[i] - axisOffset);
                AxisTickLabel axisTickLabel = tickLabels.get(i);

                halfWidth = axisTickLabel.getWidth() / 2f;

                rectLeft = tickCoord - halfWidth;
                rectRight = tickCoord + halfWidth;

                // Rectangles are shifted inside 0..width. For example, width 300, a tick at 5 and
                // a label 40 wide gives -15..25, which becomes 0..40. A label wider than the axis
                // ends flush right: width 30 and a label 40 wide centred at 15 goes -5..35, then
                // 0..40, then -10..30.
                if (placeMarginalLabelsInside) {
                    if (rectLeft < 0) {
                        rectDelta = -rectLeft;

                        rectLeft += rectDelta;
                        rectRight += rectDelta;
                    }
                    if (rectRight > width) {
                        rectDelta = rectRight - width;

                        rectLeft -= rectDelta;
                        rectRight -= rectDelta;
                    }
                }

                labelRects[rectIndex++] = rectLeft;
                labelRects[rectIndex++] = 0;
                labelRects[rectIndex++] = rectRight;
                labelRects[rectIndex++] = height;
            }
        }

        @Override
        protected void measureTickLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle tickLabelStyle, Integer rotation, Integer fixedSize) {
            int labelsCount = labels.size();

            float size = 0;

            // Reserves room for all labels up front to avoid repeated growth.
            tickLabels.ensureCapacity(labelsCount);

            for (int i = 0; i < labelsCount; i++) {
                final AxisTickLabel tickLabel = AxisTickLabel.create(labels.get(i), paint, tickLabelStyle);

                if (rotation != 0) {
                    double width = tickLabel.getWidth();

                    if (rotation % 90 != 0) {
                        final double height = tickLabel.getHeight();
                        width += height;
                    }

                    double cos = Math.cos(Math.toRadians(90 - rotation));

                    size = (float) Math.max (Math.abs(width * cos), size);
                } else {
                    size = Math.max(tickLabel.getHeight(), size);
                }

                // `fixedSize` acts as a minimum on the running maximum.
                if (fixedSize != null) {
                    size = Math.max(size, fixedSize);
                }

                tickLabels.add(tickLabel);
            }

            // Only the height is reported, truncated to an int; the width stays 0.
            setMeasuredDimensions(0, (int) size);
        }
    }

    public static class VerticalAxisTickLabelsRendererComponent extends AxisTickLabelsRendererComponent {
        protected void measureTickLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle tickLabelStyle) {

        }

        @Override
        protected void placeTickLabels(int width, int height, IAxis axis) {
            // Each label spans the full width and is centred vertically on its tick. Here
            // `rectLeft` and `rectRight` hold the rectangle's top and bottom, clamped to
            // 0..height.
            TickCoordinates coords = axis.getTickCoordinatesProvider().getTickCoordinates();
            FloatValues tickCoords = coords.getMajorTickCoordinates();

            final float[] coordsArray = tickCoords.getItemsArray();

            final int labelCount = tickLabels.size();

            labelRects.setSize(labelCount * 4);

            float rectLeft;
            float rectRight;
            float halfHeight;
            float rectDelta;

            final float[] labelRects = this.labelRects.getItemsArray();

            int rectIndex = 0;

            final boolean placeMarginalLabelsInside = axis.getAutoFitMarginalLabels();
            final float axisOffset = axis.getAxisOffset();

            for (int i = 0; i < labelCount; i++) {
                int tickCoord = (int) (coordsArray[i] - axisOffset);
                AxisTickLabel axisTickLabel = tickLabels.get(i);

                halfHeight = axisTickLabel.getHeight() / 2f;

                rectLeft = tickCoord - halfHeight;
                rectRight = tickCoord + halfHeight;

                if (placeMarginalLabelsInside) {
                    if (rectLeft < 0) {
                        rectDelta = -rectLeft;

                        rectLeft += rectDelta;
                        rectRight += rectDelta;
                    }
                    if (rectRight > height) {
                        rectDelta = rectRight - height;

                        rectLeft -= rectDelta;
                        rectRight -= rectDelta;
                    }
                }

                // Stored as left 0, the computed top, right `width`, and the computed bottom.
                labelRects[rectIndex++] = 0;
                labelRects[rectIndex++] = rectLeft;
                labelRects[rectIndex++] = width;
                labelRects[rectIndex++] = rectRight;
            }
        }

        @Override
        protected void measureTickLabels(List<CharSequence> labels, TextPaint paint, Paint.FontMetricsInt fontMetrics, AxisTickLabelStyle tickLabelStyle, Integer rotation, Integer fixedSize) {
            int labelsCount = labels.size();

            float size = 0;

            tickLabels.ensureCapacity(labelsCount);

            for (int i = 0; i < labelsCount; i++) {
                final AxisTickLabel tickLabel = AxisTickLabel.create(labels.get(i), paint, tickLabelStyle);

                if (rotation != 0) {
                    double width = tickLabel.getWidth();
                    double height = tickLabel.getHeight();

                    double sin = Math.sin(Math.toRadians(90 - rotation));

                    double abs = Math.max(Math.abs(width * sin), height);

                    size = (float) Math.max(Math.abs(abs), size);
                } else {
                    size = Math.max(tickLabel.getWidth(), size);
                }

                if (fixedSize != null) {
                    size = Math.max(size, fixedSize);
                }

                tickLabels.add(tickLabel);
            }

            // Only the width is reported; the height stays 0.
            setMeasuredDimensions((int) size, 0);
        }
    }
}

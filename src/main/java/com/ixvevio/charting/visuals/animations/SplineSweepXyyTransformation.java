/*
 * Animates a spline series with two y curves, y and y1, as a sweep that draws both step by step
 * along the length. The two curves share x values at their points, and each has its own control
 * handles. Points and handles of both curves are saved, and the render-pass data is cut back to
 * its first point when the animation starts. Each progress update adds whole segments until the
 * length reaches progress times the total, and it splits the crossing segment of both curves at
 * the same ratio. Only the y curve is measured, so y1 follows its timing. discardTransformation
 * writes every saved list back.
 */
package com.ixvevio.charting.visuals.animations;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;

public class SplineSweepXyyTransformation<T extends SplineXyyRenderPassData> extends BaseRenderPassDataTransformation<T> {

    private final FloatValues sourceX = new FloatValues();
    private final FloatValues sourceY = new FloatValues();

    /**
     * These are the y curve's handles, stored per segment: entry k is for the curve from point k
     * to point k+1.
     */
    private final FloatValues controlAx = new FloatValues();
    private final FloatValues controlAy = new FloatValues();
    private final FloatValues controlBx = new FloatValues();
    private final FloatValues controlBy = new FloatValues();

    /**
     * The y1 points use the x values in sourceX; there is no separate x list for them.
     */
    private final FloatValues sourceY1 = new FloatValues();

    /**
     * These are the y1 curve's handles, stored per segment like those of the y curve. Unlike the
     * y1 points, they have x values of their own.
     */
    private final FloatValues controlA1x = new FloatValues();
    private final FloatValues controlA1y = new FloatValues();
    private final FloatValues controlB1x = new FloatValues();
    private final FloatValues controlB1y = new FloatValues();

    private final BezierCurveInterpolator curveInterpolator = new BezierCurveInterpolator();

    private final PointF splitStart = new PointF();
    private final PointF splitControlA = new PointF();
    private final PointF splitControlB = new PointF();
    private final PointF splitEnd = new PointF();

    /**
     * totalLength is measured on the y curve only. transformedLength and lastIndex record how far
     * the whole-segment copy has gone.
     */
    private float totalLength;
    private float transformedLength;
    private int lastIndex;

    public SplineSweepXyyTransformation(Class<T> clazz) {
        super(clazz);
    }

    @Override
    protected final void onAnimationStartInternal() {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        // Needs saveOriginalData to have filled the source buffers, because the reset reads their
        // first entries.
        prepareDataToTransformation();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        if (!renderPassData.isValid()) {
            return;
        }

        // The total depends only on the saved buffers, so it is measured here and when the data
        // changes, not on every frame.
        computeTotalLength();
    }

    @Override
    protected void saveOriginalData() {
        if (!renderPassData.isValid()) {
            return;
        }

        TransformationHelpers.copyData(renderPassData.xCoords, sourceX);
        TransformationHelpers.copyData(renderPassData.yCoords, sourceY);
        TransformationHelpers.copyData(renderPassData.xaCoords, controlAx);
        TransformationHelpers.copyData(renderPassData.yaCoords, controlAy);
        TransformationHelpers.copyData(renderPassData.xbCoords, controlBx);
        TransformationHelpers.copyData(renderPassData.ybCoords, controlBy);

        TransformationHelpers.copyData(renderPassData.y1Coords, sourceY1);

        TransformationHelpers.copyData(renderPassData.xa1Coords, controlA1x);
        TransformationHelpers.copyData(renderPassData.ya1Coords, controlA1y);
        TransformationHelpers.copyData(renderPassData.xb1Coords, controlB1x);
        TransformationHelpers.copyData(renderPassData.yb1Coords, controlB1y);
    }

    /**
     * After this reset the x, y and y1 lists hold only point 0 and all eight control lists are
     * empty.
     */
    protected void prepareDataToTransformation() {
        lastIndex = 0;
        transformedLength = 0;
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();
        renderPassData.y1Coords.clear();
        renderPassData.xaCoords.clear();
        renderPassData.yaCoords.clear();
        renderPassData.xbCoords.clear();
        renderPassData.ybCoords.clear();
        renderPassData.xa1Coords.clear();
        renderPassData.ya1Coords.clear();
        renderPassData.xb1Coords.clear();
        renderPassData.yb1Coords.clear();

        // All three point lists start with point 0 so that they stay the same length. sourceX,
        // sourceY and sourceY1 each need at least one entry.
        renderPassData.xCoords.add(sourceX.get(0));
        renderPassData.yCoords.add(sourceY.get(0));
        renderPassData.y1Coords.add(sourceY1.get(0));
    }

    protected void addValueToTransformedData(int index) {
        // Copies the whole segment from index-1 to index for both curves: the shared x value, both
        // y values and all eight handle values.
        setPointCoords(index, sourceX.get(index), sourceY.get(index), sourceY1.get(index));

        int sourceIndex = index - 1;
        setControlCoords(sourceIndex,
                controlAx.get(sourceIndex), controlAy.get(sourceIndex),
                controlBx.get(sourceIndex), controlBy.get(sourceIndex),

                controlA1x.get(sourceIndex), controlA1y.get(sourceIndex),
                controlB1x.get(sourceIndex), controlB1y.get(sourceIndex));
    }

    /**
     * The y curve is divided first and its results are kept in locals, because the second
     * divideCurveAt call, for y1, overwrites the shared split holders.
     */
    protected void addAdditionalValueToTransformedData(int index, float splitCoef) {
        int sourceIndex = index - 1;
        curveInterpolator.start.set(sourceX.get(sourceIndex), sourceY.get(sourceIndex));
        curveInterpolator.end.set(sourceX.get(index), sourceY.get(index));
        curveInterpolator.a.set(controlAx.get(sourceIndex), controlAy.get(sourceIndex));
        curveInterpolator.b.set(controlBx.get(sourceIndex), controlBy.get(sourceIndex));

        curveInterpolator.divideCurveAt(splitCoef, splitStart, splitControlA, splitControlB, splitEnd);
        float startX = splitStart.x;
        float startY = splitStart.y;
        float endX = splitEnd.x;
        float endY = splitEnd.y;
        float xa = splitControlA.x;
        float ya = splitControlA.y;
        float xb = splitControlB.x;
        float yb = splitControlB.y;

        // split the y1 curve at the same point, keeping the x values
        curveInterpolator.start.set(curveInterpolator.start.x, sourceY1.get(sourceIndex));
        // The y1 curve is set up with the same start and end x as the y curve, but with its own y
        // values and handles.
        curveInterpolator.end.set(curveInterpolator.end.x, sourceY1.get(index));
        curveInterpolator.a.set(controlA1x.get(sourceIndex), controlA1y.get(sourceIndex));
        curveInterpolator.b.set(controlB1x.get(sourceIndex), controlB1y.get(sourceIndex));

        // Using the same splitCoef cuts the y1 curve at the same curve position as the y curve.
        curveInterpolator.divideCurveAt(splitCoef, splitStart, splitControlA, splitControlB, splitEnd);
        // The points take their x from the y split, and y1 takes only the y of its own split, so
        // both curves stay on shared x values.
        setPointCoords(sourceIndex, startX, startY, splitStart.y);
        setPointCoords(index, endX, endY, splitEnd.y);
        setControlCoords(
                sourceIndex, xa, ya, xb, yb,
                splitControlA.x, splitControlA.y, splitControlB.x, splitControlB.y);
    }

    /**
     * Appends when index is the next free slot and overwrites otherwise, keeping the x, y and y1
     * lists the same length. A partly drawn end point is added once and then updated in place.
     */
    private void setPointCoords(int index, float x, float y, float y1) {
        if (renderPassData.xCoords.size() == index) {
            renderPassData.xCoords.add(x);
            renderPassData.yCoords.add(y);
            renderPassData.y1Coords.add(y1);
        } else {
            renderPassData.xCoords.set(index, x);
            renderPassData.yCoords.set(index, y);
            renderPassData.y1Coords.set(index, y1);
        }
    }

    /**
     * Applies the same append-or-overwrite rule to both curves' handles, so the eight control
     * lists always grow together.
     */
    private void setControlCoords(
            int index, float xa, float ya, float xb, float yb, float xa1, float ya1, float xb1, float yb1) {
        if (renderPassData.xaCoords.size() == index) {
            renderPassData.xaCoords.add(xa);
            renderPassData.yaCoords.add(ya);
            renderPassData.xbCoords.add(xb);
            renderPassData.ybCoords.add(yb);

            renderPassData.xa1Coords.add(xa1);
            renderPassData.ya1Coords.add(ya1);
            renderPassData.xb1Coords.add(xb1);
            renderPassData.yb1Coords.add(yb1);
        } else {
            renderPassData.xaCoords.set(index, xa);
            renderPassData.yaCoords.set(index, ya);
            renderPassData.xbCoords.set(index, xb);
            renderPassData.ybCoords.set(index, yb);

            renderPassData.xa1Coords.set(index, xa1);
            renderPassData.ya1Coords.set(index, ya1);
            renderPassData.xb1Coords.set(index, xb1);
            renderPassData.yb1Coords.set(index, yb1);
        }
    }

    @Override
    protected void onInternalRenderPassDataChanged() {
        // New data resets all progress, measures the length again and rebuilds the sweep up to the
        // current progress in one pass.
        prepareDataToTransformation();
        computeTotalLength();
        applyTransformation();
    }

    @Override
    protected void discardTransformation() {
        // Writes the saved point and handle lists of both curves back into the render-pass data.
        TransformationHelpers.copyData(sourceX, renderPassData.xCoords);
        TransformationHelpers.copyData(sourceY, renderPassData.yCoords);
        TransformationHelpers.copyData(controlAx, renderPassData.xaCoords);
        TransformationHelpers.copyData(controlAy, renderPassData.yaCoords);
        TransformationHelpers.copyData(controlBx, renderPassData.xbCoords);
        TransformationHelpers.copyData(controlBy, renderPassData.ybCoords);

        TransformationHelpers.copyData(sourceY1, renderPassData.y1Coords);

        TransformationHelpers.copyData(controlA1x, renderPassData.xa1Coords);
        TransformationHelpers.copyData(controlA1y, renderPassData.ya1Coords);
        TransformationHelpers.copyData(controlB1x, renderPassData.xb1Coords);
        TransformationHelpers.copyData(controlB1y, renderPassData.yb1Coords);
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        float transformationValue = getCurrentTransformationValue();
        // Example: two segments of length 5 give a totalLength of 10, so at progress 0.75 the
        // target is 7.5.
        float targetLength = totalLength * transformationValue;

        int pointsCount = sourceX.size();
        // lastIndex and transformedLength keep their values between calls, so each call picks up
        // after the last whole segment.
        for (int i = lastIndex + 1; i < pointsCount; i++) {
            int index = i - 1;
            curveInterpolator.start.set(sourceX.get(index), sourceY.get(index));
            curveInterpolator.end.set(sourceX.get(i), sourceY.get(i));
            curveInterpolator.a.set(controlAx.get(index), controlAy.get(index));
            curveInterpolator.b.set(controlBx.get(index), controlBy.get(index));
            // Only the y curve's length counts, and y1 has no effect on timing.
            float partialLength = curveInterpolator.calculateApproximatedLength();
            // Trace with the lengths above: segment 1 is committed and transformedLength becomes
            // 5. Segment 2 would reach 10, which is more than 7.5, so the leftover of 2.5 gives a
            // splitRatio of 0.5 for both curves.
            if (transformedLength + partialLength > targetLength) {
                float leftoverLength = targetLength - transformedLength;
                float splitRatio = leftoverLength / partialLength;
                addAdditionalValueToTransformedData(i, splitRatio);
                break;
            }

            // Only whole segments move transformedLength and lastIndex forward.
            addValueToTransformedData(i);
            transformedLength += partialLength;
            lastIndex = i;
        }
    }

    /**
     * Sums the approximate y-curve length of each segment. Unlike the XY sweep there is no x-only
     * fallback, so each length is used exactly as the interpolator returns it.
     */
    private void computeTotalLength() {
        totalLength = 0;
        int size = sourceX.size();
        for (int i = 1; i < size; i++) {
            curveInterpolator.start.set(sourceX.get(i - 1), sourceY.get(i - 1));
            curveInterpolator.end.set(sourceX.get(i), sourceY.get(i));
            curveInterpolator.a.set(controlAx.get(i - 1), controlAy.get(i - 1));
            curveInterpolator.b.set(controlBx.get(i - 1), controlBy.get(i - 1));

            totalLength += curveInterpolator.calculateApproximatedLength();
        }
    }
}

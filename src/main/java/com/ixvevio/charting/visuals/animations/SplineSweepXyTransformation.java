/*
 * Animates a cubic-Bezier XY series as a sweep that draws the curve step by step along its length.
 * The original points and the control points of each segment are copied into private buffers. When
 * the animation starts the render-pass data is cut back to its first point. Each progress update
 * then adds whole segments until the length reaches progress times the total length, and it splits
 * the segment that crosses that target. discardTransformation writes the saved buffers back into
 * the render-pass data.
 */
package com.ixvevio.charting.visuals.animations;

import android.graphics.PointF;

import com.ixvevio.charting.utility.BezierCurveInterpolator;
import com.ixvevio.charting.visuals.renderableSeries.data.SplineXyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;

public class SplineSweepXyTransformation<T extends SplineXyRenderPassData> extends BaseRenderPassDataTransformation<T> {

    /**
     * These are saved copies of the render-pass points, and the render-pass lists are rebuilt from
     * them on every frame.
     */
    private final FloatValues sourceX = new FloatValues();
    private final FloatValues sourceY = new FloatValues();

    /**
     * Control handles are stored per segment: entry k holds the two handles of the curve from
     * point k to point k+1, so only entries 0 to size-2 are ever read.
     */
    private final FloatValues controlAx = new FloatValues();
    private final FloatValues controlAy = new FloatValues();
    private final FloatValues controlBx = new FloatValues();
    private final FloatValues controlBy = new FloatValues();

    /**
     * All length measuring and splitting share this one interpolator, so its four points are set
     * again before every use.
     */
    private final BezierCurveInterpolator curveInterpolator = new BezierCurveInterpolator();

    /**
     * These are reused output holders for divideCurveAt.
     */
    private final PointF splitStart = new PointF();
    private final PointF splitControlA = new PointF();
    private final PointF splitControlB = new PointF();
    private final PointF splitEnd = new PointF();

    /**
     * totalLength stays fixed until the data changes. transformedLength is the length of the whole
     * segments already copied, which end at point lastIndex.
     */
    private float totalLength;
    private float transformedLength;
    private int lastIndex;
    /**
     * When true, every segment is measured on its x values alone, both for the total and for each
     * step.
     */
    private boolean useLinearFallback;

    public SplineSweepXyTransformation(Class<T> clazz) {
        super(clazz);
        useLinearFallback = false;
    }

    public SplineSweepXyTransformation(Class<T> clazz, boolean useLinearFallback) {
        super(clazz);
        this.useLinearFallback = useLinearFallback;
    }

    @Override
    protected final void onAnimationStartInternal() {
        super.onAnimationStartInternal();

        if (!renderPassData.isValid()) {
            return;
        }

        // This cuts the render-pass data back to the first point. It needs saveOriginalData to
        // have already filled sourceX and sourceY.
        prepareDataToTransformation();
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        if (!renderPassData.isValid()) {
            return;
        }

        // The total length depends only on the saved buffers, so it is measured here and when the
        // data changes, not on every frame.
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
    }

    /**
     * Resets the step-by-step state: the point lists keep only point 0 and the control lists are
     * left empty, so the next applyTransformation rebuilds from the first segment.
     */
    protected void prepareDataToTransformation() {
        lastIndex = 0;
        transformedLength = 0;
        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();
        renderPassData.xaCoords.clear();
        renderPassData.yaCoords.clear();
        renderPassData.xbCoords.clear();
        renderPassData.ybCoords.clear();

        renderPassData.xCoords.add(sourceX.get(0));
        renderPassData.yCoords.add(sourceY.get(0));
    }

    protected void addValueToTransformedData(int index) {
        // Copies the whole segment from index-1 to index: its end point and its control handles.
        // This overwrites any split piece that was stored at those positions earlier.
        setPointCoords(index, sourceX.get(index), sourceY.get(index));

        int sourceIndex = index - 1;
        setControlCoords(sourceIndex,
                controlAx.get(sourceIndex), controlAy.get(sourceIndex),
                controlBx.get(sourceIndex), controlBy.get(sourceIndex));
    }

    /**
     * Divides the segment from index-1 to index at splitCoef and writes the resulting piece over
     * that segment's start, end and handles. The segment is not committed, so the next
     * applyTransformation starts at this same segment and overwrites these values.
     */
    protected void addAdditionalValueToTransformedData(int index, float splitCoef) {
        int sourceIndex = index - 1;
        curveInterpolator.start.set(sourceX.get(sourceIndex), sourceY.get(sourceIndex));
        curveInterpolator.end.set(sourceX.get(index), sourceY.get(index));
        curveInterpolator.a.set(controlAx.get(sourceIndex), controlAy.get(sourceIndex));
        curveInterpolator.b.set(controlBx.get(sourceIndex), controlBy.get(sourceIndex));

        curveInterpolator.divideCurveAt(splitCoef, splitStart, splitControlA, splitControlB, splitEnd);
        setPointCoords(sourceIndex, splitStart.x, splitStart.y);
        setPointCoords(index, splitEnd.x, splitEnd.y);
        setControlCoords(
                sourceIndex, splitControlA.x, splitControlA.y, splitControlB.x, splitControlB.y);
    }

    /**
     * Appends when index is the next free slot and overwrites otherwise. This lets a partly drawn
     * end point be added once and then updated in place on later frames.
     */
    private void setPointCoords(int index, float x, float y) {
        if (renderPassData.xCoords.size() == index) {
            renderPassData.xCoords.add(x);
            renderPassData.yCoords.add(y);
        } else {
            renderPassData.xCoords.set(index, x);
            renderPassData.yCoords.set(index, y);
        }
    }

    private void setControlCoords(int index, float xa, float ya, float xb, float yb) {
        if (renderPassData.xaCoords.size() == index) {
            renderPassData.xaCoords.add(xa);
            renderPassData.yaCoords.add(ya);
            renderPassData.xbCoords.add(xb);
            renderPassData.ybCoords.add(yb);
        } else {
            renderPassData.xaCoords.set(index, xa);
            renderPassData.yaCoords.set(index, ya);
            renderPassData.xbCoords.set(index, xb);
            renderPassData.ybCoords.set(index, yb);
        }
    }

    @Override
    protected final void onInternalRenderPassDataChanged() {
        // New data invalidates all progress, so the state is reset, the length measured again and
        // the sweep rebuilt up to the current progress in one pass.
        prepareDataToTransformation();
        computeTotalLength();
        applyTransformation();
    }

    @Override
    protected void discardTransformation() {
        TransformationHelpers.copyData(sourceX, renderPassData.xCoords);
        TransformationHelpers.copyData(sourceY, renderPassData.yCoords);
        TransformationHelpers.copyData(controlAx, renderPassData.xaCoords);
        TransformationHelpers.copyData(controlAy, renderPassData.yaCoords);
        TransformationHelpers.copyData(controlBx, renderPassData.xbCoords);
        TransformationHelpers.copyData(controlBy, renderPassData.ybCoords);
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        float transformationValue = getCurrentTransformationValue();
        // Example: segment lengths of 10, 20 and 30 give a totalLength of 60, so at progress 0.4
        // the target is 24.
        float targetLength = totalLength * transformationValue;

        int pointsCount = sourceX.size();
        // lastIndex and transformedLength keep their values between calls, so each call picks up
        // after the last whole segment instead of starting again from point 0.
        for (int i = lastIndex + 1; i < pointsCount; i++) {
            int index = i - 1;
            curveInterpolator.start.set(sourceX.get(index), sourceY.get(index));
            curveInterpolator.end.set(sourceX.get(i), sourceY.get(i));
            curveInterpolator.a.set(controlAx.get(index), controlAy.get(index));
            curveInterpolator.b.set(controlBx.get(index), controlBy.get(index));
            float partialLength = curveInterpolator.calculateApproximatedLength();

            // measure the segment along x only when its length can't be computed or when forced
            if (Double.isNaN(partialLength) || useLinearFallback) {
                curveInterpolator.start.set(sourceX.get(index), sourceX.get(index));
                curveInterpolator.end.set(sourceX.get(i), sourceX.get(i));
                curveInterpolator.a.set(controlAx.get(index), controlAx.get(index));
                curveInterpolator.b.set(controlBx.get(index), controlBx.get(index));
                partialLength = curveInterpolator.calculateApproximatedLength();
            }

            // Trace with the lengths above: segment 1 fits (0+10 is not more than 24) and is
            // committed, so transformedLength becomes 10. Segment 2 would reach 30, which is more
            // than 24, so the leftover of 14 gives a splitRatio of 0.7.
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
     * Uses the same NaN and fallback rule as applyTransformation, so the target and the
     * per-segment lengths are measured on the same scale.
     */
    private void computeTotalLength() {
        totalLength = 0;
        int size = sourceX.size();
        for (int i = 1; i < size; i++) {
            curveInterpolator.start.set(sourceX.get(i - 1), sourceY.get(i - 1));
            curveInterpolator.end.set(sourceX.get(i), sourceY.get(i));
            curveInterpolator.a.set(controlAx.get(i - 1), controlAy.get(i - 1));
            curveInterpolator.b.set(controlBx.get(i - 1), controlBy.get(i - 1));

            // Without a fallback the y-based length is simply measured again below. With a
            // fallback the points are first replaced by (x, x) pairs.
            if (Double.isNaN(curveInterpolator.calculateApproximatedLength()) || useLinearFallback) {
                curveInterpolator.start.set(sourceX.get(i - 1), sourceX.get(i - 1));
                curveInterpolator.end.set(sourceX.get(i), sourceX.get(i));
                curveInterpolator.a.set(controlAx.get(i - 1), controlAx.get(i - 1));
                curveInterpolator.b.set(controlBx.get(i - 1), controlBx.get(i - 1));
            }

            totalLength += curveInterpolator.calculateApproximatedLength();
        }
    }
}

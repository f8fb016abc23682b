/*
 * Animates an XY series so it appears to be drawn progressively along its own path. The
 * untransformed coordinates are first copied into originalX/originalY. attachTo then sums the
 * segment lengths. At animation start the render data is cut back to the first point, and each
 * applyTransformation call appends points until the accumulated length reaches the current
 * fraction of the total, interpolating into the last segment. lastTransformedIndex and
 * transformedLength persist between calls, so each step resumes where the previous one stopped.
 * discardTransformation writes the saved originals back so the full series is shown.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class SweepXyTransformation<T extends XyRenderPassData> extends BaseRenderPassDataTransformation<T> {
    /**
     * Snapshot of the untransformed coordinates; renderPassData.xCoords/yCoords are overwritten
     * with the partial path while animating.
     */
    private final FloatValues originalX = new FloatValues();
    private final FloatValues originalY = new FloatValues();

    /**
     * Sum of all segment lengths, computed by calculateTotalLength and used as the 100% mark of
     * the sweep.
     */
    private float totalLength;

    /**
     * Index of the last original point copied in full, and the path length up to that point; reset
     * to 0 by prepareDataToTransformation.
     */
    private int lastTransformedIndex;
    private float transformedLength;
    /**
     * When true, each segment's length is its x difference only, so the sweep advances at a
     * constant horizontal rate.
     */
    private boolean animateXOnly;

    public SweepXyTransformation(Class<T> zeroXyRenderPassData) {
        super(zeroXyRenderPassData);
        animateXOnly = false;
    }

    public SweepXyTransformation(Class<T> cls, boolean animateXOnly) {
        super(cls);
        this.animateXOnly = animateXOnly;
    }

    /**
     * Sums segments between consecutive points, e.g. (0,0),(3,4),(6,4) gives 5+3=8, or 3+3=6 in
     * x-only mode; with fewer than two points the total stays 0.
     */
    private void calculateTotalLength() {
        totalLength = 0;

        for (int i = 1, count = originalX.size(); i < count; i++) {
            float x0 = originalX.get(i - 1);
            float y0 = originalY.get(i - 1);
            float x1 = originalX.get(i);

            float dx = PointUtil.distance(x0, y0, x1, originalY.get(i));

            // A NaN distance (for example a NaN y value) falls back to the x difference, so one
            // gap does not turn the whole total into NaN.
            if (Float.isNaN(dx) || animateXOnly) {
                dx = x1 - x0;
            }

            totalLength += dx;
        }
    }

    /**
     * Appends when index equals the current size, otherwise overwrites; this lets the interpolated
     * tip written at index i be replaced by the real point on a later step, and requires index <=
     * size.
     */
    private void setTransformedPoint(int index, float x, float y) {
        if (renderPassData.xCoords.size() == index) {
            renderPassData.xCoords.add(x);
            renderPassData.yCoords.add(y);
        } else {
            renderPassData.xCoords.set(index, x);
            renderPassData.yCoords.set(index, y);
        }
    }

    /**
     * Linear interpolation along segment index-1 → index, e.g. (0,0)→(10,20) with residue 0.25
     * gives (2.5,5).
     */
    protected void addAdditionalValueToTransformedData(int index, float residue) {
        float x0 = originalX.get(index - 1);
        float y0 = originalY.get(index - 1);

        float dx = x0 + (originalX.get(index) - x0) * residue;
        float dy = y0 + (originalY.get(index) - y0) * residue;

        setTransformedPoint(index, dx, dy);
    }

    /**
     * Copies the original point unchanged into the output at the same index.
     */
    protected void addValueToTransformedData(int lastTransformedIndex) {
        setTransformedPoint(lastTransformedIndex, originalX.get(lastTransformedIndex), originalY.get(lastTransformedIndex));
    }

    @Override
    protected final void applyTransformation() {
        if (!renderPassData.isValid()) {
            return;
        }

        // Target path length for this frame, e.g. total 8 at progress 0.75 gives 6.
        float desiredTransformedLength = totalLength * getCurrentTransformationValue();

        for (int i = lastTransformedIndex + 1, count = originalX.size(); i < count; i++) {
            float x0 = originalX.get(i - 1);
            float y0 = originalY.get(i - 1);

            float dx = PointUtil.distance(x0, y0, originalX.get(i), originalY.get(i));
            if (Float.isNaN(dx) || animateXOnly) {
                dx = originalX.get(i) - originalX.get(i - 1);
            }

            float futureTransformedLength = transformedLength + dx;

            // Trace with (0,0),(3,4),(6,4) and target 6: i=1 has future 5 ≤ 6, so point 1 is
            // copied; i=2 has future 8 > 6, so residue = (6-5)/3 = 1/3 and the tip (4,4) is
            // written at index 2 before stopping.
            if (futureTransformedLength > desiredTransformedLength) {
                float dl = desiredTransformedLength - transformedLength;
                float residue = dl / dx;
                addAdditionalValueToTransformedData(i, residue);
                break;
            }

            // The point fits under the target, so it is copied in full and the resume state
            // advances past it.
            addValueToTransformedData(i);

            transformedLength += dx;
            lastTransformedIndex = i;
        }
    }

    @Override
    public void attachTo(IServiceContainer parentServices) {
        super.attachTo(parentServices);

        if (!renderPassData.isValid()) {
            return;
        }

        // The total length is computed only after attachment and only when the data is valid.
        calculateTotalLength();
    }

    @Override
    protected void discardTransformation() {
        // Restores the full original series into the render buffers.
        TransformationHelpers.copyData(originalX, renderPassData.xCoords);
        TransformationHelpers.copyData(originalY, renderPassData.yCoords);
    }

    @Override
    protected final void onAnimationStartInternal() {
        super.onAnimationStartInternal();
        if (!renderPassData.isValid()) {
            return;
        }

        // Resets the output to the first point so the sweep starts from the beginning.
        prepareDataToTransformation();
    }

    /**
     * When the render data changes, the output is reset, the total length is recomputed for the
     * new points, and the sweep is replayed up to the current progress.
     */
    @Override
    protected final void onInternalRenderPassDataChanged() {
        prepareDataToTransformation();
        calculateTotalLength();

        applyTransformation();
    }

    /**
     * Leaves only the first original point in the output; at least one original point must exist.
     */
    protected void prepareDataToTransformation() {
        lastTransformedIndex = 0;
        transformedLength = 0;

        renderPassData.xCoords.clear();
        renderPassData.yCoords.clear();

        renderPassData.xCoords.add(originalX.get(0));
        renderPassData.yCoords.add(originalY.get(0));
    }

    @Override
    protected void saveOriginalData() {
        if (!renderPassData.isValid()) {
            return;
        }

        // Snapshots the current render coordinates, copying from renderPassData into the original
        // buffers.
        TransformationHelpers.copyData(renderPassData.xCoords, originalX);
        TransformationHelpers.copyData(renderPassData.yCoords, originalY);
    }

    /**
     * totalLength is recomputed only in attachTo and onInternalRenderPassDataChanged, so a change
     * here mid-animation measures segments differently from the stored total.
     */
    public void setAnimateXOnly(boolean animateXOnly) {
        this.animateXOnly = animateXOnly;
    }
}

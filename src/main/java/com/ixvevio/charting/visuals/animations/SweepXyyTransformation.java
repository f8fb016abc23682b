/*
 * Extends the sweep animation to series with a second y line (y1). Each point the parent copies,
 * interpolates, resets, saves or restores for x/y is mirrored on y1Coords at the same index with
 * the same residue, so both lines reveal together. Path length is still measured from x and y
 * only.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class SweepXyyTransformation<T extends XyyRenderPassData> extends SweepXyTransformation<T> {
    /**
     * Snapshot of the untransformed y1 values, kept in step with originalX/originalY.
     */
    private final FloatValues originalY1 = new FloatValues();

    public SweepXyyTransformation(Class<T> targetClass) {
        super(targetClass);
    }

    public SweepXyyTransformation(Class<T> targetClass, boolean animateXOnly) {
        super(targetClass, animateXOnly);
    }

    /**
     * Same append-or-overwrite rule as setTransformedPoint, so y1Coords stays the same length as
     * xCoords.
     */
    private void setTransformedY1Value(int index, float value){
        if(renderPassData.y1Coords.size() == index){
            renderPassData.y1Coords.add(value);
        } else {
            renderPassData.y1Coords.set(index, value);
        }
    }

    @Override
    protected void addAdditionalValueToTransformedData(int index, float residue) {
        super.addAdditionalValueToTransformedData(index, residue);
        // Interpolates y1 with the residue already computed from the x/y segment, e.g. y1 from 10
        // to 20 with residue 0.5 gives 15.
        float y1 = originalY1.get(index - 1);
        y1 += (originalY1.get(index) - y1) * residue;
        setTransformedY1Value(index, y1);
    }

    @Override
    protected void addValueToTransformedData(int index) {
        super.addValueToTransformedData(index);
        float y1 = originalY1.get(index);
        setTransformedY1Value(index,y1);
    }

    @Override
    protected final void discardTransformation() {
        super.discardTransformation();
        TransformationHelpers.copyData(originalY1, renderPassData.y1Coords);
    }

    @Override
    protected final void prepareDataToTransformation(){
        super.prepareDataToTransformation();
        // Cuts y1 back to its first value, matching the single starting point the parent leaves.
        renderPassData.y1Coords.clear();
        renderPassData.y1Coords.add(originalY1.get(0));
    }


    @Override
    protected final void saveOriginalData(){
        super.saveOriginalData();
        // Called after the parent has snapshotted x/y, so all three buffers come from the same
        // render pass.
        TransformationHelpers.copyData(renderPassData.y1Coords, originalY1);
    }
}

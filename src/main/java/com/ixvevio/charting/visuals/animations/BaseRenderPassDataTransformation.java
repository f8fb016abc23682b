/*
 * Drives one animation cycle: attachTo binds the series' render pass data, onAnimationStart or
 * setCurrentProgress records a progress value and marks the data dirty, transform rewrites the
 * data at most once per mark, and onAnimationEnd puts the saved values back. Subclasses supply the
 * save, apply and restore steps, and the base only decides when each may run, skipping them while
 * the data is missing or invalid.
 */
package com.ixvevio.charting.visuals.animations;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;
import com.ixvevio.core.IServiceContainer;

/**
 * Takes the render pass data of the series it is attached to, keeps its original buffers when the
 * animation starts or the data is rebuilt, and rewrites them for the current progress before each
 * draw; the end of the animation puts the original data back.
 */
public abstract class BaseRenderPassDataTransformation<T extends ISeriesRenderPassData> implements IRenderPassDataTransformation {
    /**
     * Checked against the series data at attach time; a mismatch, or null data, throws instead of
     * being cast.
     */
    private final Class<T> renderPassDataType;
    protected T renderPassData;
    private IServiceContainer services;
    private float currentTransformationValue;
    /**
     * Set by each progress change and cleared by transform, so repeated draws at one progress
     * rewrite the buffers only once.
     */
    private boolean isTransformationRequired;

    protected BaseRenderPassDataTransformation(Class<T> renderPassDataType) {
        this.renderPassDataType = renderPassDataType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
        final ISeriesRenderPassData data = services.getService(IRenderableSeries.class).getCurrentRenderPassData();
        if (!renderPassDataType.isInstance(data)) {
            throw new UnsupportedOperationException("The series render pass data is not " + renderPassDataType.getSimpleName());
        }
        renderPassData = renderPassDataType.cast(data);
        // Invalid data is not copied here; the copy is taken later by onAnimationStart or
        // onRenderPassDataChanged.
        if (renderPassData.isValid()) {
            saveOriginalData();
        }
    }

    @Override
    public void detach() {
        // Only the service link is dropped; renderPassData stays set, so the hooks below still act
        // on the last bound data.
        services = null;
    }

    @Override
    public boolean isAttached() {
        return services != null;
    }

    protected final float getCurrentTransformationValue() {
        return currentTransformationValue;
    }

    @Override
    public void setCurrentProgress(float progress) {
        currentTransformationValue = progress;
        isTransformationRequired = true;
    }

    @Override
    public void onAnimationStart(float startProgress) {
        currentTransformationValue = startProgress;
        isTransformationRequired = true;
        if (renderPassData != null) {
            onAnimationStartInternal();
        }
    }

    protected void onAnimationStartInternal() {
        saveOriginalData();
    }

    @Override
    public void onAnimationEnd() {
        isTransformationRequired = false;
        if (renderPassData != null && renderPassData.isValid()) {
            discardTransformation();
        }
    }

    @Override
    public void transform() {
        if (isTransformationRequired && renderPassData != null && renderPassData.isValid()) {
            applyTransformation();
            isTransformationRequired = false;
        }
    }

    @Override
    public void onRenderPassDataChanged() {
        if (renderPassData == null || !renderPassData.isValid()) {
            return;
        }
        // The originals are re-taken from the rebuilt data first, so the subclass hook works from
        // the new values rather than stale ones.
        saveOriginalData();
        onInternalRenderPassDataChanged();
    }

    protected abstract void saveOriginalData();

    protected abstract void applyTransformation();

    protected abstract void discardTransformation();

    protected abstract void onInternalRenderPassDataChanged();
}

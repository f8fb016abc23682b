package com.ixvevio.charting.visuals.renderableSeries.transformation;

import com.ixvevio.core.framework.IAttachable;

/**
 * Rewrites a series' render pass data before it is drawn, driven by an animation's progress.
 */
public interface IRenderPassDataTransformation extends IAttachable {
    /**
     * Applies the transformation to the render pass data at the current progress.
     */
    void transform();

    void onRenderPassDataChanged();

    void setCurrentProgress(float progress);

    void onAnimationStart(float startProgress);

    void onAnimationEnd();
}

/*
 * Core contract shared by renderable series: visibility, selection, opacity and a selected style,
 * with listeners on the visibility and selection flags, plus the hooks a render pass calls.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.drawing.common.IAssetManager2D;

public interface IRenderableSeriesCore extends IAttachable, IServiceProvider, ISuspendable, IInvalidatableElement {
    Context getContext();

    IServiceContainer getServices();

    boolean getIsVisible();

    void setIsVisible(boolean isVisible);

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);

    float getOpacity();

    void setOpacity(float opacity);

    IStyle getSelectedSeriesStyle();

    void setSelectedSeriesStyle(IStyle selectedSeriesStyle);

    void addIsVisibleChangeListener(RenderableSeriesChangeListener listener);

    void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener);

    void addIsSelectedChangeListener(RenderableSeriesChangeListener listener);

    void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener);

    boolean isValidForDrawing();

    boolean isValidForUpdate();

    /**
     * Called with the asset manager and the pass state of a render pass; pie and donut series
     * leave it empty and build their data when drawn.
     */
    void update(IAssetManager2D assetManager, RenderPassState renderPassState);

    /**
     * Pie and donut series respond by invalidating their layout.
     */
    void onRenderSurfaceChanged();
}

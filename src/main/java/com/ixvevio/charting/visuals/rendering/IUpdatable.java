/*
 * Contract for objects refreshed each render pass with assets and pass state.
 */
package com.ixvevio.charting.visuals.rendering;

import com.ixvevio.drawing.common.IAssetManager2D;

public interface IUpdatable {
    void update(IAssetManager2D assetManager, RenderPassState renderPassState);
}

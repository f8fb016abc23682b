/*
 * Attachable base of palette providers, exposing a single update call.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

import com.ixvevio.core.framework.IAttachable;

public interface IPaletteProvider extends IAttachable {
    void update();
}

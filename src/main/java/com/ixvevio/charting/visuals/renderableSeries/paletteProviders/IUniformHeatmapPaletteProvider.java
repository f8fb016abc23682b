package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

public interface IUniformHeatmapPaletteProvider extends IPaletteProvider {
    /**
     * Whether the series should still map the Z values to colours; false when this provider sets
     * them itself.
     */
    boolean shouldSetColors();
}

package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

/**
 * Heatmap palette with one extra query, shouldSetColors, beside update.
 */
public interface IUniformHeatmapPaletteProvider extends IPaletteProvider {
    boolean shouldSetColors();
}

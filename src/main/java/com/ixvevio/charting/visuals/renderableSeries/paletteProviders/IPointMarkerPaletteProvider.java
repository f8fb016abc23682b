/*
 * Palette provider subtype with no members, distinguished only by type.
 */
package com.ixvevio.charting.visuals.renderableSeries.paletteProviders;

public interface IPointMarkerPaletteProvider extends IPaletteProvider {
}

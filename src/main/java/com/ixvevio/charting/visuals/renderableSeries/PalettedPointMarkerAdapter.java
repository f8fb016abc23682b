package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Point marker styles for a series whose palette provider also colours point markers; the default
 * style serves every point the provider leaves uncoloured.
 */
public class PalettedPointMarkerAdapter {
    /**
     * Final, so changing the default style means building a new adapter.
     */
    public final PointMarkerStyle defaultStyle;

    public PalettedPointMarkerAdapter(PointMarkerStyle defaultStyle) {
        this.defaultStyle = defaultStyle;
    }
}

/*
 * Supplies a theme's colours, pens, brushes, fonts, tick lengths and the default annotation grip,
 * keyed by a theme id; colours come back as ints and stroke or fill styles as style objects.
 */
package com.ixvevio.charting.themes;

import com.ixvevio.charting.visuals.annotations.IResizingGrip;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IThemeProvider {
    int getThemeId();

    int getIxveVioSurfaceBackground();

    int getLegendBackground();

    PenStyle getMajorGridLineStyle();

    PenStyle getMinorGridLineStyle();

    float getMajorTickLineLength();

    float getMinorTickLineLength();

    BrushStyle getAxisBandsStyle();

    FontStyle getTickTextStyle();

    FontStyle getAxisTitleTextStyle();

    FontStyle getDefaultLabelTextStyle();

    PenStyle getDefaultCandleStrokeUpStyle();

    PenStyle getDefaultCandleStrokeDownStyle();

    BrushStyle getDefaultCandleFillUpStyle();

    BrushStyle getDefaultCandleFillDownStyle();

    PenStyle getDefaultLineSeriesStyle();

    PenStyle getDefaultColumnLineStyle();

    PenStyle getDefaultLineAnnotationStyle();

    /**
     * The grip both draws itself and decides whether a touch hits it.
     */
    IResizingGrip getDefaultAnnotationGrip();

    PenStyle getCursorLineStyle();

    PenStyle getCrossPointerLineStyle();

    BrushStyle getRubberBandFillStyle();

    PenStyle getRubberBandStrokeStyle();
}

/*
 * One slice's value, title and styles, with two listener channels: change listeners hear value,
 * title and style edits, and selection listeners hear isSelected flips. PieSegment applies the
 * selected-segment style while the segment is selected and discards it on deselection.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;

public interface IPieSegment {
    double getValue();

    void setValue(double value);

    String getTitle();

    void setTitle(String title);

    FontStyle getTitleStyle();

    void setTitleStyle(FontStyle titleStyle);

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fillStyle);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    boolean getIsSelected();

    void setIsSelected(boolean isSelected);

    IStyle getSelectedSegmentStyle();

    void setSelectedSegmentStyle(IStyle selectedSegmentStyle);

    /**
     * Fills in styles the segment has left unset from the theme.
     */
    void applyThemeProvider(IThemeProvider themeProvider);

    void addChangeListener(PieSegmentChangeListener listener);

    void removeChangeListener(PieSegmentChangeListener listener);

    void addIsSelectedChangeListener(PieSegmentChangeListener listener);

    void removeIsSelectedChangeListener(PieSegmentChangeListener listener);
}

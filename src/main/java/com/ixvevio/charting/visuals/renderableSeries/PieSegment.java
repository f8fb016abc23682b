/*
 * Every setter stores its value and then calls each change listener, even when the value is
 * unchanged. Selection works apart from that: setIsSelected ignores a repeated value; otherwise it
 * flips the flag, applies or discards the selected-segment style, and calls only the selection
 * listeners. Replacing that style while the segment is selected swaps it in place, discarding the
 * old one first.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * One slice of a pie or donut: its value, title and styles. Any change tells the change
 * listeners; a selection change tells the selection listeners and applies or discards the
 * selected-segment style.
 */
public class PieSegment implements IPieSegment {
    /**
     * Listeners for value, title and style edits; this is an ArrayList, so a listener added twice
     * is called twice.
     */
    private final List<PieSegmentChangeListener> changeListeners = new ArrayList<>();
    /**
     * Listeners called only by setIsSelected, and only when the flag really changes.
     */
    private final List<PieSegmentChangeListener> isSelectedChangeListeners = new ArrayList<>();

    private double value;
    private String title;
    private FontStyle titleStyle;
    /**
     * A new segment starts with a solid fill, while titleStyle stays null until it is set or
     * filled in by applyThemeProvider.
     */
    private BrushStyle fillStyle = new SolidBrushStyle(0xFF808080);
    private PenStyle strokeStyle;
    private boolean isSelected;
    private IStyle selectedSegmentStyle;

    public PieSegment() {
    }

    private void onChanged() {
        // The size is read on each pass, so a listener added during notification is also called in
        // this round.
        for (int i = 0; i < changeListeners.size(); i++) {
            changeListeners.get(i).onPieSegmentChanged(this);
        }
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        this.value = value;
        onChanged();
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
        onChanged();
    }

    @Override
    public FontStyle getTitleStyle() {
        return titleStyle;
    }

    @Override
    public void setTitleStyle(FontStyle titleStyle) {
        this.titleStyle = titleStyle;
        onChanged();
    }

    @Override
    public BrushStyle getFillStyle() {
        return fillStyle;
    }

    @Override
    public void setFillStyle(BrushStyle fillStyle) {
        this.fillStyle = fillStyle;
        onChanged();
    }

    @Override
    public PenStyle getStrokeStyle() {
        return strokeStyle;
    }

    @Override
    public void setStrokeStyle(PenStyle strokeStyle) {
        this.strokeStyle = strokeStyle;
        onChanged();
    }

    @Override
    public boolean getIsSelected() {
        return isSelected;
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        // A repeated value returns here without touching the style or calling any listener.
        if (this.isSelected == isSelected) {
            return;
        }
        // The flag is set before the style call and before listeners run, so both run with the new
        // value in place.
        this.isSelected = isSelected;
        if (selectedSegmentStyle != null) {
            if (isSelected) {
                selectedSegmentStyle.tryApplyStyle(this);
            } else {
                selectedSegmentStyle.tryDiscardStyle(this);
            }
        }
        // Change listeners are not called for selection; only this list is.
        for (int i = 0; i < isSelectedChangeListeners.size(); i++) {
            isSelectedChangeListeners.get(i).onPieSegmentChanged(this);
        }
    }

    @Override
    public IStyle getSelectedSegmentStyle() {
        return selectedSegmentStyle;
    }

    @Override
    public void setSelectedSegmentStyle(IStyle selectedSegmentStyle) {
        // The old style is discarded first, so its effect does not stay on a selected segment
        // after the swap.
        if (isSelected && this.selectedSegmentStyle != null) {
            this.selectedSegmentStyle.tryDiscardStyle(this);
        }
        this.selectedSegmentStyle = selectedSegmentStyle;
        // If the segment is already selected, the new style is applied at once; if not,
        // setIsSelected applies it later.
        if (isSelected && selectedSegmentStyle != null) {
            selectedSegmentStyle.tryApplyStyle(this);
        }
        // Change listeners are notified even if the same style is set again.
        onChanged();
    }

    /**
     * A segment without a title style takes the theme's label text style.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // An existing title style is kept; the theme fills only a null one, and going through
        // setTitleStyle notifies the change listeners.
        if (titleStyle == null) {
            setTitleStyle(themeProvider.getDefaultLabelTextStyle());
        }
    }

    @Override
    public void addChangeListener(PieSegmentChangeListener listener) {
        changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(PieSegmentChangeListener listener) {
        // ArrayList.remove drops only the first match, so a listener added twice needs two
        // removals.
        changeListeners.remove(listener);
    }

    @Override
    public void addIsSelectedChangeListener(PieSegmentChangeListener listener) {
        isSelectedChangeListeners.add(listener);
    }

    @Override
    public void removeIsSelectedChangeListener(PieSegmentChangeListener listener) {
        isSelectedChangeListeners.remove(listener);
    }
}

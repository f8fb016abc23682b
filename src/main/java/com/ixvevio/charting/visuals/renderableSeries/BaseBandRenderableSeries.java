/*
 * Adds three styling properties to XyyRenderableSeriesBase: the pen for the y1 line and a brush
 * for each of the two fills. Each is a NotifiableSmartProperty constructed with the base class's
 * invalidateElementCallback and a default value. The final getters and setters read through
 * getValue and write through setStrongValue, and subclasses read the protected fields when
 * drawing.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * Shared base for band series: the second line's stroke and the two fills, used where y lies
 * above y1 and where it lies below.
 */
public abstract class BaseBandRenderableSeries extends XyyRenderableSeriesBase {
    /**
     * Pen for the y1 line, starting from SolidPenStyle.DEFAULT_PEN_STYLE.
     */
    protected final SmartProperty<PenStyle> strokeY1StyleProperty = new NotifiableSmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    /**
     * The two fill brushes start as different solid colours, so the regions above and below can be
     * told apart before any style is set.
     */
    protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0x88FFFFFF));
    protected final SmartProperty<BrushStyle> fillY1BrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0x88000000));

    /**
     * The render pass data is the Xyy kind, which carries both y and y1 values.
     */
    protected BaseBandRenderableSeries(XyyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final PenStyle getStrokeY1Style() {
        return strokeY1StyleProperty.getValue();
    }

    public final void setStrokeY1Style(PenStyle strokeY1Style) {
        // Final, so every subclass stores styles the same way, through setStrongValue on a
        // property wired to invalidateElementCallback.
        strokeY1StyleProperty.setStrongValue(strokeY1Style);
    }

    public final BrushStyle getFillBrushStyle() {
        return fillBrushStyleProperty.getValue();
    }

    public final void setFillBrushStyle(BrushStyle fillBrushStyle) {
        // Fill for the region where y lies above y1.
        fillBrushStyleProperty.setStrongValue(fillBrushStyle);
    }

    public final BrushStyle getFillY1BrushStyle() {
        return fillY1BrushStyleProperty.getValue();
    }

    public final void setFillY1BrushStyle(BrushStyle fillY1BrushStyle) {
        // Fill for the region where y lies below y1.
        fillY1BrushStyleProperty.setStrongValue(fillY1BrushStyle);
    }
}

/*
 * Adds three column-drawing properties to XyRenderableSeriesBase: a fill brush, its texture
 * mapping mode and a data point width. Each property is a notifiable smart property constructed
 * with invalidateElementCallback and a default. Two overrides use the properties. getXRange hands
 * the base range to DrawingHelper together with the point count and the width. getSeriesColor
 * prefers the fill colour, so a legend or tooltip shows the column's colour.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyDouble;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * Shared base for column series: the fill brush, its mapping mode and the fraction of the x
 * spacing one column takes up.
 */
public abstract class BaseColumnRenderableSeries extends XyRenderableSeriesBase {
    /**
     * The fill starts as a solid brush, so getSeriesColor has a brush colour even before any style
     * is set.
     */
    protected final SmartProperty<BrushStyle> fillBrushStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
    /**
     * PerScreen is the starting mapping mode until setFillBrushMappingMode changes it.
     */
    protected final SmartProperty<TextureMappingMode> fillBrushMappingModeProperty = new NotifiableSmartProperty<TextureMappingMode>(invalidateElementCallback, TextureMappingMode.PerScreen);
    /**
     * A double property, so the width is stored without boxing; it starts at 0.4.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new NotifiableSmartPropertyDouble(invalidateElementCallback, 0.4);

    protected BaseColumnRenderableSeries(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final BrushStyle getFillBrushStyle() {
        return fillBrushStyleProperty.getValue();
    }

    public final void setFillBrushStyle(BrushStyle fillBrushStyle) {
        fillBrushStyleProperty.setStrongValue(fillBrushStyle);
    }

    public final TextureMappingMode getFillBrushMappingMode() {
        return fillBrushMappingModeProperty.getValue();
    }

    public final void setFillBrushMappingMode(TextureMappingMode mappingMode) {
        fillBrushMappingModeProperty.setStrongValue(mappingMode);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        // This changes the x range that getXRange reports as well as the drawn column width.
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }

    @Override
    public IRange getXRange() {
        // The range object from the base is changed in place by DrawingHelper and that same object
        // is returned.
        final IRange range = super.getXRange();
        // Reads the data series' point count, so getDataSeries() must be non-null whenever the x
        // range is asked for.
        DrawingHelper.applyDataPointWidth(range, getDataSeries().getCount(), getDataPointWidth());
        return range;
    }

    @Override
    public int getSeriesColor() {
        final BrushStyle fillBrushStyle = getFillBrushStyle();
        // If the fill brush is null, falls back to the base class's series colour.
        return fillBrushStyle != null ? fillBrushStyle.getColor() : super.getSeriesColor();
    }
}

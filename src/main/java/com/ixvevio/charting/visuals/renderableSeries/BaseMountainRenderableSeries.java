/*
 * Adds the fill under a mountain line to XyRenderableSeriesBase: a brush for the area and the mode
 * that maps a textured brush onto it. Both are NotifiableSmartProperty fields built with
 * invalidateElementCallback and a default. The final getters read through getValue and the setters
 * write through setStrongValue.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.TextureMappingMode;

/**
 * Shared base for mountain series: the brush that fills the area under the line and its mapping
 * mode.
 */
public abstract class BaseMountainRenderableSeries extends XyRenderableSeriesBase {
    /**
     * The area brush starts as a solid colour until setAreaStyle replaces it.
     */
    protected final SmartProperty<BrushStyle> areaStyleProperty = new NotifiableSmartProperty<BrushStyle>(invalidateElementCallback, new SolidBrushStyle(0xFFFFFFFF));
    /**
     * PerScreen is the mapping mode until setAreaBrushMappingMode changes it.
     */
    protected final SmartProperty<TextureMappingMode> areaBrushMappingModeProperty = new NotifiableSmartProperty<TextureMappingMode>(invalidateElementCallback, TextureMappingMode.PerScreen);

    protected BaseMountainRenderableSeries(XyRenderPassData renderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        super(renderPassData, hitProvider, nearestPointProvider);
    }

    public final BrushStyle getAreaStyle() {
        return areaStyleProperty.getValue();
    }

    public final void setAreaStyle(BrushStyle areaStyle) {
        // Final, so subclasses cannot bypass setStrongValue and the invalidateElementCallback the
        // property was built with.
        areaStyleProperty.setStrongValue(areaStyle);
    }

    public final TextureMappingMode getAreaBrushMappingMode() {
        return areaBrushMappingModeProperty.getValue();
    }

    public final void setAreaBrushMappingMode(TextureMappingMode mappingMode) {
        areaBrushMappingModeProperty.setStrongValue(mappingMode);
    }
}

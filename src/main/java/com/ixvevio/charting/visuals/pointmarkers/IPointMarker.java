/*
 * Sets out the contract for markers drawn at a series' data points. A marker exposes its owning
 * series, fill and stroke styles and a width and height, and takes part in attaching, invalidation
 * and render surface changes through its super-interfaces. onDraw receives the pen, brush and
 * scale to draw with, plus a flat positions array read from offset for count entries.
 */
package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

public interface IPointMarker extends IAttachable, IInvalidatableElement, IRenderSurfaceChangedListener {
    IRenderableSeries getRenderableSeries();

    BrushStyle getFillStyle();

    void setFillStyle(BrushStyle fillStyle);

    PenStyle getStrokeStyle();

    void setStrokeStyle(PenStyle strokeStyle);

    int getWidth();

    void setWidth(int width);

    int getHeight();

    void setHeight(int height);

    void setSize(int width, int height);

    /**
     * Stroke and fill styles arrive as arguments, so a caller may draw with styles other than the
     * ones stored on the marker.
     */
    void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, PenStyle strokeStyle, BrushStyle fillStyle, float scale, float[] positions, int offset, int count);
}

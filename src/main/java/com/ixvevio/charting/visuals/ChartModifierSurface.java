package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.ViewUtil;

/**
 * Layer over the series area where modifiers put their views (rubber band, tooltips, cursors).
 */
public class ChartModifierSurface extends LayoutableCanvasContainer implements IChartModifierSurface {
    public ChartModifierSurface(Context context) {
        super(context);
        setClipChildren(false);
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public View getView() {
        return this;
    }
}

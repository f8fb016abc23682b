package com.ixvevio.charting.modifiers.behaviors;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.ixvevio.charting.modifiers.IChartModifierCore;

/**
 * Marks the touched point with a small cross while the tooltip is shown.
 */
public class CrossDrawableBehavior<T extends IChartModifierCore> extends DrawableBehavior<T> {
    private static final float CROSS_HALF_SIZE_DIP = 8f;

    public final Paint tooltipPointMarkerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CrossDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    protected void onDrawOverlay(Canvas canvas) {
        if (!isLastPointValid()) return;
        final float half = CROSS_HALF_SIZE_DIP * parentSurface.getContext().getResources().getDisplayMetrics().density;
        final float x = lastUpdatePoint.x;
        final float y = lastUpdatePoint.y;
        canvas.drawLine(x - half, y, x + half, y, tooltipPointMarkerPaint);
        canvas.drawLine(x, y - half, x, y + half, tooltipPointMarkerPaint);
    }
}

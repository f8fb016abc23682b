/*
 * A surface over an axis where modifiers place overlay views such as tooltips. DefaultAxisTooltip
 * adds and removes itself here with safeAdd and safeRemove. init binds the surface to its axis,
 * and the other methods cover context, relative bounds, visibility and background.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.core.framework.IHitTestable;

public interface IAxisModifierSurface extends IHitTestable, IAnnotationSurface {
    void init(IAxis axis);

    Context getContext();

    boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo);

    void setVisibility(int visibility);

    void setBackground(Drawable background);

    void setBackgroundColor(int color);

    void setBackgroundResource(int resId);
}

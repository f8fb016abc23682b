package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IViewContainer;

public interface IAxisModifierSurface extends IHitTestable, ILayoutable, IViewContainer {
    void init(IAxis axis);

    Context getContext();

    boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo);

    void setVisibility(int visibility);

    void setBackground(Drawable background);

    void setBackgroundColor(int color);

    void setBackgroundResource(int resId);
}

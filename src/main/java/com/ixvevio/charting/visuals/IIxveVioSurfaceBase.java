/*
 * Members shared by surfaces: view, theme, services, suspension, invalidation and motion-event
 * publishing, plus the modifier layer, padding and bounds measured relative to another
 * hit-testable element.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;

public interface IIxveVioSurfaceBase extends IPublishMotionEvents, ISuspendable, IServiceProvider, IInvalidatableElement, IThemeable, IView {
    Context getContext();

    int getTheme();

    IChartModifierSurface getModifierSurface();

    boolean getBoundsRelativeTo(Rect rect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF rect, IHitTestable relativeTo);

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();
}

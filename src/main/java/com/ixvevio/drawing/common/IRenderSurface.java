/*
 * A surface that can be hit-tested and invalidated. It copies its content into a bitmap, reports
 * its bounds relative to another hit-testable element, and takes the renderer that draws it.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;

import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IInvalidatableElement;

public interface IRenderSurface extends IHitTestable, IInvalidatableElement {
    boolean supportsTransparency();

    void exportToBitmap(Bitmap bitmap);

    boolean getBoundsRelativeTo(Rect outRect, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF outRect, IHitTestable relativeTo);

    void setRenderer(IRenderSurfaceRenderer renderer);
}

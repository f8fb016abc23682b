/*
 * Pans or scales Y axes when they are dragged, reusing the drag base class but with the touch
 * halves inverted. A vertical axis takes the vertical delta and a horizontal axis the horizontal
 * one, without negation. Scaling moves one end of the range, then clips it to the axis visible
 * range limit when one is set. Panning scrolls with no clipping.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.RectF;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;

/**
 * Adds the ability to pan or scale the Y {@link IAxis} by dragging it.
 */
public class YAxisDragModifier extends AxisDragModifierBase {

    private static void clipToRange(IRange range, IRange limitRange, RangeClipMode clipMode) {
        range.clipTo(limitRange, clipMode);
    }

    @Override
    protected void applyScaleToRange(IRange range, float horizontalAxisDelta, float verticalAxisDelta, boolean isAxisFirstSide, IAxis axis) {
        IAxisInteractivityHelper ih = axis.getCurrentInteractivityHelper();

        // Unlike the X drag modifier, the delta is not negated here.
        float delta = axis.isHorizontalAxis() ? horizontalAxisDelta : verticalAxisDelta;

        if (isAxisFirstSide) {
            ih.scrollInMaxDirection(range, delta);
        } else {
            ih.scrollInMinDirection(range, delta);
        }

        IRange limitRange = axis.getVisibleRangeLimit();

        // A null limit skips clipping, so the scaled range is kept as is.
        if (limitRange != null) {
            clipToRange(range, limitRange, axis.getVisibleRangeLimitMode());
        }
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getYAxes();
    }

    @Override
    protected boolean getIsSecondHalf(float touchX, float touchY, RectF rect, boolean isLeftOrRight) {
        // Inverts the base class half test, so the side the base calls the second half counts as
        // the first here.
        return !super.getIsSecondHalf(touchX, touchY, rect, isLeftOrRight);
    }

    @Override
    protected void performPan(float horizontalAxisDelta, float verticalAxisDelta, boolean isAxisFirstSide, IAxis axis) {
        float delta = axis.isHorizontalAxis() ? horizontalAxisDelta : verticalAxisDelta;
        // ClipMode.None lets a pan go past any range limit; only scaling is clipped.
        axis.scroll(delta, ClipMode.None);
    }
}

package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

/**
 * Adds the ability to pan or scale the X {@link IAxis} by dragging it.
 */
public class XAxisDragModifier extends AxisDragModifierBase {
    private ClipMode clipModeX ;
    private ClipModeTarget clipModeTargetX;

    /** Initializes a new instance of the {@link XAxisDragModifier} class */
    public XAxisDragModifier() {
        // Defaults: clip at the extents of the maximum range.
        clipModeX = ClipMode.ClipAtExtents;
        clipModeTargetX = ClipModeTarget.MaximumRange;
    }

    private void clipRangeToLimits(IRange range, float delta, boolean maxPoint, IAxisInteractivityHelper interactivityHelper, IRange limitRange, IRange rangeBeforePan) {
        // With ClipMode.None the scaled range is left past its limits.
        if (clipModeX == ClipMode.None) {
            return;
        }

        // The clip is done on a copy so that the changed min or max can be compared with the
        // unclipped range.
        IRange localRange = RangeFactory.clone(range);
        localRange.clipTo(limitRange);

        boolean isMinChanged = localRange.getMin().compareTo(range.getMin()) != 0;
        boolean isMaxChanged = localRange.getMax().compareTo(range.getMax()) != 0;

        // maxPoint is true when the max end was dragged, so only that end is checked against the
        // limit.
        if (maxPoint) {
            if (isMaxChanged) {
                // ClipAtMin leaves the max end unclipped.
                if (clipModeX != ClipMode.ClipAtMin) {
                    range.setMax(localRange.getMax());
                }
                if (clipModeX == ClipMode.StretchAtExtents) {
                    // Stretch mode undoes this drag and scrolls the opposite end instead, so the
                    // range grows away from the limit.
                    range.set(rangeBeforePan);
                    interactivityHelper.scrollInMinDirection(range, delta);
                }
            }

        } else {
            if (isMinChanged) {
                if (clipModeX != ClipMode.ClipAtMax) {
                    range.setMin(localRange.getMin());
                }
                // Mirror of the max case: the min end went past the limit, so the max end is
                // scrolled.
                if (clipModeX == ClipMode.StretchAtExtents) {
                    range.set(rangeBeforePan);
                    interactivityHelper.scrollInMaxDirection(range, delta);
                }
            }
        }
    }

    @Override
    protected void applyScaleToRange(IRange range, float horizontalAxisDelta, float verticalAxisDelta, boolean isAxisFirstSide, IAxis axis) {
        IAxisInteractivityHelper ih = axis.getCurrentInteractivityHelper();

        // Delta is negated, so a drag of +10 px scrolls by -10.
        final float delta = getAxisScrollDelta(horizontalAxisDelta, verticalAxisDelta, axis);

        IRange limitRange;

        if (isAxisFirstSide) {
            ih.scrollInMaxDirection(range, delta);
        } else {
            ih.scrollInMinDirection(range, delta);
        }

        // Ranges of axes with AutoRange.Always are not clipped.
        if (axis.getAutoRange() == AutoRange.Always) {
            return;
        }

        switch (clipModeTargetX) {
            case DataRange:
                limitRange = axis.getDataRange();
                break;
            // MaximumRange is also the fallback for any unlisted target.
            case MaximumRange:
            default:
                limitRange = axis.getMaximumRange();
                break;
            case VisibleRangeLimit:
                limitRange = axis.getVisibleRangeLimit();
                break;
        }

        // The visible range is passed as the state before the pan, since this method changes only
        // the given range.
        clipRangeToLimits(range, delta, isAxisFirstSide, ih, limitRange, axis.getVisibleRange());
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getXAxes();
    }

    private float getAxisScrollDelta(float horizontalAxisDelta, float verticalAxisDelta, IAxis axis) {
        final float negateAmplification;

        if (axis.isHorizontalAxis()) {
            negateAmplification = -horizontalAxisDelta;
        } else {
            negateAmplification = -verticalAxisDelta;
        }
        return negateAmplification;
    }

    /**
     * Specifies the range to which the Axis is clipped during {@link XAxisDragModifier} pan operation
     */
    public final ClipModeTarget getClipModeTargetX() {
        return clipModeTargetX;
    }

    /**
     * Specifies the behaviour of the {@link IAxis} during {@link XAxisDragModifier} pan operation
     */
    public final ClipMode getClipModeX() {
        return clipModeX;
    }

    /** Scrolls the axis by the drag delta using the current clip mode */
    @Override
    protected void performPan(float horizontalAxisDelta, float verticalAxisDelta, boolean isAxisFirstSide, IAxis axis) {
        float delta = getAxisScrollDelta(horizontalAxisDelta, verticalAxisDelta, axis);
        // Panning uses the same negated delta as scaling, clipped with the configured clipModeX
        // against the configured clipModeTargetX.
        axis.scroll(delta, clipModeX, clipModeTargetX);
    }

    /**
     * Sets the range to which the Axis is clipped when scrolling past its ends.
     */
    public final void setClipModeTargetX(ClipModeTarget clipModeTargetX) {
        this.clipModeTargetX = clipModeTargetX;
    }

    /**
     * Sets the behaviour of the {@link IAxis} when scrolling past the ends of the {@link IAxis} range.
     */
    public final void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }
}

/*
 * Tooltip modifier that also draws a cross marker at the touch point and lets single-finger
 * touches anchor the tooltip away from the finger. A CrossDrawableBehavior receives the same
 * begin, update and end calls for master touches, after the base has forwarded them to the tooltip
 * behaviour. updateCurrentPoint picks the anchor: the midpoint of two pointers, or one pointer
 * shifted by a custom offset or by the placement and offset settings through ShiftTooltipHelper.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.CrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.TooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TooltipModifier extends TooltipModifierBase
{
    /**
     * Shift distance in device-independent pixels, used only while customPointOffset is null.
     */
    private float offset = 50;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    /**
     * Receives only master touch events; slave touches go to the tooltip behaviour alone.
     */
    private final CrossDrawableBehavior crossDrawableBehavior;

    public TooltipModifier()
    {
        this(new CrossDrawableBehavior(TooltipModifier.class));
    }

    public TooltipModifier(CrossDrawableBehavior<?> crossDrawableBehavior)
    {
        this(crossDrawableBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    public TooltipModifier(CrossDrawableBehavior<?> crossDrawableBehavior, int tooltipLayoutId)
    {
        this(new TooltipBehavior(TooltipModifier.class, tooltipLayoutId), crossDrawableBehavior);
    }

    protected TooltipModifier(TooltipBehavior<?> tooltipBehavior, CrossDrawableBehavior<?> crossCrosshairDrawableBehavior)
    {
        super(tooltipBehavior);

        this.crossDrawableBehavior = crossCrosshairDrawableBehavior;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);

        // The cross pointer line style is applied to the marker paint before the behaviour applies
        // the rest of the theme.
        final Paint tooltipPaint = crossDrawableBehavior.tooltipPointMarkerPaint;

        themeProvider.getCrossPointerLineStyle().initPaint(tooltipPaint);

        crossDrawableBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Attached after the base, so the tooltip behaviour is attached first; the cross is passed
        // true where the tooltip behaviour is passed the showTooltip value.
        ModifierBehavior.attachTo(this.crossDrawableBehavior, this, true);
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        this.crossDrawableBehavior.clear();
    }

    @Override
    public void detach() {
        // Detached in the reverse order of attachTo.
        this.crossDrawableBehavior.detach();
        super.detach();
    }

    public PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public float getOffset() {
        return offset;
    }

    public final Paint getTooltipPointMarkerPaint() {
        return this.crossDrawableBehavior.tooltipPointMarkerPaint;
    }

    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    @Override
    protected void handleMasterTouchDownEvent(PointF masterPoint) {
        super.handleMasterTouchDownEvent(masterPoint);
        crossDrawableBehavior.onBeginUpdate(masterPoint, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(PointF masterPoint) {
        super.handleMasterTouchMoveEvent(masterPoint);
        crossDrawableBehavior.onUpdate(masterPoint, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(PointF masterPoint) {
        super.handleMasterTouchUpEvent(masterPoint);
        crossDrawableBehavior.onEndUpdate(masterPoint, true);
    }

    public void setCustomPointOffset(PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public void setMarkerPlacement(Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    @Override
    protected boolean updateCurrentPoint(PointF pointToUpdate, ModifierTouchEventArgs args)
    {
        PointF p;
        // Two fingers anchor at their midpoint with no shift: fingers at (10, 20) and (30, 60)
        // give (20, 40).
        if (args.e.getPointerCount() == 2)
        {
            p = ShiftTooltipHelper.getMidpoint(args.e.getX(0), args.e.getY(0), args.e.getX(1), args.e.getY(1));
        }
        else
        {
            p = new PointF(args.e.getX(), args.e.getY());
            // A single pointer is shifted so the tooltip sits away from the finger.
            ShiftTooltipHelper.shiftPoint(p, getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, offset);
        }

        IHitTestable hitTest = getModifierSurface();
        if (hitTest == null) {
            // Throws rather than returning false when there is no modifier surface to test
            // against.
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        pointToUpdate.set(p.x, p.y);

        // Converts the point in place into the modifier surface's coordinates; the result is
        // whether the shifted point still lies inside that surface.
        args.getPointRelativeTo(pointToUpdate, hitTest);

        return hitTest.isPointWithinBounds(pointToUpdate.x, pointToUpdate.y);
    }
}

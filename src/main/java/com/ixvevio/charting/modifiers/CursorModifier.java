/*
 * Shows a crosshair with a tooltip and axis tooltips at the touch point. The constructor chain
 * builds three behaviors bound to CursorModifier.class: the tooltip and axis-tooltip behaviors go
 * to the superclass, and the crosshair behavior is kept here. Each touch handler calls super first
 * and then passes the same point to the crosshair, with true for master events and false for
 * points relayed from a master. updateCurrentPoint builds the point: the midpoint for two fingers,
 * otherwise the touch shifted by the offset settings, then mapped onto the modifier surface.
 * attachTo wires the crosshair after the superclass, and detach removes it before the superclass.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehavior;
import com.ixvevio.charting.modifiers.behaviors.AxisTooltipsBehaviorBase;
import com.ixvevio.charting.modifiers.behaviors.CursorCrosshairDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.CursorTooltipBehavior;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class CursorModifier extends TooltipModifierWithAxisLabelsBase {
    /**
     * A single instance that the theme's cursor line style fills in place, so getCrosshairPaint
     * always hands out the same object.
     */
    private final Paint crosshairPaint = new Paint();
    private final DrawableBehavior crosshairBehavior;
    /**
     * offset, customPointOffset and markerPlacement are read only by updateCurrentPoint, which
     * passes them to ShiftTooltipHelper.shiftPoint for touches that do not use two fingers.
     */
    private float offset = 50f;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;

    public CursorModifier() {
        this(R.layout.ixvevio_default_cursor_modifier_tooltip_container);
    }

    public CursorModifier(int tooltipLayout) {
        this(
                new CursorTooltipBehavior<CursorModifier>(CursorModifier.class, tooltipLayout),
                new AxisTooltipsBehavior<CursorModifier>(CursorModifier.class),
                new CursorCrosshairDrawableBehavior<CursorModifier>(CursorModifier.class));
    }

    /**
     * Lets subclasses supply their own behaviors in place of the defaults.
     */
    protected CursorModifier(CursorTooltipBehavior tooltipBehavior, AxisTooltipsBehaviorBase axisTooltipsBehavior, CursorCrosshairDrawableBehavior crosshairDrawableBehavior) {
        super(tooltipBehavior, axisTooltipsBehavior);
        this.crosshairBehavior = crosshairDrawableBehavior;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        // The paint is styled before the crosshair behavior receives the same provider.
        themeProvider.getCursorLineStyle().initPaint(crosshairPaint);

        crosshairBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);
        // Attached after super.attachTo, so the modifier's services are already attached when the
        // behavior binds to it.
        ModifierBehavior.attachTo(crosshairBehavior, this, true);
    }

    @Override
    public void detach() {
        // The crosshair is detached first, in the reverse order of attachTo.
        crosshairBehavior.detach();
        super.detach();
    }

    @Override
    protected void clearAll() {
        super.clearAll();
        crosshairBehavior.clear();
    }

    public final Paint getCrosshairPaint() {
        return crosshairPaint;
    }

    public final float getOffset() {
        return offset;
    }

    public final void setOffset(float offset) {
        this.offset = offset;
    }

    public final PointF getCustomPointOffset() {
        return customPointOffset;
    }

    public final void setCustomPointOffset(PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public final Placement getMarkerPlacement() {
        return markerPlacement;
    }

    public void setMarkerPlacement(Placement position) {
        this.markerPlacement = position;
    }

    public final TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    public final void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    /**
     * Master handlers receive points on the surface being touched and pass true to the crosshair.
     */
    protected void handleMasterTouchDownEvent(PointF surfaceAbsPoint) {
        super.handleMasterTouchDownEvent(surfaceAbsPoint);
        crosshairBehavior.onBeginUpdate(surfaceAbsPoint, true);
    }

    protected void handleMasterTouchMoveEvent(PointF surfaceAbsPoint) {
        super.handleMasterTouchMoveEvent(surfaceAbsPoint);
        crosshairBehavior.onUpdate(surfaceAbsPoint, true);
    }

    protected void handleMasterTouchUpEvent(PointF surfaceAbsPoint) {
        super.handleMasterTouchUpEvent(surfaceAbsPoint);
        crosshairBehavior.onEndUpdate(surfaceAbsPoint, true);
    }

    protected void handleSlaveTouchDownEvent(PointF sourceRelativePoint) {
        super.handleSlaveTouchDownEvent(sourceRelativePoint);
        // The relayed point is already relative to this surface; the super call hands the same
        // point to the tooltips.
        crosshairBehavior.onBeginUpdate(sourceRelativePoint, false);
    }

    protected void handleSlaveTouchMoveEvent(PointF sourceRelativePoint) {
        super.handleSlaveTouchMoveEvent(sourceRelativePoint);
        crosshairBehavior.onUpdate(sourceRelativePoint, false);
    }

    /**
     * Slave handlers pass false, marking the point as one relayed from a master modifier.
     */
    protected void handleSlaveTouchUpEvent(PointF sourceRelativePoint) {
        super.handleSlaveTouchUpEvent(sourceRelativePoint);
        crosshairBehavior.onEndUpdate(sourceRelativePoint, false);
    }

    /**
     * Returns true only if the final point lies inside the modifier surface.
     */
    @Override
    protected boolean updateCurrentPoint(final PointF destination, final ModifierTouchEventArgs e) {
        PointF touchPoint;
        // With exactly two pointers the first two pointers' midpoint is used and no offset shift
        // is applied. Any other pointer count uses the primary pointer.
        if (e.e.getPointerCount() == 2) {
            touchPoint = ShiftTooltipHelper.getMidpoint(e.e.getX(0), e.e.getY(0), e.e.getX(1), e.e.getY(1));
        } else {
            touchPoint = new PointF(e.e.getX(), e.e.getY());
            // The display metrics transformer comes from this modifier's own service container.
            final IDisplayMetricsTransformer dmt = getServices().getService(IDisplayMetricsTransformer.class);
            ShiftTooltipHelper.shiftPoint(touchPoint, dmt, this.customPointOffset, this.markerPlacement, this.offset);
        }

        destination.set(touchPoint.x, touchPoint.y);
        IHitTestable targetSurface = getModifierSurface();
        // getModifierSurface returns null while detached, so a touch that reaches this method
        // before attachTo or after detach throws here.
        if (targetSurface == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }
        // Maps the point in place into the modifier surface's coordinates before the bounds test.
        e.getPointRelativeTo(destination, targetSurface);
        return targetSurface.isPointWithinBounds(destination.x, destination.y);
    }
}

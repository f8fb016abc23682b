/*
 * Adds a second drawable behavior to the tooltip modifier, a cross by default, that follows master
 * touches. It also adds settings for shifting the tooltip point away from the finger. Constructors
 * chain down to the protected one, which hands the tooltip behavior to the base and keeps the
 * cross. The cross is themed, attached, cleared and detached alongside the base tooltip behavior,
 * but it receives only master down, move and up events. updateCurrentPoint replaces the base
 * conversion: a two-finger touch uses the midpoint of both fingers, and any other touch is shifted
 * by ShiftTooltipHelper before being translated to the modifier surface.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.Paint;
import android.graphics.PointF;

import com.ixvevio.charting.R;
import com.ixvevio.charting.modifiers.behaviors.DrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.ModifierBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartCrossDrawableBehavior;
import com.ixvevio.charting.modifiers.behaviors.PieChartTooltipBehavior;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Represents a PieChartModifier capable of showing a tooltip at a position which can be
 * offset from the touched point.
 */
public class PieChartTooltipModifier extends PieChartTooltipModifierBase {
    /**
     * Distance handed to ShiftTooltipHelper.shiftPoint, together with customPointOffset and
     * markerPlacement, for touches that do not use two pointers.
     */
    private float offset = 50;
    private PointF customPointOffset = null;
    private Placement markerPlacement = Placement.Top;
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;
    /**
     * Filled from the theme's cross pointer line style each time a theme provider is applied.
     */
    private final Paint tooltipPointMarkerPaint = new Paint();

    private final DrawableBehavior crossBehavior;

    /**
     * Uses a PieChartCrossDrawableBehavior as the cross and the default tooltip container layout.
     */
    public PieChartTooltipModifier() {
        this(new PieChartCrossDrawableBehavior(PieChartTooltipModifier.class));
    }

    /**
     * Despite the parameter name, the argument becomes the cross behavior; the tooltip behavior is
     * built with the default container layout.
     */
    public PieChartTooltipModifier(final DrawableBehavior<?> tooltipBehavior) {
        this(tooltipBehavior, R.layout.ixvevio_default_tooltip_modifier_tooltip_container);
    }

    /**
     * Builds the tooltip behavior from the given layout id and keeps the given behavior as the
     * cross.
     */
    public PieChartTooltipModifier(final DrawableBehavior<?> crossBehavior, final int tooltipContainerLayoutId) {
        this(new PieChartTooltipBehavior(PieChartTooltipModifier.class, tooltipContainerLayoutId), crossBehavior);
    }

    protected PieChartTooltipModifier(final PieChartTooltipBehavior<?> tooltipBehavior, final DrawableBehavior<?> crossBehavior) {
        super(tooltipBehavior);
        this.crossBehavior = crossBehavior;
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        // The base theme is applied first, then the marker paint and the cross receive the same
        // provider.
        super.applyThemeProvider(themeProvider);
        themeProvider.getCrossPointerLineStyle().initPaint(tooltipPointMarkerPaint);
        crossBehavior.applyThemeProvider(themeProvider);
    }

    @Override
    public void attachTo(final IServiceContainer serviceContainer) {
        super.attachTo(serviceContainer);
        // Passes true where the base passes the show-tooltip value, so the cross's attach flag
        // does not follow setShowTooltip.
        ModifierBehavior.attachTo(crossBehavior, this, true);
    }

    @Override
    protected void clearAll() {
        // super.clearAll clears the tooltip behavior; the cross is cleared after it.
        super.clearAll();
        crossBehavior.clear();
    }

    @Override
    public void detach() {
        // The cross is detached while the parent surface is still set, since super.detach clears
        // it.
        crossBehavior.detach();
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
        return tooltipPointMarkerPaint;
    }

    public TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    @Override
    protected void handleMasterTouchDownEvent(final PointF point) {
        // The tooltip behavior gets the point first, then the cross gets the same instance with
        // the master flag set; move and up follow the same order.
        super.handleMasterTouchDownEvent(point);
        crossBehavior.onBeginUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchMoveEvent(final PointF point) {
        super.handleMasterTouchMoveEvent(point);
        crossBehavior.onUpdate(point, true);
    }

    @Override
    protected void handleMasterTouchUpEvent(final PointF point) {
        super.handleMasterTouchUpEvent(point);
        crossBehavior.onEndUpdate(point, true);
    }

    public void setCustomPointOffset(final PointF customPointOffset) {
        this.customPointOffset = customPointOffset;
    }

    public void setMarkerPlacement(final Placement markerPlacement) {
        this.markerPlacement = markerPlacement;
    }

    public void setOffset(final float offset) {
        this.offset = offset;
    }

    public void setTooltipPosition(final TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    @Override
    protected boolean updateCurrentPoint(final PointF pointF, final ModifierTouchEventArgs args) {
        PointF shiftedPoint;

        // With exactly two pointers the midpoint of both is used unshifted. Any other count,
        // including three, uses the first pointer's position shifted by the offset settings.
        if (args.e.getPointerCount() == 2) {
            shiftedPoint = ShiftTooltipHelper.getMidpoint(args.e.getX(0), args.e.getY(0), args.e.getX(1), args.e.getY(1));
        } else {
            shiftedPoint = new PointF(args.e.getX(), args.e.getY());
            // The display metrics transformer comes from this modifier's services and is used
            // inside shiftPoint.
            ShiftTooltipHelper.shiftPoint(shiftedPoint, getServices().getService(IDisplayMetricsTransformer.class), customPointOffset, markerPlacement, offset);
        }

        IHitTestable modifierSurface = getModifierSurface();

        // Checked after the shifted point is computed, but before the caller's point is touched.
        if (modifierSurface == null) {
            throw new UnsupportedOperationException("ModifierSurface should be not null");
        }

        // The caller's point receives raw event coordinates and is then translated through the
        // parent surface, instead of through args as the base does. The translate call's return
        // value is ignored.
        pointF.set(shiftedPoint.x, shiftedPoint.y);

        getPointRelativeTo(pointF, modifierSurface);

        return modifierSurface.isPointWithinBounds(pointF.x, pointF.y);
    }
}

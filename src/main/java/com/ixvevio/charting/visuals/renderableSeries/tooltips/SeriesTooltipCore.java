/*
 * Base text-view tooltip. The constructor sizes its padding, corner radius and stroke width from
 * the display density. Colour setters act on one shared GradientDrawable background. Clearing
 * resets both the text and the series info, and the attached state simply tracks whether services
 * were set.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.widget.TextView;

import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip is a text view with a rounded, stroked background, placed into a tooltip container.
 */
public abstract class SeriesTooltipCore<T extends SeriesInfo<?>> extends TextView implements ISeriesTooltipCore {
    protected final T seriesInfo;
    private final GradientDrawable background = new GradientDrawable();
    private final int strokeWidth;
    private IServiceContainer services;

    protected SeriesTooltipCore(Context context, T seriesInfo) {
        super(context);
        this.seriesInfo = seriesInfo;
        final float density = context.getResources().getDisplayMetrics().density;
        // Stroke is one pixel per density unit, rounded, never below 1 px. For example, density
        // 2.75 gives 3 px and density 0.75 gives 1 px.
        this.strokeWidth = Math.max(1, Math.round(density));
        // 4 dp of padding on every side, reused as the corner radius, which is 8 px at density 2.
        final int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics()));
        setPadding(padding, padding, padding, padding);
        background.setCornerRadius(padding);
        setBackground(background);
    }

    /**
     * Does nothing here, so theme colours take effect only if a subclass overrides this.
     */
    public void applyThemeProvider(IThemeProvider themeProvider) {
    }

    public void setTooltipBackgroundColor(int color) {
        background.setColor(color);
    }

    public void setTooltipStroke(int color) {
        // Uses the stroke width fixed in the constructor, so only the stroke colour can change
        // here.
        background.setStroke(strokeWidth, color);
    }

    public void setTooltipTextColor(int color) {
        setTextColor(color);
    }

    @Override
    public void placeInto(IViewContainer container) {
        container.safeAdd(this);
    }

    @Override
    public void removeFrom(IViewContainer container) {
        container.safeRemove(this);
    }

    @Override
    public void clear() {
        // The shared series info is reset as well as the text, so the tooltip shows nothing stale
        // before its next update.
        seriesInfo.clear();
        setText(null);
    }

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
    }

    @Override
    public void detach() {
        this.services = null;
    }

    @Override
    public boolean isAttached() {
        // Attachment means only that attachTo has stored a service container and detach has not
        // cleared it.
        return services != null;
    }
}

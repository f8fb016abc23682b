/*
 * Android frame container for pie and donut charts that hosts a render surface and a modifier
 * surface and lays out concentric rings. It keeps its own service container, which holds drawing
 * managers, an event aggregator and other services. An InvalidateMessage published on that
 * aggregator triggers a redraw. Changes to hole radius, series spacing or their sizing modes,
 * series-collection changes and resumeUpdates all request layout by posting to the UI thread.
 * onMeasure forces a square size, and onLayout turns relative and absolute sizes into pixels
 * before pushing a shared layout state through the series in collection order. The modifier
 * collection is attached on window attach and detached on detach.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixvevio.charting.SizingMode;
import com.ixvevio.charting.model.PieChartModifierCollection;
import com.ixvevio.charting.model.PieRenderableSeriesCollection;
import com.ixvevio.charting.modifiers.IPieChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.utility.InvalidateMessage;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.utility.propertyHelpers.AttachableCollectionPropertyHelper;
import com.ixvevio.charting.utility.propertyHelpers.IPropertyHolder;
import com.ixvevio.charting.utility.propertyHelpers.RenderableSeriesPropertyHelper;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.layout.FrameViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.DonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IDonutDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.PieDrawingManager;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyFloat;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventDispatcher;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.IPublishMotionEvents;
import com.ixvevio.core.utility.touch.MotionEventManager;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SciPieChartSurface extends FrameViewContainer implements ISciPieChartSurface {
    /**
     * Adapts the surface to IPropertyHolder for the renderable-series helper. Every call is
     * forwarded unchanged except invalidateElement, which maps to invalidateLayout, so series
     * changes cause a re-layout and not just a redraw.
     */
    private static final class SurfacePropertyHolder implements IPropertyHolder {

        private final SciPieChartSurface surface;

        @Override
        public void decrementSuspend() {
            surface.decrementSuspend();
        }

        @Override
        public boolean getIsSuspended() {
            return surface.getIsSuspended();
        }

        @Override
        public IServiceContainer getServices() {
            return surface.getServices();
        }

        @Override
        public final AtomicInteger getUpdateSuspenderCount() {
            return surface.getUpdateSuspenderCount();
        }

        @Override
        public void invalidateElement() {
            surface.invalidateLayout();
        }

        @Override
        public void resumeUpdates(IUpdateSuspender suspender) {
            surface.resumeUpdates(suspender);
        }

        @Override
        public IUpdateSuspender suspendUpdates() {
            return surface.suspendUpdates();
        }

        private SurfacePropertyHolder(SciPieChartSurface surface) {
            this.surface = surface;
        }
    }

    private IEventAggregator eventAggregator;
    private PieRenderableSeriesCollection seriesCollection;
    private PieChartModifierCollection modifierCollection;
    /**
     * Single instance reused and overwritten on every layout pass.
     */
    private final PieChartLayoutState layoutState = new PieChartLayoutState();

    protected final InvalidatableElementCallback invalidateElementListener = new InvalidatableElementCallback(this);
    /**
     * Listener given to the four geometry properties, so any of their changes requests layout.
     */
    protected final InvalidateSciPieChartSurfaceLayoutListener invalidateLayoutListener = new InvalidateSciPieChartSurfaceLayoutListener(this);

    /**
     * Hole radius and series spacing changes, and their sizing modes, alter ring geometry, so they
     * request layout.
     */
    protected final SmartPropertyFloat holeRadiusProperty = new NotifiableSmartPropertyFloat(invalidateLayoutListener, 1);
    /**
     * Defaults are a hole radius of 1 in relative units and a spacing of 15 in absolute units.
     */
    protected final SmartProperty<SizingMode> holeRadiusSizingModeProperty = new NotifiableSmartProperty<>(invalidateLayoutListener, SizingMode.Relative);

    protected final SmartPropertyFloat seriesSpacingProperty = new NotifiableSmartPropertyFloat(invalidateLayoutListener, 15f);
    protected final SmartProperty<SizingMode> seriesSpacingModeProperty = new NotifiableSmartProperty<>(invalidateLayoutListener, SizingMode.Absolute);

    /**
     * Handed to the renderable-series helper.
     */
    private final PieRenderableSeriesCollection selectedSeriesCollection = new PieRenderableSeriesCollection();

    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    private final IServiceContainer serviceContainer = new ServiceContainer();
    private ISciPieChartSurfaceRenderedListener renderedListener;

    private RenderSurface renderSurface;
    private ChartModifierSurface chartModifierSurface;
    private int theme = ThemeManager.DEFAULT_THEME;
    private final ArrayList<IMotionEventDispatcher> motionEventDispatchers = new ArrayList<>();

    private final ResizedMessage resizedMessage = new ResizedMessage(this);
    private final AttachableCollectionPropertyHelper renderableSeriesHelper = new RenderableSeriesPropertyHelper<>(new SurfacePropertyHolder(this), 0, selectedSeriesCollection, 1);

    /**
     * Targets the render surface; invalidateLayout posts it.
     */
    protected Dispatcher.RequestLayoutRunnable requestLayoutRunnable;

    /**
     * The render and modifier surfaces are created and added before services are registered, and
     * the series and modifier collections are set only after the service container is complete.
     */
    private void initialize(Context context) {
        renderSurface = new RenderSurface(context, this);
        requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(renderSurface);
        chartModifierSurface = new ChartModifierSurface(context);

        safeAdd(renderSurface);
        safeAdd(chartModifierSurface);

        serviceContainer.registerService(ISciPieChartSurface.class, this);
        serviceContainer.registerService(IIxveVioSurfaceBase.class, this);
        serviceContainer.registerService(IPublishMotionEvents.class, this);
        serviceContainer.registerService(IMotionEventManager.class, new MotionEventManager());
        serviceContainer.registerService(IPieDrawingManager.class, new PieDrawingManager());
        serviceContainer.registerService(IDonutDrawingManager.class, new DonutDrawingManager());
        serviceContainer.registerService(IEventAggregator.class, new EventAggregator());
        serviceContainer.registerService(IChartListenerService.class, new DefaultPieChartChangeService());
        serviceContainer.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));
        // Obtain and cache the event aggregator
        eventAggregator = serviceContainer.getService(IEventAggregator.class);
        // invalidateMessageAction is already set here, because field initializers run before the
        // constructor body that calls initialize.
        eventAggregator.subscribe(InvalidateMessage.class, invalidateMessageAction, true);

        // seriesCollection is still null at this point, so the helper receives null as the old
        // collection.
        setRenderableSeries(new PieRenderableSeriesCollection());
        // The collection is attached to the service container straight away; the later
        // onAttachedToWindow call returns early because it is already attached.
        setChartModifiers(new PieChartModifierCollection());

        SurfaceValidator surfaceValidator = new SurfaceValidator();
        surfaceValidator.validate(this);

    }

    private final Action1<InvalidateMessage> invalidateMessageAction = new Action1<InvalidateMessage>() {
        @SuppressWarnings("UnusedParameters")
        public void onInvalidateMessage(InvalidateMessage message) {
            invalidateElement();
        }

        @Override
        public void execute(InvalidateMessage message) {
            onInvalidateMessage(message);
        }
    };

    /**
     * Returns early only if the same collection is already attached. Otherwise it detaches the
     * current collection and the new one, which may be attached elsewhere, attaches the new one to
     * this container and redraws. For example, after a window detach, re-attaching takes the full
     * path.
     */
    private void attachModifiers(PieChartModifierCollection newModifierCollection) {
        if (modifierCollection == newModifierCollection && modifierCollection != null && modifierCollection.isAttached())
            return;
        detachModifiers(modifierCollection);
        detachModifiers(newModifierCollection);
        this.modifierCollection = newModifierCollection;

        if (this.modifierCollection != null) {
            modifierCollection.attachTo(serviceContainer);
        }
        invalidateElement();
    }

    private void detachModifiers(PieChartModifierCollection modifierCollection) {
        if (modifierCollection != null && modifierCollection.isAttached()) {
            modifierCollection.detach();
        }
    }

    @Override
    public void addMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        Guard.notNull(dispatcher, "dispatcher");
        synchronized (motionEventDispatchers) {
            motionEventDispatchers.add(dispatcher);
        }
    }

    /**
     * Stores the theme id and background, then passes the provider on to every series and every
     * modifier.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        theme = themeProvider.getThemeId();
        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());

        // apply theme to series
        for (IPieRenderableSeries IPieRenderableSeries : seriesCollection) {
            IPieRenderableSeries.applyThemeProvider(themeProvider);
        }

        if (modifierCollection != null && !modifierCollection.isEmpty()) {
            for (IPieChartModifier IPieChartModifier : modifierCollection) {
                IPieChartModifier.applyThemeProvider(themeProvider);
            }
        }
    }

    /**
     * Always throws for this surface type.
     */
    @Override
    public Bitmap exportToBitmap() {
        throw new UnsupportedOperationException("Export isn't supported for pie and donut chart");
    }

    @Override
    public final PieChartModifierCollection getChartModifiers() {
        return modifierCollection;
    }

    @Override
    public final float getHoleRadius() {
        return holeRadiusProperty.getValue();
    }

    @Override
    public final SizingMode getHoleRadiusSizingMode() {
        return holeRadiusSizingModeProperty.getValue();
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IChartModifierSurface getModifierSurface() {
        return chartModifierSurface;
    }

    @Override
    public final PieRenderableSeriesCollection getRenderableSeries() {
        return seriesCollection;
    }

    @Override
    public final PieRenderableSeriesCollection getSelectedRenderableSeries() {
        return selectedSeriesCollection;
    }

    @Override
    public final float getSeriesSpacing() {
        return seriesSpacingProperty.getValue();
    }

    @Override
    public final SizingMode getSeriesSpacingMode() {
        return seriesSpacingModeProperty.getValue();
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    @Override
    public final int getTheme() {
        return theme;
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public void invalidateElement() {
        // Redraws only the render surface; postInvalidate can be called off the UI thread.
        renderSurface.postInvalidate();
    }

    @Override
    public void invalidateLayout() {
        // Does not lay out immediately; the request runs later on the UI thread.
        Dispatcher.postOnUiThread(requestLayoutRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Re-attaches modifiers that onDetachedFromWindow detached.
        attachModifiers(modifierCollection);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        detachModifiers(modifierCollection);
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        boolean result = super.onGenericMotionEvent(event);
        // We still want to process all other IMotionEventDispatchers
        synchronized (motionEventDispatchers) {
            final int count = motionEventDispatchers.size();
            for (int i = 0; i < count; i++) {
                final IMotionEventDispatcher dispatcher = motionEventDispatchers.get(i);
                result |= dispatcher.onGenericMotionEvent(event);
            }
        }
        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        PieRenderableSeriesCollection seriesCollection = getRenderableSeries();
        int seriesCount = seriesCollection.size();
        if (seriesCount > 0) {
            int width = right - left;
            int height = bottom - top;

            float cx = width / 2f;
            float cy = height / 2f;

            float relativeTotalHeight = 0;
            float absoluteTotalHeight = 0;
            float maxSelectedOffset = 0;

            for (int i = 0; i < seriesCount; i++) {
                IPieRenderableSeries IPieRenderableSeries = seriesCollection.get(i);

                float h = IPieRenderableSeries.getHeight();
                if (IPieRenderableSeries.getHeightSizingMode() == SizingMode.Relative) {
                    relativeTotalHeight += h;
                } else {
                    absoluteTotalHeight += h;
                }

                maxSelectedOffset = Math.max(maxSelectedOffset, IPieRenderableSeries.getSelectedSegmentOffset());
            }

            final float holeRadius = getHoleRadius();
            final boolean isHoleRadiusAbsolute = getHoleRadiusSizingMode() == SizingMode.Absolute;
            if (isHoleRadiusAbsolute) {
                // Add Hole Radius in Pixels to absoluteTotalHeight
                absoluteTotalHeight += holeRadius;
            } else {
                // Add Hole Radius in Percents to relativeTotalHeight
                relativeTotalHeight += holeRadius;
            }

            final float seriesSpacing = getSeriesSpacing();
            // N series have N − 1 gaps.
            final float totalSpacing = seriesSpacing * (seriesCount - 1);
            final boolean isSeriesSpacingAbsolute = getSeriesSpacingMode() == SizingMode.Absolute;
            if (isSeriesSpacingAbsolute) {
                absoluteTotalHeight += totalSpacing;
            } else {
                relativeTotalHeight += totalSpacing;
            }

            float pixelPerRelativeHeightUnits;
            if (relativeTotalHeight > 0) {
                // The largest selection offset is reserved twice out of the available radius.
                float maxPossibleExtendInPixels = Math.min(width, height) / 2f - absoluteTotalHeight - maxSelectedOffset * 2;
                pixelPerRelativeHeightUnits = (maxPossibleExtendInPixels) / (relativeTotalHeight);
            } else {
                // Fallback scale used when the relative sizes sum to zero or less.
                pixelPerRelativeHeightUnits = 50;
            }

            layoutState.pixelPerRelativeUnit = pixelPerRelativeHeightUnits;
            layoutState.absoluteSeriesSpacing = isSeriesSpacingAbsolute ? seriesSpacing : seriesSpacing * pixelPerRelativeHeightUnits;
            layoutState.center.set(cx, cy);
            layoutState.outerRadius = isHoleRadiusAbsolute ? holeRadius : holeRadius * pixelPerRelativeHeightUnits;

            // The first series starts at the hole radius with no spacing added.
            IPieRenderableSeries entireSeries = seriesCollection.get(0);
            entireSeries.updateLayoutPassData(layoutState);

            for (int i = 1; i < seriesCount; i++) {
                // This loop adds only the spacing before each later series.
                layoutState.outerRadius += layoutState.absoluteSeriesSpacing;
                entireSeries = seriesCollection.get(i);
                entireSeries.updateLayoutPassData(layoutState);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        PieRenderableSeriesCollection seriesCollection = getRenderableSeries();
        int seriesCount = seriesCollection.size();

        if (seriesCount > 0) {
            float totalHeight = 0;
            float maxSelectedOffset = 0;

            for (int i = 0; i < seriesCount; i++) {
                IPieRenderableSeries entireSeries = seriesCollection.get(i);
                totalHeight += entireSeries.getHeightSizingMode() == SizingMode.Relative ? 50 : entireSeries.getHeight();
                maxSelectedOffset = Math.max(maxSelectedOffset, entireSeries.getSelectedSegmentOffset());
            }

            totalHeight = getHoleRadiusSizingMode() == SizingMode.Absolute ? totalHeight + getHoleRadius() : totalHeight + 50;
            float spacing = getSeriesSpacing() * (seriesCount - 1);
            totalHeight += getSeriesSpacingMode() == SizingMode.Absolute ? spacing : 50 * spacing;
            totalHeight += maxSelectedOffset;

            int mode = View.MeasureSpec.getMode(widthMeasureSpec);
            int width = (int) totalHeight;
            // When both specs are UNSPECIFIED, the estimated size is used as-is.
            if (mode != View.MeasureSpec.UNSPECIFIED || View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.UNSPECIFIED) {
                if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                    width = getDefaultSize(width, heightMeasureSpec);
                } else if (View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.UNSPECIFIED) {
                    width = getDefaultSize(width, widthMeasureSpec);
                } else {
                    width = Math.min(getDefaultSize(width, widthMeasureSpec), getDefaultSize(width, heightMeasureSpec));
                }
            }

            // Both dimensions become EXACTLY the same value, so the surface is square.
            widthMeasureSpec = heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onIxveVioRendered(PieChartRenderedMessage message) {
        // Publishes on the aggregator first and then calls the single rendered listener, if one is
        // set.
        eventAggregator.publish(message);
        if (renderedListener != null) {
            renderedListener.onRendered(this);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The same message instance is published on every resize.
        eventAggregator.publish(resizedMessage);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        // We still want to process all other IMotionEventDispatchers
        synchronized (motionEventDispatchers) {
            final int count = motionEventDispatchers.size();
            for (int i = 0; i < count; i++) {
                final IMotionEventDispatcher dispatcher = motionEventDispatchers.get(i);
                result |= dispatcher.onTouchEvent(event);
            }
        }
        return result;
    }

    @Override
    public void removeMotionEventDispatcher(IMotionEventDispatcher dispatcher) {
        synchronized (motionEventDispatchers) {
            motionEventDispatchers.remove(dispatcher);
        }
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // Always requests layout, whatever happened while suspended, and ignores the suspender
        // argument.
        invalidateLayout();
    }

    public final void setChartModifiers(PieChartModifierCollection modifier) {
        attachModifiers(modifier);
    }


    @Override
    public final void setHoleRadius(float holeRadius) {
        holeRadiusProperty.setStrongValue(holeRadius);
    }

    @Override
    public final void setHoleRadiusSizingMode(SizingMode sizingMode) {
        holeRadiusSizingModeProperty.setStrongValue(sizingMode);
    }

    /**
     * Setting the same collection instance does nothing. Otherwise the helper receives both old
     * and new collections.
     */
    public final void setRenderableSeries(PieRenderableSeriesCollection newRenderableSeries) {
        if (this.seriesCollection == newRenderableSeries)
            return;

        PieRenderableSeriesCollection oldSeries = this.seriesCollection;
        this.seriesCollection = newRenderableSeries;

        renderableSeriesHelper.onCollectionDrasticallyChanged(oldSeries, this.seriesCollection);
    }

    @Override
    public void setRenderedListener(ISciPieChartSurfaceRenderedListener renderedListener) {
        this.renderedListener = renderedListener;
    }

    @Override
    public final void setSeriesSpacing(float seriesSpacing) {
        seriesSpacingProperty.setStrongValue(seriesSpacing);
    }

    @Override
    public final void setSeriesSpacingMode(SizingMode seriesSpacingMode) {
        seriesSpacingModeProperty.setStrongValue(seriesSpacingMode);
    }

    public final void setTheme(int theme) {
        // Unlike the base surface, the theme is applied without a suspension scope; exceptions are
        // logged rather than thrown.
        if (this.theme != theme) {
            try {
                ThemeManager.applyTheme(this, theme, getContext());
            } catch (Exception e) {
                IxveVioDebugLogger.instance().handleException(e);
            }
        }
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        // Each call returns a new suspender tied to this surface.
        return new UpdateSuspender(this);
    }

    public SciPieChartSurface(Context context) {
        super(context);
        initialize(context);
    }

    public SciPieChartSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public SciPieChartSurface(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context);
    }

    @Override
    public void decrementSuspend() {
    }

}

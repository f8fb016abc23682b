/*
 * Stacks its child views bottom to top: the render surface at index 0, then the annotation
 * underlay, series area, annotation overlay, modifier surface and adorner layer. Five observable
 * collections each carry a CollectionObserver tagged with a category index. A change attaches or
 * detaches the affected items, notifies the modifiers and the listener service, and invalidates
 * the surface. Invalidation ends in invalidateRenderSurface; the render surface then calls back
 * through renderer into onDrawSurface. When unlicensed, onUpdate is posted instead. Each update
 * runs under the read lock that getLock exposes.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.behaviors.GestureState;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.InvalidateMessage;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.charting.visuals.changeListener.ChartListenerService;
import com.ixvevio.charting.visuals.changeListener.IChartListenerService;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.SeriesDrawingManager;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

import java.util.List;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * The 2D XY chart view: owns its axes, series, annotations and modifiers, lays them out and runs
 * the render pass. Each pass autoranges the axes, measures and lays them out, and updates the
 * series' render data; only when the licence is valid is the pass drawn through the render surface.
 */
public class IxveVioSurface extends IxveVioSurfaceBase implements IIxveVioSurface {
    /**
     * Category indices: each tags a CollectionObserver and is passed on to the modifiers and the
     * listener service, so they can tell which collection changed. SELECTED_SERIES falls to the
     * default branch of attachItem and detachItem, so selected series are only reported, never
     * attached.
     */
    private static final int SERIES = 0, X_AXES = 1, Y_AXES = 2, ANNOTATIONS = 3, SELECTED_SERIES = 4;

    private final AxisCollection xAxes = new AxisCollection();
    private final AxisCollection yAxes = new AxisCollection();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
    private final RenderableSeriesCollection selectedRenderableSeries = new RenderableSeriesCollection();
    private final AnnotationCollection annotations = new AnnotationCollection();
    /**
     * May be null; setChartModifiers accepts null, and every use here checks for it.
     */
    private ChartModifierCollection chartModifiers;

    /**
     * A java.util.concurrent lock, not the package's own IReadWriteLock. onUpdate holds the read
     * lock for the whole update, so code that takes the write lock through getLock waits for the
     * pass to finish, and the pass waits for it.
     */
    private final ReadWriteLock lock = new ReentrantReadWriteLock();
    /**
     * Reused across passes and cleared at the start of each one.
     */
    private final RenderPassState renderPassState = new RenderPassState();
    /**
     * Whatever the axes add to it during their series-area draw is run by execute() after the
     * series are drawn.
     */
    private final RenderOperationLayers operationLayers = new RenderOperationLayers();
    /**
     * Draws inside the series-area rect with its top-left as the origin, which is why fills and
     * borders use (0, 0, width, height).
     */
    private final RegionRenderContextWrapper seriesAreaContext = new RegionRenderContextWrapper();
    /**
     * Bound to the main looper, so updateRunnable runs on the UI thread whichever thread
     * invalidated.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single instance, reused for every size change.
     */
    private final ResizedMessage resizedMessage = new ResizedMessage(this);

    private RenderableSeriesArea renderableSeriesArea;
    private AnnotationSurface annotationUnderlaySurface;
    private AnnotationSurface annotationOverlaySurface;
    private ChartModifierSurface chartModifierSurface;
    private AdornerLayer adornerLayer;
    private IRenderSurface renderSurface;

    private ILayoutManager layoutManager;
    private IViewportManager viewportManager;
    private IIxveVioSurfaceRenderedListener renderedListener;
    private GestureState gestureState = GestureState.NOT_INTERACTED;
    private BrushStyle renderableSeriesAreaFillStyle;
    private PenStyle renderableSeriesAreaBorderStyle;

    /**
     * Set by LicenseValidator in init and again each time the view is attached to a window.
     */
    private boolean isLicensed;
    /**
     * True while onUpdate runs. invalidateRenderSurface checks it, so an invalidation raised
     * during the pass (for example by an autorange) neither requests a redraw nor posts another
     * update.
     */
    private boolean isInRenderPass;
    /**
     * Keeps at most one posted update pending; invalidations made before it runs all merge into
     * that one.
     */
    private boolean isUpdatePosted;

    private final Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            // Cleared first, so an invalidation after this point can post the next update.
            isUpdatePosted = false;
            // A null asset manager makes axes and series update without creating drawing assets.
            onUpdate(null);
        }
    };

    /**
     * Only onDraw does work; size changes reach the surface through onSizeChanged instead.
     */
    private final IRenderSurfaceRenderer renderer = new IRenderSurfaceRenderer() {
        @Override
        public void onSurfaceAttached(IRenderSurface surface) {
        }

        @Override
        public void onSurfaceDetached(IRenderSurface surface) {
        }

        @Override
        public void onSurfaceSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        }

        @Override
        public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
            onDrawSurface(renderContext, assetManager);
        }
    };

    /**
     * Any InvalidateMessage published on this surface's event aggregator redraws the surface.
     */
    private final Action1<InvalidateMessage> invalidateMessageAction = new Action1<InvalidateMessage>() {
        @Override
        public void execute(InvalidateMessage message) {
            invalidateElement();
        }
    };

    /**
     * Sets isLicensed to true only when the licence is valid and includes the 2D feature; objects
     * that are not an IxveVioSurface are ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object obj) {
            if (obj instanceof IxveVioSurface) {
                ((IxveVioSurface) obj).isLicensed = Credentials.isLicenseValid() && Credentials.hasFeature(FEATURE_2D);
            }
        }
    }

    /**
     * Forwards a collection's changes to the modifiers and chart listeners after attaching the added
     * items and detaching the removed ones.
     */
    private final class CollectionObserver implements ICollectionObserver {
        /**
         * Category index, one of the constants above, telling this observer which collection it
         * watches.
         */
        private final int index;

        CollectionObserver(int index) {
            this.index = index;
        }

        @Override
        public void onCollectionChanged(ObservableCollection sender, CollectionChangedEventArgs args) {
            final List oldItems = args.getOldItems();
            final List newItems = args.getNewItems();
            // Old items are detached before new ones are attached, so an item that appears in both
            // lists ends up attached.
            if (oldItems != null) {
                for (Object item : oldItems) detachItem(index, item);
            }
            if (newItems != null) {
                for (Object item : newItems) attachItem(index, item);
            }
            // Modifiers hear about the change before the chart listeners do.
            if (chartModifiers != null) chartModifiers.onCollectionChanged(index, args);
            // The listener service is registered in registerServices, so the lookup here finds it.
            services.getService(IChartListenerService.class).onCollectionChanged(index, args);
            invalidateElement();
        }
    }

    public IxveVioSurface(Context context) {
        super(context);
        init(context);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IxveVioSurface(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Checks the licence first. setWillNotDraw(true) is set because this view paints nothing
     * itself; drawing happens in the render surface and the child layers.
     */
    private void init(Context context) {
        new LicenseValidator().validate(this);
        setWillNotDraw(true);

        annotationUnderlaySurface = new AnnotationSurface(context);
        renderableSeriesArea = new RenderableSeriesArea(context);
        annotationOverlaySurface = new AnnotationSurface(context);
        chartModifierSurface = new ChartModifierSurface(context);
        adornerLayer = new AdornerLayer(context);

        // The render surface is inserted at index 0, below the layers added after it. All
        // collections are still empty, so its per-axis and per-series notifications do nothing.
        setRenderSurface(new RenderSurface(context));
        addView(annotationUnderlaySurface);
        addView(renderableSeriesArea);
        addView(annotationOverlaySurface);
        addView(chartModifierSurface);
        addView(adornerLayer);

        // Any InvalidateMessage sent through the surface's aggregator now reaches
        // invalidateElement.
        services.getService(IEventAggregator.class).subscribe(InvalidateMessage.class, invalidateMessageAction, true);

        // Both managers are set while the axis collection is empty, so setLayoutManager has no
        // axes to move.
        setViewportManager(new DefaultViewportManager());
        setLayoutManager(new DefaultLayoutManager.Builder().build());

        // Observers are added last, so every item added from here on is attached through
        // CollectionObserver.
        xAxes.addObserver(new CollectionObserver(X_AXES));
        yAxes.addObserver(new CollectionObserver(Y_AXES));
        renderableSeries.addObserver(new CollectionObserver(SERIES));
        selectedRenderableSeries.addObserver(new CollectionObserver(SELECTED_SERIES));
        annotations.addObserver(new CollectionObserver(ANNOTATIONS));
        // The modifiers attach only once the view is in a window; until onAttachedToWindow runs
        // they stay detached.
        setChartModifiers(new ChartModifierCollection());
        // Applies the theme chosen by the surface's theme id to the surface and to everything it
        // holds so far.
        applyThemeProvider(ThemeManager.getThemeProvider(getTheme()));
    }

    @Override
    protected void registerServices(IServiceContainer services, Context context) {
        super.registerServices(services, context);
        // Registers the surface itself plus the series drawing manager, the listener service
        // CollectionObserver reports to, and a strategy manager.
        services.registerService(IIxveVioSurface.class, this);
        services.registerService(ISeriesDrawingManager.class, new SeriesDrawingManager());
        services.registerService(IChartListenerService.class, new ChartListenerService());
        // The coordinate system reported is always Cartesian.
        services.registerService(IStrategyManager.class, new IStrategyManager() {
            @Override
            public CoordinateSystem getCurrentCoordinateSystem() {
                return CoordinateSystem.Cartesian;
            }
        });
    }

    /**
     * Axes go to the layout manager with a flag that is true for X. If there is no layout manager
     * yet, the axis is skipped; setLayoutManager attaches all axes later.
     */
    private void attachItem(int index, Object item) {
        switch (index) {
            case X_AXES:
            case Y_AXES:
                if (layoutManager != null) layoutManager.attachAxis((IAxis) item, index == X_AXES);
                break;
            case SERIES:
                ((IRenderableSeries) item).attachTo(services);
                break;
            case ANNOTATIONS:
                ((IAnnotation) item).attachTo(services);
                break;
            default:
                break;
        }
    }

    private void detachItem(int index, Object item) {
        switch (index) {
            case X_AXES:
            case Y_AXES:
                if (layoutManager != null) layoutManager.detachAxis((IAxis) item);
                break;
            case SERIES:
                ((IRenderableSeries) item).detach();
                break;
            case ANNOTATIONS:
                ((IAnnotation) item).detach();
                break;
            default:
                break;
        }
    }

    /**
     * Attaches only a non-null collection that is not yet attached, and only while the view is in
     * a window; otherwise onAttachedToWindow does it later.
     */
    private void attachModifiers() {
        if (chartModifiers != null && !chartModifiers.isAttached() && isAttachedToWindow()) {
            chartModifiers.attachTo(services);
        }
    }

    private void detachModifiers() {
        if (chartModifiers != null && chartModifiers.isAttached()) {
            chartModifiers.detach();
        }
    }

    /**
     * The licence is checked again before the base class handles the attach.
     */
    @Override
    protected void onAttachedToWindow() {
        new LicenseValidator().validate(this);
        super.onAttachedToWindow();
        attachModifiers();
        invalidateElement();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending update is removed and its flag reset, so no update runs after detach and a
        // later attach can post again.
        detachModifiers();
        handler.removeCallbacks(updateRunnable);
        isUpdatePosted = false;
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Axes get the resize first, then subscribers on the aggregator, then a redraw is
        // requested.
        for (IAxis axis : xAxes) axis.onParentSurfaceResized(resizedMessage);
        for (IAxis axis : yAxes) axis.onParentSurfaceResized(resizedMessage);
        services.getService(IEventAggregator.class).publish(resizedMessage);
        invalidateElement();
    }

    /**
     * Asks the render surface to redraw. When unlicensed the render surface draws nothing, so the
     * update part of the pass is posted on its own to keep ranges and layout current.
     */
    @Override
    protected void invalidateRenderSurface() {
        // Skips when there is no render surface, or during a pass, so invalidations raised while
        // updating do not start another draw.
        if (renderSurface == null || isInRenderPass) return;
        renderSurface.invalidateElement();
        if (!isLicensed && !isUpdatePosted) {
            isUpdatePosted = true;
            handler.post(updateRunnable);
        }
    }

    /**
     * The update part of a render pass: autorange, measure and lay out the axes, then refresh the
     * series' render data and place the annotations. assetManager is null when nothing is drawn.
     */
    protected void onUpdate(IAssetManager2D assetManager) {
        final int width = getWidth(), height = getHeight();
        // Nothing to lay out before the view has a size, while it is suspended, or without a
        // layout manager.
        if (width <= 0 || height <= 0 || getIsSuspended() || layoutManager == null) return;

        // Set before taking the lock, so invalidations raised from here until the finally block
        // are ignored.
        isInRenderPass = true;
        lock.readLock().lock();
        try {
            renderPassState.clear();
            // Every axis's core update runs first, X before Y, then every axis's measurements.
            // Layout needs all the measurements before it can place the axes.
            for (IAxis axis : xAxes) axis.updateCore(renderPassState);
            for (IAxis axis : yAxes) axis.updateCore(renderPassState);
            for (IAxis axis : xAxes) axis.updateAxisMeasurements();
            for (IAxis axis : yAxes) axis.updateAxisMeasurements();

            // The layout manager places the axes and returns the series-area size, which the axes'
            // full update uses as the viewport.
            final Size seriesAreaSize = layoutManager.onLayoutChart(width, height);
            renderPassState.setViewportSize(seriesAreaSize);

            for (IAxis axis : xAxes) axis.update(assetManager, renderPassState);
            for (IAxis axis : yAxes) axis.update(assetManager, renderPassState);

            for (int i = 0; i < renderableSeries.size(); i++) {
                final IRenderableSeries series = renderableSeries.get(i);
                final IAxis xAxis = xAxes.getAxisById(series.getXAxisId());
                final IAxis yAxis = yAxes.getAxisById(series.getYAxisId());
                // A series whose X or Y axis id matches no axis in the collections is skipped and
                // keeps its previous render data.
                if (xAxis == null || yAxis == null) continue;
                series.updateRenderPassData(xAxis, yAxis, renderPassState);
                series.update(assetManager, renderPassState);
            }

            for (int i = 0; i < annotations.size(); i++) {
                final IAnnotation annotation = annotations.get(i);
                final IAxis xAxis = xAxes.getAxisById(annotation.getXAxisId());
                final IAxis yAxis = yAxes.getAxisById(annotation.getYAxisId());
                if (xAxis != null && yAxis != null) annotation.update(xAxis, yAxis);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        } finally {
            // Released in finally, so a failing pass cannot leave writers blocked.
            lock.readLock().unlock();
            isInRenderPass = false;
        }
        // Runs after the lock is released: layout requests made by children during the update are
        // forwarded to this view.
        requestChildLayout();
    }

    /**
     * One child with a pending layout request is enough; the loop stops at the first one found.
     */
    private void requestChildLayout() {
        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child.isLayoutRequested()) {
                requestLayout();
                return;
            }
        }
    }

    /**
     * Called by the render surface, which calls only while licensed: updates, then draws grid
     * lines and series inside the series area and the axes around it.
     */
    private void onDrawSurface(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // onUpdate returns early when suspended, and the check below then skips drawing as well.
        onUpdate(assetManager);
        if (getIsSuspended()) return;

        // The rect comes from the series area's last layout, which onUpdate has just refreshed.
        final Rect area = renderableSeriesArea.getLayoutRect();
        seriesAreaContext.onBeginDrawing(renderContext, area, true);
        try {
            final BrushStyle fill = renderableSeriesAreaFillStyle;
            if (fill != null && fill.isVisible()) {
                // Filled first, so grid lines and series paint over it.
                seriesAreaContext.fillRect(0, 0, area.width(), area.height(), assetManager.createBrush(fill));
            }
            for (IAxis axis : xAxes) axis.onDraw(seriesAreaContext, assetManager, operationLayers);
            for (IAxis axis : yAxes) axis.onDraw(seriesAreaContext, assetManager, operationLayers);
            for (int i = 0; i < renderableSeries.size(); i++) {
                renderableSeries.get(i).onDraw(seriesAreaContext, assetManager);
            }
            // Run after the series are drawn, so the axes' queued operations land above them.
            operationLayers.execute();
            final PenStyle border = renderableSeriesAreaBorderStyle;
            if (border != null && border.isVisible()) {
                // The border is drawn last inside the area, so it sits on top of everything there.
                seriesAreaContext.drawRect(0, 0, area.width(), area.height(), assetManager.createPen(border));
            }
        } finally {
            // In finally, so the region context is always ended even if a draw throws.
            seriesAreaContext.onEndDrawing();
        }

        // A second axis draw on the full canvas, outside the series-area region.
        for (IAxis axis : xAxes) axis.onDraw(renderContext, assetManager);
        for (IAxis axis : yAxes) axis.onDraw(renderContext, assetManager);

        onIxveVioRendered(renderContext, assetManager, 0);
    }

    @Override
    public void onIxveVioRendered(IRenderContext2D renderContext, IAssetManager2D assetManager, int renderFlags) {
        // A new RenderedMessage is published for each drawn pass.
        services.getService(IEventAggregator.class).publish(new RenderedMessage(this));
        // Read once into a local, so a concurrent setRenderedListener cannot null it between the
        // check and the call.
        final IIxveVioSurfaceRenderedListener listener = renderedListener;
        if (listener != null) listener.onSurfaceRendered(this);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // Themes only the items present now; items added later are not themed here.
        super.applyThemeProvider(themeProvider);
        for (IAxis axis : xAxes) axis.applyThemeProvider(themeProvider);
        for (IAxis axis : yAxes) axis.applyThemeProvider(themeProvider);
        for (IRenderableSeries series : renderableSeries) series.applyThemeProvider(themeProvider);
        for (IAnnotation annotation : annotations) annotation.applyThemeProvider(themeProvider);
        if (chartModifiers != null) {
            for (IChartModifier modifier : chartModifiers) modifier.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public ReadWriteLock getLock() {
        return lock;
    }

    @Override
    public GestureState getGestureState() {
        return gestureState;
    }

    @Override
    public void setGestureState(GestureState gestureState) {
        this.gestureState = gestureState;
    }

    @Override
    public IAnnotationSurface getAnnotationOverlaySurface() {
        return annotationOverlaySurface;
    }

    @Override
    public IAnnotationSurface getAnnotationUnderlaySurface() {
        return annotationUnderlaySurface;
    }

    @Override
    public IAdornerLayer getAdornerLayer() {
        return adornerLayer;
    }

    @Override
    public void addAxisModifierSurface(IAxisModifierSurface axisModifierSurface) {
        final View view = axisModifierSurface.getView();
        // Re-parents the view if it belongs to another ViewGroup; a view already under this
        // surface is left as it is.
        if (view.getParent() != this) {
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            addView(view);
        }
    }

    @Override
    public void removeAxisModifierSurface(IAxisModifierSurface axisModifierSurface) {
        // Removes the view from this surface's children.
        removeView(axisModifierSurface.getView());
    }

    @Override
    public IRenderableSeriesArea getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    @Override
    public IChartModifierSurface getModifierSurface() {
        return chartModifierSurface;
    }

    @Override
    public ChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    public void setChartModifiers(ChartModifierCollection chartModifiers) {
        // Setting the same collection does nothing. Otherwise the old collection is detached
        // before it is replaced, and the new one attaches only while the view is in a window.
        if (this.chartModifiers == chartModifiers) return;
        detachModifiers();
        this.chartModifiers = chartModifiers;
        attachModifiers();
        invalidateElement();
    }

    @Override
    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    @Override
    public RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public RenderableSeriesCollection getSelectedRenderableSeries() {
        return selectedRenderableSeries;
    }

    @Override
    public BrushStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    public void setRenderableSeriesAreaFillStyle(BrushStyle style) {
        renderableSeriesAreaFillStyle = style;
        invalidateElement();
    }

    @Override
    public PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    public void setRenderableSeriesAreaBorderStyle(PenStyle style) {
        renderableSeriesAreaBorderStyle = style;
        invalidateElement();
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    @Override
    public void setViewportManager(IViewportManager viewportManager) {
        // Setting the same manager does nothing. The old manager is detached before the new one is
        // attached to the surface's services.
        if (this.viewportManager == viewportManager) return;
        if (this.viewportManager != null) this.viewportManager.detach();
        this.viewportManager = viewportManager;
        if (viewportManager != null) viewportManager.attachTo(services);
        invalidateElement();
    }

    @Override
    public IViewportManager getViewportManager() {
        return viewportManager;
    }

    @Override
    public ILayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The axes move to the new manager: each is detached from the old one and attached to the new.
     */
    @Override
    public void setLayoutManager(ILayoutManager layoutManager) {
        if (this.layoutManager == layoutManager) return;
        final ILayoutManager old = this.layoutManager;
        // Axes leave the old manager before it detaches; the new manager attaches to the services
        // before it receives the axes, X axes with true and Y axes with false.
        if (old != null) {
            for (IAxis axis : xAxes) old.detachAxis(axis);
            for (IAxis axis : yAxes) old.detachAxis(axis);
            old.detach();
        }
        this.layoutManager = layoutManager;
        if (layoutManager != null) {
            layoutManager.attachTo(services);
            for (IAxis axis : xAxes) layoutManager.attachAxis(axis, true);
            for (IAxis axis : yAxes) layoutManager.attachAxis(axis, false);
        }
        invalidateElement();
    }

    @Override
    public void setRenderedListener(IIxveVioSurfaceRenderedListener renderedListener) {
        this.renderedListener = renderedListener;
    }

    @Override
    public IRenderSurface getRenderSurface() {
        return renderSurface;
    }

    @Override
    public void setRenderSurface(IRenderSurface renderSurface) {
        // Setting the same surface does nothing. The old surface loses its renderer and its view;
        // the new view goes in at index 0, under every layer, before the renderer is set. Axes and
        // series are then told about the change.
        if (this.renderSurface == renderSurface) return;
        final IRenderSurface old = this.renderSurface;
        if (old != null) {
            old.setRenderer(null);
            removeView(old.getView());
        }
        this.renderSurface = renderSurface;
        if (renderSurface != null) {
            addView(renderSurface.getView(), 0);
            renderSurface.setRenderer(renderer);
        }
        for (IAxis axis : xAxes) axis.onRenderSurfaceChanged();
        for (IAxis axis : yAxes) axis.onRenderSurfaceChanged();
        for (IRenderableSeries series : renderableSeries) series.onRenderSurfaceChanged();
    }

    @Override
    public void zoomExtents() {
        // Does nothing without a viewport manager, as do the other zoom methods below.
        if (viewportManager != null) viewportManager.zoomExtents();
    }

    @Override
    public void zoomExtentsX() {
        if (viewportManager != null) viewportManager.zoomExtentsX();
    }

    @Override
    public void zoomExtentsY() {
        if (viewportManager != null) viewportManager.zoomExtentsY();
    }

    @Override
    public void animateZoomExtents(long durationMs) {
        if (viewportManager != null) viewportManager.animateZoomExtents(durationMs);
    }

    @Override
    public void animateZoomExtentsX(long durationMs) {
        if (viewportManager != null) viewportManager.animateZoomExtentsX(durationMs);
    }

    @Override
    public void animateZoomExtentsY(long durationMs) {
        if (viewportManager != null) viewportManager.animateZoomExtentsY(durationMs);
    }
}

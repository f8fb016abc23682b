/*
 * Presents a group of stacked child series to the chart as one renderable series: it is an
 * observable list of children that forwards attach and detach, change listeners, resampling mode,
 * per-pass updates, drawing and hit tests to them. A cached list of visible children is rebuilt
 * when children are attached or a child's visibility changes, and the collection's own visibility
 * follows whether that list is empty. Each render pass, updateRenderPassData refreshes the visible
 * children and then calls the subclass hook updateStackedRenderPassDataValues when restacking is
 * needed; update runs the children first and then internalUpdate. Listeners added to the
 * collection are stored so children attached later receive them too. Members tied to a single data
 * series, such as data series, palette, stroke or point marker, throw
 * UnsupportedOperationException.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;
import android.graphics.Color;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.MultiReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.renderableSeries.transformation.IRenderPassDataTransformation;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.AttachableHelper;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class StackedSeriesCollectionBase<T extends IStackedRenderableSeries>
        extends ObservableCollection<T>
        implements IRenderableSeries, IIxveVioSurfaceProvider {
    protected static final String TAG = "StackedSeriesCollection";

    /**
     * Message of the UnsupportedOperationException thrown by members the collection does not
     * implement, such as getDataSeries, getPointMarker or setStrokeStyle.
     */
    protected static final String OPERATION_NOT_SUPPORTED_MESSAGE =
            "This operation is not supported in StackedSeriesCollectionBase and inheritors";

    /**
     * Combined lock over a projection of this list onto each child's data series lock, returned by
     * getDataSeriesLock so callers reach all children's locks through one object.
     */
    private final MultiReadWriteLock dataSeriesLock;
    /**
     * Same construction as dataSeriesLock, over each child's render pass data lock.
     */
    private final MultiReadWriteLock renderPassDataLock;
    /**
     * Container the children are attached to; it registers this collection as IRenderableSeries
     * and IRenderableSeriesCore, and attachTo links it to the surface's container.
     */
    private final AttachableServiceContainer services;
    /**
     * Counter returned by getUpdateSuspenderCount for the suspend machinery behind suspendUpdates
     * and getIsSuspended.
     */
    private final AtomicInteger updateSuspenderCount;
    /**
     * Listeners added to the collection itself, kept so they can be added to children attached
     * later and removed from children detached; every access synchronizes on the list.
     */
    private final ArrayList visibilityChangeListeners;
    private final ArrayList selectedChangeListeners;

    /**
     * Passed to every notifiable property below, so changing axis ids, resampling mode, visibility
     * or selection invalidates the collection.
     */
    protected final InvalidatableElementCallback invalidateElementCallback = new InvalidatableElementCallback(this);
    protected final SmartProperty<ResamplingMode> resamplingModeProperty = new NotifiableSmartProperty<>(invalidateElementCallback, ResamplingMode.Auto);
    protected final SmartProperty<String> xAxisIdProperty = new NotifiableSmartProperty<>(invalidateElementCallback, "DefaultAxisId");
    protected final SmartProperty<String> yAxisIdProperty = new NotifiableSmartProperty<>(invalidateElementCallback, "DefaultAxisId");
    /**
     * Set strongly by setIsVisible and weakly by refreshVisibleSeries, which derives it from the
     * children's visibility.
     */
    protected final SmartPropertyBoolean isVisibleProperty = new NotifiableSmartPropertyBoolean(
            invalidateElementCallback,
            true
    );
    protected final SmartPropertyBoolean isSelectedProperty = new NotifiableSmartPropertyBoolean(
            invalidateElementCallback,
            false
    );

    /**
     * Children whose getIsVisible was true at the last refresh, in list order; update, drawing,
     * render pass data and hit tests iterate this list, not the full collection.
     */
    private final ArrayList visibleSeries;
    private final RenderableSeriesChangeListener visibilityChangeListener;

    /**
     * Attached to this collection in attachTo and setSeriesInfoProvider, detached in detach and
     * when replaced.
     */
    private ISeriesInfoProvider seriesInfoProvider;

    private IIxveVioSurface parentSurface;
    /**
     * Set by LicenseValidator during construction.
     */
    private boolean is2DLicensed;
    /**
     * Axes passed to the last updateRenderPassData call; null before the first pass.
     */
    private IAxis xAxis;
    private IAxis yAxis;

    protected StackedSeriesCollectionBase(final ISeriesInfoProvider seriesInfoProvider) {
        // Registered on every attached child: when one shows or hides, the visible list is rebuilt
        // and the render pass data of each series still visible is invalidated, so the next pass
        // recomputes their stacked values.
        visibilityChangeListener = changedSeries -> {
            refreshVisibleSeries();
            invalidateVisibleSeries(changedSeries);
        };

        dataSeriesLock = new MultiReadWriteLock(new ProjectionCollection<>(this, IRenderableSeries::getDataSeriesLock));
        renderPassDataLock = new MultiReadWriteLock(new ProjectionCollection<>(this, IRenderableSeries::getRenderPassDataLock));

        services = new AttachableServiceContainer();
        updateSuspenderCount = new AtomicInteger();

        visibilityChangeListeners = new ArrayList<>();
        selectedChangeListeners = new ArrayList<>();

        visibleSeries = new ArrayList<>();

        // Runs last because it registers the services and the list observer, which rely on the
        // fields created above.
        initialize(seriesInfoProvider);
    }

    protected StackedSeriesCollectionBase(final Collection<T> collection, final ISeriesInfoProvider seriesInfoProvider) {
        // Items of the given collection are added before initialize registers the observer, so
        // they are attached only when attachTo walks the whole list.
        super(collection);

        visibilityChangeListener = changedSeries -> {
            refreshVisibleSeries();
            invalidateVisibleSeries(changedSeries);
        };

        dataSeriesLock = new MultiReadWriteLock(new ProjectionCollection<>(this, IRenderableSeries::getDataSeriesLock));
        renderPassDataLock = new MultiReadWriteLock(new ProjectionCollection<>(this, IRenderableSeries::getRenderPassDataLock));

        services = new AttachableServiceContainer();
        updateSuspenderCount = new AtomicInteger();

        visibilityChangeListeners = new ArrayList<>();
        selectedChangeListeners = new ArrayList<>();

        visibleSeries = new ArrayList<>();

        initialize(seriesInfoProvider);
    }

    /**
     * For each new child: attach it to the collection's services, rebuild the visible list, then
     * register the stored external listeners and the collection's own visibility listener. The
     * rebuild reads the full collection each time, so after the loop the visible list reflects all
     * items.
     */
    private void attachSeries(final List seriesCollection) {
        //noinspection unchecked
        final List<T> seriesList = (List<T>) seriesCollection;
        for (final T renderableSeries : seriesList) {
            renderableSeries.attachTo(services);

            refreshVisibleSeries();

            // Locked because addIsVisibleChangeListener and removeIsVisibleChangeListener change
            // this list from other callers.
            synchronized (visibilityChangeListeners) {
                for (int i = 0, listenersCount = visibilityChangeListeners.size(); i < listenersCount; i++) {
                    //noinspection unchecked
                    renderableSeries.addIsVisibleChangeListener(
                            (RenderableSeriesChangeListener) visibilityChangeListeners.get(i)
                    );
                }
            }

            renderableSeries.addIsVisibleChangeListener(visibilityChangeListener);

            synchronized (selectedChangeListeners) {
                for (int i = 0, listenersCount = selectedChangeListeners.size(); i < listenersCount; i++) {
                    //noinspection unchecked
                    renderableSeries.addIsSelectedChangeListener(
                            (RenderableSeriesChangeListener) selectedChangeListeners.get(i)
                    );
                }
            }
        }
    }

    /**
     * Mirror of attachSeries: unregisters the stored listeners and the collection's visibility
     * listener, drops the child from the visible list and detaches it.
     */
    private void detachSeries(final List seriesCollection) {
        //noinspection unchecked
        final List<T> seriesList = (List<T>) seriesCollection;

        for (T renderableSeries : seriesList) {
            synchronized (visibilityChangeListeners) {
                for (int i = 0, listenersCount = visibilityChangeListeners.size(); i < listenersCount; i++) {
                    //noinspection unchecked
                    renderableSeries.removeIsVisibleChangeListener(
                            (RenderableSeriesChangeListener) visibilityChangeListeners.get(i)
                    );
                }
            }

            renderableSeries.removeIsVisibleChangeListener(visibilityChangeListener);

            synchronized (selectedChangeListeners) {
                for (int i = 0, listenersCount = selectedChangeListeners.size(); i < listenersCount; i++) {
                    //noinspection unchecked
                    renderableSeries.removeIsSelectedChangeListener(
                            (RenderableSeriesChangeListener) selectedChangeListeners.get(i)
                    );
                }
            }

            // Removing the child from the cached list keeps it from being updated, drawn or hit
            // tested after it leaves the collection.
            visibleSeries.remove(renderableSeries);

            renderableSeries.detach();
        }
    }

    private void initialize(final ISeriesInfoProvider seriesInfoProvider) {
        // Registering the collection under both interfaces lets children resolving these services
        // from the container find their collection.
        services.registerService(IRenderableSeriesCore.class, this);
        services.registerService(IRenderableSeries.class, this);

        setSeriesInfoProvider(seriesInfoProvider);

        // Item changes are applied only when a parent surface exists; they run inside the
        // surface's suspendUpdates block, and removed items are detached before added ones are
        // attached. Without a surface nothing happens here, and the items are attached when
        // attachTo later walks the whole list.
        addObserver((sender, args) -> {
            //noinspection resource
            final ISuspendable suspendable = getParentSurface();
            if (suspendable != null) {
                try (final IUpdateSuspender ignored = suspendable.suspendUpdates()) {
                    detachSeries(args.getOldItems());
                    attachSeries(args.getNewItems());

                    invalidateElement();
                }
            }
        });

        // Sets is2DLicensed for this instance from the Credentials checks.
        new LicenseValidator().validate(this);
    }

    /**
     * Invalidates the render pass data of each series in the cached visible list, which the caller
     * has just rebuilt.
     */
    private void invalidateVisibleSeries(final IRenderableSeriesCore core) {
        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        for (int i = 0, seriesCount = seriesList.size(); i < seriesCount; i++) {
            final T renderableSeries = seriesList.get(i);

            renderableSeries.invalidateRenderPassData();
        }
    }

    /**
     * Rebuilds the visible list from scratch. Example: children A visible, B hidden, C visible
     * give [A, C] and a visible collection; with every child hidden, or no children, the list is
     * empty and the collection's visibility becomes false.
     */
    private void refreshVisibleSeries() {
        visibleSeries.clear();

        for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
            final T renderableSeries = get(i);
            if (renderableSeries.getIsVisible()) {
                visibleSeries.add(renderableSeries);
            }
        }

        // true ^ isEmpty() equals !isEmpty(), so the collection counts as visible exactly when at
        // least one child is.
        isVisibleProperty.setWeakValue(true ^ visibleSeries.isEmpty());
    }

    /**
     * A listener already stored is ignored; a new one is added to every current child, and
     * attachSeries adds it to children that join later. It is notified by the children, not by the
     * collection's own isSelectedProperty.
     */
    @Override
    public final void addIsSelectedChangeListener(final RenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");

        synchronized (selectedChangeListeners) {
            if (!selectedChangeListeners.contains(listener)) {
                selectedChangeListeners.add(listener);

                for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
                    get(i).addIsSelectedChangeListener(listener);
                }
            }
        }
    }

    /**
     * Same scheme as addIsSelectedChangeListener: the listener hears the children's visibility
     * changes and is passed to children added later.
     */
    @Override
    public final void addIsVisibleChangeListener(final RenderableSeriesChangeListener listener) {
        Guard.notNull(listener, "listener");

        synchronized (visibilityChangeListeners) {
            if (!visibilityChangeListeners.contains(listener)) {
                visibilityChangeListeners.add(listener);

                for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
                    get(i).addIsVisibleChangeListener(listener);
                }
            }
        }
    }

    @Override
    public void applyThemeProvider(final IThemeProvider themeProvider) {
        // We do not apply theme to StackedSeriesCollections
    }

    /**
     * The container is linked before the children attach so they can reach the surface's services
     * through it; the parent surface is stored first so invalidateElement works while the children
     * attach.
     */
    @Override
    public void attachTo(final IServiceContainer serviceContainer) {
        services.attachTo(serviceContainer);
        parentSurface = serviceContainer.getService(IIxveVioSurface.class);

        attachSeries(this);

        AttachableHelper.tryAttachTo(this, seriesInfoProvider);
    }

    /**
     * Undoes attachTo in reverse order: info provider, children, surface reference, then the
     * container link.
     */
    @Override
    public void detach() {
        AttachableHelper.tryDetachFrom(this, seriesInfoProvider);

        detachSeries(this);

        parentSurface = null;

        services.detach();
    }

    @Override
    public void decrementSuspend() {
        // We do not support call of this method on StackedSeriesCollections
    }

    @Override
    public final Context getContext() {
        // Null while the collection is not attached to a surface.
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IDataSeries getDataSeries() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final IReadWriteLock getDataSeriesLock() {
        return dataSeriesLock;
    }

    @Override
    public boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final boolean getIsSuspended() {
        // Suspension state is asked of UpdateSuspender for this object, whose suspensions come
        // from suspendUpdates.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public float getOpacity() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IPaletteProvider getPaletteProvider() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public IPointMarker getPointMarker() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock() {
        return renderPassDataLock;
    }

    @Override
    public final IRenderPassDataTransformation getRenderPassDataTransformation() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public ResamplingMode getResamplingMode() {
        return resamplingModeProperty.getValue();
    }

    @Override
    public IStyle getSelectedSeriesStyle() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    /**
     * Uses the first child's color as the collection's color; Color.WHITE when there are no
     * children.
     */
    @Override
    public int getSeriesColor() {
        if (size() > 0) {
            return get(0).getSeriesColor();
        }
        return Color.WHITE;
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public PenStyle getStrokeStyle() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    /**
     * Returns the cached list itself, which is cleared and refilled on each refresh, so callers
     * read it within a single pass.
     */
    protected List<T> getVisibleSeries() {
        return visibleSeries;
    }

    @Override
    public IAxis getXAxis() {
        return xAxis;
    }

    @Override
    public String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public IAxis getYAxis() {
        return yAxis;
    }

    @Override
    public String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    /**
     * True only when every child, visible or hidden, has a data series; the loop starts from true,
     * so an empty collection reports true. Example: three children where the second has none give
     * true & false & true = false.
     */
    @Override
    public boolean hasDataSeries() {
        boolean hasDataSeries = true;
        final int totalSeries = size();

        for (int i = 0; i < totalSeries; i++) {
            hasDataSeries &= get(i).hasDataSeries();
        }

        return hasDataSeries;
    }

    @Override
    public void hitTest(final HitTestInfo hitTestInfo, final float x, final float y) {
        // Uses a fixed 10-pixel hit radius.
        hitTest(hitTestInfo, x, y, 10.0f);
    }

    /**
     * While suspended the call is only logged and dropped; without a parent surface it does
     * nothing; otherwise the surface is invalidated.
     */
    @Override
    public void invalidateElement() {
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring InvalidateElement() call");
        } else if (parentSurface != null) {
            parentSurface.invalidateElement();
        }
    }

    /**
     * Invalidates every child, hidden ones included, while this collection is suspended; finally
     * ends the suspension even if a child throws.
     */
    @Override
    public void invalidateRenderPassData() {
        //noinspection resource
        final IUpdateSuspender suspender = suspendUpdates();
        try {
            for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
                get(i).invalidateRenderPassData();
            }
        } finally {
            suspender.dispose();
        }
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public boolean isValidForDrawing() {
        return isValidForUpdate();
    }

    /**
     * The collection is updated and drawn only while visible, which is derived from its children
     * or set by setIsVisible.
     */
    @Override
    public boolean isValidForUpdate() {
        return getIsVisible();
    }

    /**
     * Draws only the visible children, in list order.
     */
    @Override
    public void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        final int seriesCount = seriesList.size();

        for (int i = 0; i < seriesCount; i++) {
            //noinspection ConstantConditions
            final T renderableSeries = seriesList.get(i);
            renderableSeries.onDraw(renderContext, assetManager);
        }
    }

    /**
     * Forwarded to every child, hidden ones included.
     */
    @Override
    public void onRenderSurfaceChanged() {
        for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
            get(i).onRenderSurfaceChanged();
        }
    }

    /**
     * Removes the listener from the stored list and from every current child.
     */
    @Override
    public final void removeIsSelectedChangeListener(final RenderableSeriesChangeListener listener) {
        synchronized (selectedChangeListeners) {
            selectedChangeListeners.remove(listener);

            for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
                get(i).removeIsSelectedChangeListener(listener);
            }
        }
    }

    /**
     * Removes the listener from the stored list and from every current child.
     */
    @Override
    public final void removeIsVisibleChangeListener(final RenderableSeriesChangeListener listener) {
        synchronized (visibilityChangeListeners) {
            visibilityChangeListeners.remove(listener);

            for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
                get(i).removeIsVisibleChangeListener(listener);
            }
        }
    }

    @Override
    public void resumeUpdates(final IUpdateSuspender updateSuspender) {
        invalidateElement();
    }

    @Override
    public void setDataSeries(final IDataSeries dataSeries) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setIsSelected(final boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public void setOpacity(float opacity) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setPaletteProvider(IPaletteProvider renderPaletteProvider) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setPointMarker(IPointMarker newPointMarker) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final void setRenderPassDataTransformation(final IRenderPassDataTransformation renderPassDataTransformation) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    /**
     * Stores the mode on the collection and pushes it to every current child.
     */
    @Override
    public void setResamplingMode(ResamplingMode newResamplingMode) {
        resamplingModeProperty.setStrongValue(newResamplingMode);

        for (int i = 0, seriesCount = size(); i < seriesCount; i++) {
            get(i).setResamplingMode(newResamplingMode);
        }
    }

    @Override
    public void setSelectedSeriesStyle(IStyle selectedSeriesStyle) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    /**
     * Setting the same instance does nothing; otherwise the old provider is detached, the new one
     * attached, and a redraw requested. During construction the field is still null, so the first
     * call only attaches.
     */
    @Override
    public void setSeriesInfoProvider(final ISeriesInfoProvider seriesInfoProvider) {
        final ISeriesInfoProvider oldValue = this.seriesInfoProvider;

        if (oldValue != seriesInfoProvider) {
            AttachableHelper.tryDetachFrom(this, oldValue);

            this.seriesInfoProvider = seriesInfoProvider;

            AttachableHelper.tryAttachTo(this, seriesInfoProvider);

            invalidateElement();
        }
    }

    @Override
    public void setStrokeStyle(final PenStyle penStyle) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setXAxisId(final String xAxisId) {
        xAxisIdProperty.setStrongValue(xAxisId);
    }

    @Override
    public void setYAxisId(final String yAxisId) {
        yAxisIdProperty.setStrongValue(yAxisId);
    }

    /**
     * Each call returns a new suspender; the caller disposes it to end the suspension.
     */
    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    /**
     * Visible children are updated first, so the subclass's internalUpdate sees their updated
     * state.
     */
    @Override
    public void update(final IAssetManager2D context2D, final RenderPassState renderPassState) {
        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        final int seriesCount = seriesList.size();
        for (int i = 0; i < seriesCount; i++) {
            //noinspection ConstantConditions
            final T renderableSeries = seriesList.get(i);

            renderableSeries.update(context2D, renderPassState);
        }

        internalUpdate(context2D, renderPassState);
    }

    /**
     * Restacking is requested only when at least one visible child reports it is required and at
     * least one has valid render pass data. Example: two children, the first reporting required
     * and the second holding valid data, give true and true, so updateStackedRenderPassDataValues
     * runs; if no child holds valid data it is skipped.
     */
    @Override
    public void updateRenderPassData(final IAxis xAxis, final IAxis yAxis, final RenderPassState renderPassState) {
        boolean isRecalculationRequired = false;
        boolean hasRenderPassData = false;

        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        final int seriesCount = seriesList.size();
        for (int i = 0; i < seriesCount; i++) {
            //noinspection ConstantConditions
            final T renderableSeries = seriesList.get(i);

            // Each child is asked whether its stacked values need updating before it updates its
            // own render pass data.
            isRecalculationRequired |= renderableSeries.isUpdateOfStackedRenderPassDataRequired(
                    xAxis.getCurrentCoordinateCalculator(),
                    yAxis.getCurrentCoordinateCalculator(),
                    renderPassState.getViewportSize());

            renderableSeries.updateRenderPassData(xAxis, yAxis, renderPassState);

            hasRenderPassData |= renderableSeries.hasValidRenderPassData();
        }

        if (isRecalculationRequired && hasRenderPassData) {
            updateStackedRenderPassDataValues(xAxis, yAxis);
        }

        // Stored for getXAxis and getYAxis.
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    /**
     * Subclass hook called at the end of update, after every visible child has been updated.
     */
    protected abstract void internalUpdate(final IAssetManager2D context2D, final RenderPassState renderPassState);

    /**
     * Subclass hook that recomputes the stacked values of the visible children once their own
     * render pass data has been updated.
     */
    protected abstract void updateStackedRenderPassDataValues(final IAxis xAxis, final IAxis yAxis);

    /**
     * Tests visible children in list order and stops at the first hit. A plain child is recorded
     * as hitRenderableSeries; a nested collection leaves the value its own test set.
     */
    @Override
    public void verticalSliceHitTest(final HitTestInfo hitTestInfo, final float x, final float y) {
        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        final int seriesCount = seriesList.size();
        for (int i = 0; i < seriesCount; i++) {
            //noinspection ConstantConditions
            final IRenderableSeries renderableSeries = seriesList.get(i);
            renderableSeries.verticalSliceHitTest(hitTestInfo, x, y);
            if (hitTestInfo.isHit) {
                if (!StackedSeriesCollectionBase.class.isInstance(renderableSeries)) {
                    hitTestInfo.hitRenderableSeries = renderableSeries;
                    return;
                }
                break;
            }
        }
    }

    /**
     * Same scheme as verticalSliceHitTest, with the given radius.
     */
    @Override
    public void hitTest(final HitTestInfo hitTestInfo, final float x, final float y, final float radius) {
        //noinspection unchecked
        final List<T> seriesList = getVisibleSeries();

        //noinspection ConstantConditions
        final int seriesCount = seriesList.size();
        for (int i = 0; i < seriesCount; i++) {
            //noinspection ConstantConditions
            final IRenderableSeries renderableSeries = seriesList.get(i);
            renderableSeries.hitTest(hitTestInfo, x, y, radius);
            if (hitTestInfo.isHit) {
                if (!StackedSeriesCollectionBase.class.isInstance(renderableSeries)) {
                    hitTestInfo.hitRenderableSeries = renderableSeries;
                    return;
                }
                break;
            }
        }
    }

    /**
     * Acts only on StackedSeriesCollectionBase instances; the flag becomes true only when the
     * license is valid and includes the 2D feature.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {

        @Override
        public void validate(final Object sdkEntity) {
            if (StackedSeriesCollectionBase.class.isInstance(sdkEntity)) {
                //noinspection ConstantConditions
                final StackedSeriesCollectionBase seriesCollection = (StackedSeriesCollectionBase) sdkEntity;
                seriesCollection.is2DLicensed = Credentials.isLicenseValid()
                        && Credentials.hasFeature(Credentials.FEATURE_2D);
            }
        }

    }

}

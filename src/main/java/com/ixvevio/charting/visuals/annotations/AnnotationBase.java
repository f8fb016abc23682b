/*
 * Base class for chart annotations: an Android FrameLayout that turns four data-space corner
 * values (X1, Y1, X2, Y2) into pixel positions on one of four host surfaces and shows or hides
 * itself based on those positions. Property setters feed a shared refresh path: refresh reads the
 * current coordinate calculators of the cached X and Y axes. update then fills
 * annotationCoordinates and asks the placement strategy whether the annotation is in bounds and
 * where to lay it out. attachTo must run before any of this does work, because parentSurface, the
 * axis lookups and the strategy are all set there and cleared by detach. Drag and resize gestures
 * go through an adorner action chosen by the strategy, and each move converts pixels back to data
 * values through the same setters.
 */
package com.ixvevio.charting.visuals.annotations;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.IView;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.ObservableSmartPropertyInteger;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AnnotationBase extends FrameLayout implements IAnnotation, IAnnotationContainer, IAnnotationInteractionService, IIxveVioSurfaceProvider {
    protected final SmartPropertyBoolean isEditableProperty = new SmartPropertyBoolean(false);
    /**
     * Selecting adds this annotation to the adorner layer and deselecting removes it, then the
     * hook and the listener are told. If no parent surface is attached, only the notifications
     * happen.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            if (newValue) {
                attachAdornersIfSelected();
                notifySelected();
            } else {
                detachAdornersIfSelected();
                notifyUnselected();
            }
        }
    }, false);

    protected final SmartPropertyBoolean isHiddenProperty = new ObservableSmartPropertyBoolean(new ObservableSmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            // Changes made while detached are stored but trigger no visibility work and no
            // listener call; attachTo and refresh pick up the stored value later.
            if (isAttached()) {
                if (newValue) {
                    makeInvisible();
                } else {
                    final IAxisCore xAxis = AnnotationBase.this.getXAxis();
                    final ICoordinateCalculator xCalculator = xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null;

                    final IAxisCore yAxis = AnnotationBase.this.getYAxis();
                    final ICoordinateCalculator yCalculator = yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null;

                    final IAnnotationSurface surface = AnnotationBase.this.getSurface();

                    // Coordinates are recomputed before the view is shown, so that
                    // updateAnnotationPlacement below lays it out from current pixel positions
                    // rather than from stale ones left by the last update. If an axis, its
                    // calculator or the surface is missing, the old coordinates are used.
                    if (xCalculator != null && yCalculator != null && surface != null) {

                        // force coordinates update
                        updateAnnotationCoordinates(annotationCoordinates, surface, xCalculator, yCalculator);
                    }

                    AnnotationBase.this.makeVisible();

                    // now we can safely place annotation in a visible state
                    updateAnnotationPlacement();
                    refresh();
                }

                // Only reached while attached, so the hidden-change listener is never fired for a
                // detached annotation.
                notifyIsHiddenChanged();
            }
        }
    }, false);
    /**
     * The view is only re-parented when it lives on the X axis surface, because only then does its
     * container depend on which X axis is selected. For the other surfaces, only the cached axis
     * is swapped.
     */
    protected final SmartProperty<String> xAxisIdProperty = new ObservableSmartProperty<String>(
            new ObservableSmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    final AnnotationBase thisAnnotationBase = AnnotationBase.this;

                    // getXAxis(String) returns null while detached, so the cache is cleared in
                    // that case and getXAxis() falls back to a fresh lookup later.
                    final IAxis newXAxis = thisAnnotationBase.getXAxis((String) newValue);

                    final AnnotationSurfaceEnum annotationSurface = getAnnotationSurface();

                    if (isAttached() && annotationSurface == AnnotationSurfaceEnum.XAxis) {
                        final IAxis oldXAxis = thisAnnotationBase.getXAxis((String) oldValue);
                        final IViewContainer oldViewContainer = oldXAxis != null ? oldXAxis.getAxisModifierSurface() : null;

                        if (oldViewContainer != null) {
                            oldViewContainer.safeRemove(thisAnnotationBase);
                        }

                        final IViewContainer newViewContainer = newXAxis != null ? newXAxis.getAxisModifierSurface() : null;

                        if (newViewContainer != null) {
                            newViewContainer.safeAdd(thisAnnotationBase);
                        }
                    }

                    // The cache is set before the hook and refresh run, so both already see the
                    // new axis.
                    xAxisCache = newXAxis;
                    onXAxisIdChanged();
                    refresh();
                }
            }, "DefaultAxisId");
    /**
     * Same flow as xAxisIdProperty, applied to the Y axis, the YAxis surface and the yAxisCache
     * field.
     */
    protected final SmartProperty<String> yAxisIdProperty = new ObservableSmartProperty<String>(
            new ObservableSmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    final AnnotationBase thisAnnotationBase = AnnotationBase.this;

                    final IAxis newYAxis = thisAnnotationBase.getYAxis((String) newValue);

                    final AnnotationSurfaceEnum annotationSurface = getAnnotationSurface();

                    if (isAttached() && annotationSurface == AnnotationSurfaceEnum.YAxis) {
                        final IAxis oldYAxis = thisAnnotationBase.getYAxis((String) oldValue);
                        final IViewContainer oldViewContainer = oldYAxis != null ? oldYAxis.getAxisModifierSurface() : null;

                        if (oldViewContainer != null) {
                            oldViewContainer.safeRemove(thisAnnotationBase);
                        }

                        final IViewContainer newViewContainer = newYAxis != null ? newYAxis.getAxisModifierSurface() : null;

                        if (newViewContainer != null) {
                            newViewContainer.safeAdd(thisAnnotationBase);
                        }
                    }

                    yAxisCache = newYAxis;

                    onYAxisIdChanged();
                    refresh();
                }
            }, "DefaultAxisId");

    /**
     * Shared by the four corner properties and the coordinate mode, so any change to them triggers
     * one refresh. That refresh is skipped while updates are suspended.
     */
    final IPropertyChangeListener refreshListener = new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            refresh();
        }
    };

    /**
     * Corner values are Comparable data values, or fractions of the surface size in relative
     * modes. A null value becomes a NaN pixel coordinate in toCoordinate.
     */
    protected final SmartProperty<Comparable> x1Property = new NotifiableSmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> y1Property = new NotifiableSmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> x2Property = new NotifiableSmartProperty<Comparable>(refreshListener, null);
    protected final SmartProperty<Comparable> y2Property = new NotifiableSmartProperty<Comparable>(refreshListener, null);

    /**
     * Moves the view from the container of the old surface kind to the container of the new one.
     * getSurfaceFor returns null when there is no parent or the licence flag is false, and in that
     * case nothing is added or removed.
     */
    protected final SmartProperty<AnnotationSurfaceEnum> annotationSurfaceProperty = new ObservableSmartProperty<AnnotationSurfaceEnum>(
            new ObservableSmartProperty.IPropertyChangeListener() {
                @Override
                public void onPropertyChanged(Object oldValue, Object newValue) {
                    if (isAttached()) {
                        final AnnotationBase thisAnnotationBase = AnnotationBase.this;
                        final IViewContainer oldViewContainer = thisAnnotationBase
                                .getSurfaceFor((AnnotationSurfaceEnum) oldValue);
                        if (oldViewContainer != null) {
                            oldViewContainer.safeRemove(thisAnnotationBase);
                        }
                        final IViewContainer newViewContainer = thisAnnotationBase
                                .getSurfaceFor((AnnotationSurfaceEnum) newValue);
                        if (newViewContainer != null) {
                            newViewContainer.safeAdd(thisAnnotationBase);
                        }

                        refresh();
                    }
                }
            }, AnnotationSurfaceEnum.AboveChart);

    /**
     * Absolute by default: values are passed through the axis calculators. The relative modes
     * treat values as fractions of the surface width or height.
     */
    protected final SmartProperty<AnnotationCoordinateMode> coordinateModeProperty = new NotifiableSmartProperty<AnnotationCoordinateMode>(refreshListener, AnnotationCoordinateMode.Absolute);
    protected final SmartProperty<Direction2D> dragDirectionsProperty = new SmartProperty<Direction2D>(Direction2D.XyDirection);
    protected final SmartProperty<Direction2D> resizeDirectionsProperty = new SmartProperty<Direction2D>(Direction2D.XyDirection);
    /**
     * Only the adorner layer is redrawn, and only while selected, because grips are drawn only on
     * that layer.
     */
    protected final SmartProperty<IResizingGrip> resizingGripProperty = new NotifiableSmartProperty<IResizingGrip>(new IPropertyChangeListener() {
        @Override
        public void onPropertyChanged() {
            if (isSelected()) {
                final IView adornerView = getAdornerLayer();
                if (adornerView != null) {
                    adornerView.postInvalidate();
                }
            }
        }
    });
    protected final SmartProperty<IAnnotationSelectionDrawable> selectionDrawableProperty =
            new SmartProperty<IAnnotationSelectionDrawable>(new DefaultAnnotationSelectionDrawable(Color.RED, 0.4f, 20f));
    /**
     * Corner index encoding: bit 2 selects X2 over X1 and bit 1 selects Y2 over Y1. For example, 3
     * (binary 11) means X2 and Y2. getResizingGripPosition and setXYPropertiesFromIndex both rely
     * on this.
     */
    public static final int X1Y1Index = 0;
    public static final int X1Y2Index = 1;
    public static final int X2Y1Index = 2;
    public static final int X2Y2Index = 3;
    /**
     * The z order is stored in the CanvasLayout layout params this view was given in
     * registerServices, and a new layout is requested so the parent can restack its children.
     */
    protected final SmartPropertyInteger zIndexProperty = new ObservableSmartPropertyInteger(new ObservableSmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            layoutParams.zIndex = newValue;
            requestLayout();
        }
    }, 0);

    /**
     * Prebuilt runnables handed to Dispatcher.runOnUiThread, so visibility and invalidation calls
     * can come from any caller without creating a new object each time.
     */
    private final Runnable invisibleRunnable = new Dispatcher.InvisibleRunnable(this);
    private final Runnable visibleRunnable = new Dispatcher.VisibleRunnable(this);

    protected final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);
    private final AttachableServiceContainer serviceContainer = new AttachableServiceContainer();
    /**
     * Counter read by UpdateSuspender to decide whether this annotation is suspended; see
     * getIsSuspended and refresh.
     */
    private final AtomicInteger updateSuspenderCount = new AtomicInteger();
    /**
     * Mutable pixel state shared with the placement strategy: both corner points, the surface
     * bounds and the calculator offsets. update rewrites it, and drawAdorner and the move code
     * read it.
     */
    protected final AnnotationCoordinates annotationCoordinates = new AnnotationCoordinates();
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT);
    /**
     * Set in attachTo and cleared in detach. Surface lookup, adorner layer access, axis lookup and
     * selection all need it.
     */
    private IIxveVioSurface parentSurface;

    /**
     * Cached axes avoid a lookup by id on every refresh. They are refreshed on id changes and axis
     * collection changes, and cleared on detach.
     */
    private IAxis xAxisCache;
    private IAxis yAxisCache;

    /**
     * True only between onAttachedToWindow and onDetachedFromWindow. refresh does nothing outside
     * that window.
     */
    private boolean updatesEnabled;

    /**
     * Built in onStrategyManagerChanged for the current coordinate system and null when there is
     * no strategy manager. Placement, bounds checks, adorner drawing and moves all delegate to it.
     */
    private IAnnotationPlacementStrategy placementStrategy;

    private OnAnnotationDragListener dragListener;
    private OnAnnotationSelectionChangeListener selectionChangeListener;
    private OnAnnotationIsHiddenChangeListener isHiddenChangeListener;
    /**
     * Action chosen in onDragStarted and reset in onDragEnded. A non-null value means a drag is in
     * progress.
     */
    private IAnnotationAdornerAction activeAdornerAction;
    /**
     * Written only by LicenseValidator. While false, getSurfaceFor returns null, so the annotation
     * is never placed on any surface.
     */
    private boolean isLicenseValid;

    protected AnnotationBase(Context context) {
        super(context);
        registerServices();
    }

    protected AnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        registerServices();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        registerServices();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Once in the window, refresh runs so an annotation already attached to its parent gets
        // placed right away.
        enableUpdates();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Updates are stopped before the superclass detaches, so no refresh during teardown
        // touches a view that is leaving the window.
        disableUpdates();
        super.onDetachedFromWindow();
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr,
                             int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        registerServices();
    }

    /**
     * Called by every constructor. This annotation is registered under its own interfaces so
     * services resolved through the container can reach it.
     */
    private void registerServices() {
        serviceContainer.registerService(IAnnotation.class, this);
        serviceContainer.registerService(IAnnotationInteractionService.class, this);

        // Installs the shared CanvasLayout params, so later zIndex changes and placement strategy
        // writes act on the object the parent layout reads.
        setLayoutParams(layoutParams);

        // The licence flag is computed here and again in attachTo.
        new LicenseValidator().validate(this);
    }

    public final void setAnnotationSelectionDrawable(IAnnotationSelectionDrawable selectionDrawable) {
        selectionDrawableProperty.setStrongValue(selectionDrawable);
    }

    @Override
    public final void setXAxisId(String xAxisId) {
        xAxisIdProperty.setStrongValue(xAxisId);
    }

    @Override
    public final void setYAxisId(String yAxisId) {
        yAxisIdProperty.setStrongValue(yAxisId);
    }

    @Override
    public final void setAnnotationSurface(AnnotationSurfaceEnum annotationSurfaceEnum) {
        annotationSurfaceProperty.setStrongValue(annotationSurfaceEnum);
    }

    public final void setCoordinateMode(AnnotationCoordinateMode coordinateMode) {
        coordinateModeProperty.setStrongValue(coordinateMode);
    }

    @Override
    public final Comparable getX1() {
        return x1Property.getValue();
    }

    @Override
    public final void setX1(Comparable x1) {
        x1Property.setStrongValue(x1);
    }

    @Override
    public final Comparable getY1() {
        return y1Property.getValue();
    }

    @Override
    public final void setY1(Comparable y1) {
        y1Property.setStrongValue(y1);
    }

    @Override
    public final Comparable getX2() {
        return x2Property.getValue();
    }

    @Override
    public final void setX2(Comparable x2) {
        x2Property.setStrongValue(x2);
    }

    @Override
    public final Comparable getY2() {
        return y2Property.getValue();
    }

    @Override
    public final String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public final String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    /**
     * The result of the fallback lookup is not stored, so a miss leaves the cache empty and the
     * lookup is repeated on the next call.
     */
    @Override
    public IAxis getXAxis() {
        final IAxis cachedXAxis = xAxisCache;
        return cachedXAxis != null ? cachedXAxis : getXAxis(xAxisIdProperty.getValue());
    }

    @Override
    public IAxis getYAxis() {
        final IAxis cachedYAxis = yAxisCache;
        return cachedYAxis != null ? cachedYAxis : getYAxis(yAxisIdProperty.getValue());
    }


    @Override
    public final void setY2(Comparable y2) {
        y2Property.setStrongValue(y2);
    }


    @Override
    public final AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurfaceProperty.getValue();
    }

    public final IAnnotationSelectionDrawable getAnnotationSelectionDrawable() {
        return selectionDrawableProperty.getValue();
    }

    public final AnnotationCoordinateMode getCoordinateMode() {
        return coordinateModeProperty.getValue();
    }

    @Override
    public final Direction2D getDragDirections() {
        return dragDirectionsProperty.getValue();
    }

    @Override
    public final void setDragDirections(Direction2D dragDirection) {
        dragDirectionsProperty.setStrongValue(dragDirection);
    }

    @Override
    public final boolean getIsEditable() {
        return isEditableProperty.getValue();
    }

    @Override
    public final void setIsEditable(boolean isEditable) {
        this.isEditableProperty.setStrongValue(isEditable);
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final Direction2D getResizeDirections() {
        return resizeDirectionsProperty.getValue();
    }

    @Override
    public final void setResizeDirections(Direction2D resizeDirection) {
        resizeDirectionsProperty.setStrongValue(resizeDirection);
    }

    public final IResizingGrip getResizingGrip() {
        return resizingGripProperty.getValue();
    }

    public final void setResizingGrip(IResizingGrip resizingGrip) {
        resizingGripProperty.setStrongValue(resizingGrip);
    }

    /**
     * Maps a grip index to a corner of the current pixel coordinates. For index 1 (X1Y2), bit 2 is
     * 0, so x comes from pt1, and bit 1 is 1, so y comes from pt2. The result is written into the
     * caller's point instead of a new object.
     */
    public void getResizingGripPosition(int resizingGripIndex, PointF point) {
        final boolean isLeft = (resizingGripIndex & 2) == 0;
        final boolean isTop = (resizingGripIndex & 1) == 0;

        final float x = isLeft ? annotationCoordinates.pt1.x : annotationCoordinates.pt2.x;
        final float y = isTop ? annotationCoordinates.pt1.y : annotationCoordinates.pt2.y;

        point.set(x, y);
    }

    @Override
    public final IServiceContainer getServices() {
        return serviceContainer;
    }

    protected final IAnnotationSurface getSurface() {
        final AnnotationSurfaceEnum surface = getAnnotationSurface();
        return getSurfaceFor(surface);
    }

    /**
     * Resolves the container for a surface kind: the overlay or underlay of the parent surface, or
     * the axis modifier surface of the cached or looked-up axis. The result is cast to
     * IAnnotationSurface, so each container must implement it.
     */
    private IAnnotationSurface getSurfaceFor(final AnnotationSurfaceEnum surface) {
        if (parentSurface == null || !isLicenseValid) {
            return null;
        }

        IViewContainer viewContainer = null;

        switch (surface) {
            case AboveChart:
                viewContainer = parentSurface.getAnnotationOverlaySurface();
                break;
            case BelowChart:
                viewContainer = parentSurface.getAnnotationUnderlaySurface();
                break;
            case XAxis: {
                final IAxis xAxis = getXAxis();
                viewContainer = xAxis != null ? xAxis.getAxisModifierSurface() : null;
                break;
            }
            case YAxis: {
                final IAxis yAxis = getYAxis();
                viewContainer = yAxis != null ? yAxis.getAxisModifierSurface() : null;
                break;
            }
            // Reached only for an enum value that none of the cases cover.
            default:
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", surface.name()));
        }

        return (IAnnotationSurface) viewContainer;
    }

    @Override
    public final AtomicInteger getUpdateSuspenderCount() {
        return updateSuspenderCount;
    }

    @Override
    public final boolean isAttached() {
        return serviceContainer.isAttached();
    }

    @Override
    public final boolean isEditable() {
        return isEditableProperty.getValue();
    }

    @Override
    public final boolean isHidden() {
        return isHiddenProperty.getValue();
    }

    @Override
    public final boolean isSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public final void show() {
        isHiddenProperty.setStrongValue(false);
    }

    @Override
    public void makeVisible() {
        Dispatcher.runOnUiThread(visibleRunnable);
    }

    @Override
    public final void hide() {
        isHiddenProperty.setStrongValue(true);
    }

    @Override
    public void makeInvisible() {
        Dispatcher.runOnUiThread(invisibleRunnable);
    }

    @Override
    public void invalidateElement() {
        Dispatcher.runOnUiThread(invalidateRunnable);
    }

    /**
     * The four setter refreshes are batched under one suspender and run as a single refresh on
     * dispose, through resumeUpdates. Coordinates are rebuilt from the current calculators first,
     * so the strategy shifts today's pixel positions by dx and dy.
     */
    @Override
    public final void moveAnnotation(float dx, float dy) {
        if (!isEditableProperty.getValue())
            return;
        final IDisposable suspender = suspendUpdates();
        try {
            final ICoordinateCalculator xCalculator = getXAxis().getCurrentCoordinateCalculator();
            final ICoordinateCalculator yCalculator = getYAxis().getCurrentCoordinateCalculator();
            final IAnnotationSurface surface = getSurface();
            updateAnnotationCoordinates(annotationCoordinates, surface, xCalculator, yCalculator);
            placementStrategy.moveAnnotationTo(annotationCoordinates, dx, dy, surface);
        } finally {
            suspender.dispose();
        }
    }

    /**
     * Same suspension pattern as moveAnnotation. The strategy converts the pixel position to data
     * values and writes only the pair of properties chosen by the index.
     */
    @Override
    public final void moveBasePointTo(float dx, float dy, int basePointIndex) {
        if (!getIsEditable()) return;

        final IDisposable suspender = suspendUpdates();
        try {
            placementStrategy.moveBasePointTo(dx, dy, basePointIndex);
        } finally {
            suspender.dispose();
        }
    }


    /**
     * The theme default grip is set with setWeakValue, while setResizingGrip uses setStrongValue.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        resizingGripProperty.setWeakValue(themeProvider.getDefaultAnnotationGrip());
    }

    protected void attachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeAddAdorner(this);
    }

    /**
     * Order matters. The service container is attached first so the strategy manager can be
     * resolved. parentSurface is set before getSurface, which needs it. The view is made invisible
     * before it is added, so it is not shown at an old position until update places it.
     */
    @Override
    public void attachTo(IServiceContainer parentServiceContext) {
        new LicenseValidator().validate(this);

        serviceContainer.attachTo(parentServiceContext);
        parentSurface = parentServiceContext.getService(IIxveVioSurface.class);

        final IStrategyManager strategyManager = serviceContainer.getService(IStrategyManager.class);
        onStrategyManagerChanged(strategyManager);

        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        // No container means the annotation stays off screen. This happens when the licence flag
        // is false or the axis for an axis surface is not found.
        final IViewContainer container = getSurface();
        if (container != null) {
            makeInvisible();
            container.safeAdd(this);
        }
        // Selection may have been set while detached, when there was no adorner layer to add to,
        // so the adorner is attached now.
        if (isSelected()) {
            attachAdornersIfSelected();
        }

    }

    /**
     * Teardown runs in reverse order. Adorners and the container are removed while parentSurface
     * is still set, because both lookups depend on it. After that, the strategy, parent and axis
     * caches are cleared.
     */
    @Override
    public void detach() {
        if (isSelected()) {
            detachAdornersIfSelected();
        }

        final IViewContainer container = getSurface();
        if (container != null) {
            container.safeRemove(this);
        }
        onStrategyManagerChanged(null);
        parentSurface = null;
        xAxisCache = null;
        yAxisCache = null;
        serviceContainer.detach();
    }

    @Override
    public void decrementSuspend() {

    }

    protected void detachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeRemoveAdorner(this);
    }

    /**
     * Pointer events outside this annotation's hit area are refused without reaching the children,
     * so they can go to views beneath.
     */
    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        return isPointWithinBounds(x, y) && super.dispatchGenericPointerEvent(ev);
    }

    /**
     * Same hit filter for touch events. A false result lets the touch fall through to whatever
     * lies under the annotation.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        final float x = ev.getX();
        final float y = ev.getY();
        return isPointWithinBounds(x, y) && super.dispatchTouchEvent(ev);
    }

    /**
     * Subclasses return the strategy that places and edits them for the given coordinate system.
     * It is called from onStrategyManagerChanged on every attach.
     */
    protected abstract IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem);

    /**
     * Inverse of toCoordinate. In a relative mode that applies to this axis direction, the pixel
     * is divided by the surface size. Otherwise the axis converts it to a data value. In RelativeX
     * mode, only a horizontal axis gets the relative result.
     */
    protected Comparable fromCoordinate(float coordinate, IAxis axis) {
        final Direction2D axisDirection = axis.isHorizontalAxis()
                ? Direction2D.XDirection
                : Direction2D.YDirection;

        final AnnotationCoordinateMode coordinateMode = getCoordinateMode();
        if (coordinateMode == AnnotationCoordinateMode.Relative
                || (coordinateMode == AnnotationCoordinateMode.RelativeX &&
                axisDirection == Direction2D.XDirection)
                || (coordinateMode == AnnotationCoordinateMode.RelativeY &&
                axisDirection == Direction2D.YDirection)) {
            return fromRelativeCoordinate(coordinate, axis);
        }

        return axis.getDataValue(coordinate);
    }

    /**
     * The pixel is divided by the surface width for a horizontal axis, or by its height otherwise.
     * For example, 150 on a surface 600 wide gives 0.25, boxed as a Double.
     */
    protected Comparable fromRelativeCoordinate(float coord, IAxis axis) {

        final ILayoutable surface = getSurface();
        final float layoutDimension = axis.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight();
        return (double) (coord / layoutDimension);
    }

    protected final IAdornerLayer getAdornerLayer() {
        return parentSurface != null
                ? parentSurface.getAdornerLayer()
                : null;
    }

    /**
     * Returns null while detached, so none of the callers touch parentSurface when it is null. An
     * unknown id yields whatever getAxisById returns for it.
     */
    protected final IAxis getXAxis(String xAxisId) {
        if (!serviceContainer.isAttached()) {
            return null;
        }

        final AxisCollection xAxesCollection = parentSurface.getXAxes();
        return xAxesCollection != null ? xAxesCollection.getAxisById(xAxisId) : null;
    }

    protected final IAxis getYAxis(String yAxisId) {
        if (!serviceContainer.isAttached()) {
            return null;
        }

        final AxisCollection yAxesCollection = parentSurface.getYAxes();
        return yAxesCollection != null ? yAxesCollection.getAxisById(yAxisId) : null;
    }

    protected boolean isPointWithinBounds(float x, float y, IHitTestable hitTestable) {
        return ViewUtil.isPointWithinBounds(this, x, y, hitTestable);
    }

    protected boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }


    /**
     * Returns false when no drag was started on this annotation, so the caller can treat the
     * gesture as unhandled.
     */
    @Override
    public final boolean onDragDelta(float dx, float dy) {
        if (activeAdornerAction != null) {
            activeAdornerAction.onAdornerDragDelta(dx, dy);
            notifyOnDragDelta(dx, dy);
            return true;
        }

        return false;
    }

    /**
     * The action is cleared in the finally block, so a failing end handler or listener still
     * leaves no drag active.
     */
    @Override
    public final void onDragEnded() {
        try {
            if (activeAdornerAction != null) {
                activeAdornerAction.onAdornedDragEnded();
                notifyOnDragEnded();
            }
        } finally {
            activeAdornerAction = null;
        }
    }

    /**
     * The strategy decides from the touch point whether a resize grip, the annotation body or
     * nothing was hit. A null result means the drag is not handled, and no listener is called.
     */
    @Override
    public boolean onDragStarted(float x, float y, IAdornerLayer adornerLayer) {
        // pick the adorner action (move or resize) for the touched point
        activeAdornerAction = placementStrategy.selectAdornerActionForPoint(x, y, adornerLayer);
        final boolean isActive = activeAdornerAction != null;

        if (isActive) {
            activeAdornerAction.onAdornerDragStarted(x, y);
            notifyOnDragStarted();
        }

        return isActive;
    }

    @Override
    public void onDrawAdorner(Canvas canvas) {
        placementStrategy.drawAdorner(canvas);
    }

    /**
     * A new strategy is built for each strategy manager, so it always matches the current
     * coordinate system. A null manager, as passed by detach, drops the strategy.
     */
    @Override
    public void onStrategyManagerChanged(IStrategyManager strategyManager) {
        if (strategyManager != null) {
            placementStrategy = initPlacementStrategy(strategyManager.getCurrentCoordinateSystem());

        } else {
            placementStrategy = null;
        }
    }

    /**
     * A touch first tries to select this annotation through the parent's annotation collection.
     * Only if that fails does the normal FrameLayout handling run.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return onTrySelectAnnotationContainer() || super.onTouchEvent(event);
    }

    /**
     * Only an editable annotation with a parent can be selected this way. The result of
     * trySelectAnnotation decides whether the touch is consumed.
     */
    @Override
    public final boolean onTrySelectAnnotationContainer() {
        if (getIsEditable() && parentSurface != null) {
            if (parentSurface.getAnnotations().trySelectAnnotation(this)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any change to the axis collections rebuilds the cache from the stored id, because the cached
     * axis may have been removed or replaced.
     */
    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        xAxisCache = getXAxis(getXAxisId());
    }

    @Override
    public void onXAxesDrasticallyChanged() {
        xAxisCache = getXAxis(getXAxisId());
    }

    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        yAxisCache = getYAxis(getYAxisId());
    }

    @Override
    public void onYAxesDrasticallyChanged() {
        yAxisCache = getYAxis(getYAxisId());
    }

    /**
     * refresh only runs when it is not suspended, enabled by window attachment, and attached to a
     * service container. tryUpdate then skips the update unless both axes have calculators.
     */
    @Override
    public final void refresh() {
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine(
                    "Annotation",
                    "IsSuspended=true. Ignoring refresh() call");
            return;
        }

        // Both conditions are needed: updatesEnabled follows window attachment, and isAttached
        // follows attachTo and detach. They can change in either order.
        if (updatesEnabled && serviceContainer.isAttached()) {
            final IAxisCore xAxis = getXAxis();
            final IAxisCore yAxis = getYAxis();

            tryUpdate(
                    xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null,
                    yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null
            );
        }
    }

    /**
     * Called when a suspender closes. A single refresh replaces all the refreshes that were
     * skipped while the updates were suspended.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        if (suspender.getResumeTargetOnClose()) {
            refresh();
        }
    }

    @Override
    public void setOnAnnotationDragListener(OnAnnotationDragListener onAnnotationDragDelta) {
        this.dragListener = onAnnotationDragDelta;
    }

    @Override
    public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener onAnnotationSelectionChange) {
        this.selectionChangeListener = onAnnotationSelectionChange;
    }

    @Override
    public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener onAnnotationIsHiddenChange) {
        this.isHiddenChangeListener = onAnnotationIsHiddenChange;
    }

    @Override
    public final void setSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public final void setIsHidden(boolean isHidden) {
        isHiddenProperty.setStrongValue(isHidden);
    }

    @Override
    public void onAxisAlignmentChanged(IAxis movedAxis, AxisAlignment oldValue, AxisAlignment newValue) {
    }

    /**
     * Stored through zIndexProperty, whose listener copies the value into the layout params.
     */
    public final void setZIndex(int zIndex) {
        zIndexProperty.setStrongValue(zIndex);
    }

    public final int getZIndex() {
        return zIndexProperty.getValue();
    }

    /**
     * Half-open range check. With a layout length of 500, 0 and 499 are valid and 500 is not. A
     * NaN coordinate fails both comparisons and so is invalid.
     */
    public boolean isCoordinateValid(float coordinate, int layoutLength) {
        return coordinate >= 0 && coordinate < layoutLength;
    }

    /**
     * Converts one value to a pixel along one direction. In a relative mode for that direction,
     * the value is a fraction of the layout length: 0.25 over 600 pixels gives 150. Otherwise the
     * value is converted to double and mapped by the axis calculator.
     */
    protected float toCoordinate(Comparable value, int layoutLength, final ICoordinateCalculator coordinateCalculator, Direction2D direction) {
        // An unset corner gives NaN, which internalMoveAnnotationTo replaces and isInBounds
        // compares as false on every edge.
        if (value == null)
            return Float.NaN;

        final AnnotationCoordinateMode coordinateMode = getCoordinateMode();
        if (coordinateMode == AnnotationCoordinateMode.Relative
                || (coordinateMode == AnnotationCoordinateMode.RelativeX &&
                direction == Direction2D.XDirection)
                || (coordinateMode == AnnotationCoordinateMode.RelativeY &&
                direction == Direction2D.YDirection)) {

            final double valueMultiplier = ComparableUtil.toDouble(value);
            return (float) (valueMultiplier * layoutLength);
        }

        final double dataValue = ComparableUtil.toDouble(value);
        return coordinateCalculator.getCoordinate(dataValue);
    }

    /**
     * Axes without a calculator leave the annotation where it was instead of placing it with
     * partial data.
     */
    protected void tryUpdate(ICoordinateCalculator xCoordinateCalculator,
                             ICoordinateCalculator yCoordinateCalculator) {
        if (xCoordinateCalculator != null && yCoordinateCalculator != null) {
            update(xCoordinateCalculator, yCoordinateCalculator);
        }
    }

    /**
     * Explicit axes replace the caches, so later refreshes use the same axes without a lookup by
     * id.
     */
    @Override
    public void update(IAxis xAxis, IAxis yAxis) {
        this.xAxisCache = xAxis;
        this.yAxisCache = yAxis;
        update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
    }

    @Override
    public void updateAdorner() {
        final IView adornerView = getAdornerLayer();
        if (adornerView != null) {
            adornerView.postInvalidate();
        }
    }

    /**
     * Fills the shared coordinates in place: the surface layout rectangle, both corner pixels and
     * the offset of each calculator. The drawing code later uses the bounds to shift coordinates
     * into the adorner layer.
     */
    protected void updateAnnotationCoordinates(AnnotationCoordinates coordinates, IAnnotationSurface annotationSurface,
                                               ICoordinateCalculator xCoordinateCalculator, ICoordinateCalculator yCoordinateCalculator) {

        coordinates.annotationsSurfaceBounds.set(annotationSurface.getLayoutRect());

        final Comparable x1 = x1Property.getValue();
        final Comparable y1 = y1Property.getValue();
        final Comparable x2 = x2Property.getValue();
        final Comparable y2 = y2Property.getValue();

        final PointF pt1 = coordinates.pt1;
        final PointF pt2 = coordinates.pt2;

        updatePointCoordinates(pt1, x1, y1, annotationSurface, xCoordinateCalculator, yCoordinateCalculator);
        updatePointCoordinates(pt2, x2, y2, annotationSurface, xCoordinateCalculator, yCoordinateCalculator);

        coordinates.offset.set(
                xCoordinateCalculator.getCoordinatesOffset(),
                yCoordinateCalculator.getCoordinatesOffset());
    }

    /**
     * The strategy writes its layout into the shared layout params. The adorner is then redrawn so
     * grips follow the new position.
     */
    protected void updateAnnotationPlacement() {
        placementStrategy.placeAnnotation(annotationCoordinates, layoutParams);
        updateAdorner();
    }

    /**
     * When the X calculator is not horizontal, as on a chart with swapped axes, the two pixels are
     * swapped. pt.x then always holds the horizontal screen position.
     */
    protected void updatePointCoordinates(PointF annotationPoint, Comparable x, Comparable y,
                                          IAnnotationSurface annotationSurface, ICoordinateCalculator xCoordinateCalculator,
                                          ICoordinateCalculator yCoordinateCalculator) {

        final float xCoord = convertValueToCoordinate(x, annotationSurface, xCoordinateCalculator);
        final float yCoord = convertValueToCoordinate(y, annotationSurface, yCoordinateCalculator);

        final boolean flip = xCoordinateCalculator != null && !xCoordinateCalculator.isHorizontalAxisCalculator();
        if (flip) {
            annotationPoint.set(yCoord, xCoord);
        } else {
            annotationPoint.set(xCoord, yCoord);
        }
    }

    protected void onXAxisIdChanged() {
    }

    protected void onYAxisIdChanged() {
    }

    /**
     * The layout length and direction come from the orientation of the calculator, not of the
     * axis, so relative values scale against the screen dimension they land on.
     */
    private float convertValueToCoordinate(Comparable value, IAnnotationSurface annotationSurface,
                                           ICoordinateCalculator coordinateCalculator) {
        // A missing calculator places the point at 0 rather than failing.
        if (coordinateCalculator == null) {
            return 0f;
        }

        final Direction2D direction;
        final int layoutLength;

        if (coordinateCalculator.isHorizontalAxisCalculator()) {
            direction = Direction2D.XDirection;
            layoutLength = annotationSurface.getLayoutWidth();
        } else {
            direction = Direction2D.YDirection;
            layoutLength = annotationSurface.getLayoutHeight();
        }

        return toCoordinate(value, layoutLength, coordinateCalculator, direction);
    }

    /**
     * Pixels are converted back through the axis that owns each screen direction. When the X axis
     * is vertical, the screen y goes to the X axis and the screen x to the Y axis, the reverse of
     * the swap in updatePointCoordinates.
     */
    protected void moveBasePointTo(float x, float y, int basePointIndex, IAxis xAxis, IAxis yAxis) {
        final Comparable newX1;
        final Comparable newY1;
        if (xAxis.isHorizontalAxis()) {
            newX1 = fromCoordinate(x, xAxis);
            newY1 = fromCoordinate(y, yAxis);
        } else {
            newX1 = fromCoordinate(y, xAxis);
            newY1 = fromCoordinate(x, yAxis);
        }

        setXYPropertiesFromIndex(newX1, newY1, basePointIndex);
    }

    /**
     * Writes the two converted values to the corner named by the index. An index outside 0 to 3
     * changes nothing.
     */
    protected void setXYPropertiesFromIndex(Comparable newX1, Comparable newY1, int basePointIndex) {
        switch (basePointIndex) {
            case X1Y1Index:
                setX1(newX1);
                setY1(newY1);
                break;
            case X1Y2Index:
                setX1(newX1);
                setY2(newY1);
                break;
            case X2Y1Index:
                setX2(newX1);
                setY1(newY1);
                break;
            case X2Y2Index:
                setX2(newX1);
                setY2(newY1);
                break;
        }
    }

    /**
     * The listener is read into a local once, so the null check and the call use the same
     * reference even if the field is changed during the call.
     */
    protected final void notifyOnDragDelta(float dx, float dy) {
        OnAnnotationDragListener dragListener = this.dragListener;
        if (dragListener != null) {
            dragListener.onDragDelta(this, dx, dy);
        }
    }

    protected final void notifyOnDragEnded() {
        OnAnnotationDragListener dragListener = this.dragListener;
        if (dragListener != null) {
            dragListener.onDragEnded(this);
        }
    }

    protected final void notifyOnDragStarted() {
        OnAnnotationDragListener dragListener = this.dragListener;
        if (dragListener != null) {
            dragListener.onDragStarted(this);
        }
    }

    /**
     * Turning updates on refreshes at once, so an attached annotation is placed as soon as it
     * enters the window.
     */
    private void enableUpdates() {
        updatesEnabled = true;
        refresh();
    }

    private void disableUpdates() {
        updatesEnabled = false;
    }

    private void notifyIsHiddenChanged() {
        final OnAnnotationIsHiddenChangeListener listener = isHiddenChangeListener;
        if (listener != null) {
            listener.onIsHiddenChanged(this);
        }
    }

    private boolean isWithinSurfaceBounds(final AnnotationCoordinates coordinates, final IAnnotationSurface annotationSurface) {
        return placementStrategy.isInBounds(coordinates, annotationSurface);
    }

    /**
     * Without a surface there is nowhere to place the annotation, so nothing happens. Otherwise
     * the coordinates are rebuilt from scratch and the bounds check decides between hiding the
     * view and placing it.
     */
    protected void update(ICoordinateCalculator xCoordinateCalculator,
                          ICoordinateCalculator yCoordinateCalculator) {

        final IAnnotationSurface surface = getSurface();
        if (surface != null) {
            final AnnotationCoordinates coordinates = annotationCoordinates;
            // Cleared first so no value from an earlier pass survives in the shared state.
            coordinates.clear();

            updateAnnotationCoordinates(coordinates, surface, xCoordinateCalculator, yCoordinateCalculator);


            // An annotation that lies entirely past one edge is made invisible without changing
            // isHidden. When it comes back into bounds, the next update shows it again.
            if (!isWithinSurfaceBounds(coordinates, surface)) {
                makeInvisible();
            } else {
                // A hidden annotation that is in bounds is neither placed nor shown. Visibility
                // stays under the control of the isHidden property.
                if (!isHidden()) {
                    updateAnnotationPlacement();
                    makeVisible();
                }
            }
        }
    }

    private void notifySelected() {
        onAnnotationSelected();

        OnAnnotationSelectionChangeListener listener = this.selectionChangeListener;
        if (listener != null) {
            listener.onSelected(this);
        }
    }

    @Override
    public void onAnnotationSelected() {
    }

    @Override
    public void onAnnotationUnselected() {
    }

    private void notifyUnselected() {
        onAnnotationUnselected();

        final OnAnnotationSelectionChangeListener listener = selectionChangeListener;
        if (listener != null) {
            listener.onUnselected(this);
        }
    }

    /**
     * Does nothing while detached, because getAdornerLayer returns null without a parent surface.
     */
    private void attachAdornersIfSelected() {
        final IAdornerLayer adornerLayer = this.getAdornerLayer();
        if (adornerLayer != null) {
            attachAdorners(adornerLayer);
        }
    }

    private void detachAdornersIfSelected() {
        final IAdornerLayer adornerLayer = this.getAdornerLayer();
        if (adornerLayer != null) {
            detachAdorners(adornerLayer);
        }
    }

    /**
     * Shared Cartesian placement logic: bounds checks, drawing of the selection overlay and four
     * corner grips, grip hit testing, and the moving and resizing of corners. It reads and writes
     * the annotation's shared coordinates and properties. Subclasses supply placeAnnotation and
     * may override the drawing and action factories.
     */
    protected static abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> extends AnnotationPlacementStrategyBase<T> {
        private final boolean clipToSurface;
        protected final Path selectionPath = new Path();

        protected CartesianAnnotationPlacementStrategyBase(T annotation, boolean clipToSurface) {
            super(annotation);
            this.clipToSurface = clipToSurface;
        }

        /**
         * When clipping is on, the canvas is saved, clipped to the surface rectangle, then
         * restored. The clip therefore stops adorners from drawing past the surface and does not
         * leak into later drawing.
         */
        @Override
        public final void drawAdorner(Canvas canvas) {
            final AnnotationCoordinates annotationCoordinates = annotation.annotationCoordinates;
            if (clipToSurface) {
                canvas.save();
                canvas.clipRect(annotationCoordinates.annotationsSurfaceBounds);

                drawAdornerInternal(canvas, annotationCoordinates);

                canvas.restore();
            } else {
                drawAdornerInternal(canvas, annotationCoordinates);
            }
        }

        /**
         * Returns false only when both corners lie past the same edge. With a width of 500, x1 =
         * -10 and x2 = 20 is still in bounds, while -10 and -5 is not. A corner exactly on the
         * edge counts as inside.
         */
        @Override
        public boolean isInBounds(final AnnotationCoordinates coordinates, final IAnnotationSurface annotationSurface) {
            final PointF pt1 = coordinates.pt1;
            final float x1 = pt1.x;
            final float y1 = pt1.y;

            final PointF pt2 = coordinates.pt2;
            final float x2 = pt2.x;
            final float y2 = pt2.y;

            final int w = annotationSurface.getLayoutWidth();
            final int h = annotationSurface.getLayoutHeight();

            final boolean outInv = (x1 < 0) && (x2 < 0)
                    || (x1 > w && x2 > w)
                    || (y1 < 0) && (y2 < 0)
                    || (y1 > h && y2 > h);

            return !outInv;
        }

        protected void drawAdornerInternal(Canvas canvas, AnnotationCoordinates coordinates) {
            drawSelectionOverlayInternal(canvas, coordinates);
            drawResizingGrips(canvas, coordinates);
        }

        /**
         * Grips are drawn in adorner layer space, so the surface rectangle's left and top are
         * added to the surface-relative points. One grip is drawn at each of the four corners,
         * including the mixed ones.
         */
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates coordinates) {
            final Rect bounds = coordinates.annotationsSurfaceBounds;

            final float offsetX = bounds.left;
            final float offsetY = bounds.top;

            final float x1 = offsetX + coordinates.pt1.x;
            final float x2 = offsetX + coordinates.pt2.x;

            final float y1 = offsetY + coordinates.pt1.y;
            final float y2 = offsetY + coordinates.pt2.y;

            IResizingGrip resizingGrip = annotation.getResizingGrip();
            resizingGrip.onDraw(canvas, x1, y1);
            resizingGrip.onDraw(canvas, x2, y1);
            resizingGrip.onDraw(canvas, x2, y2);
            resizingGrip.onDraw(canvas, x1, y2);
        }

        /**
         * Drawing and the path reset sit in the finally block, so the path is always emptied for
         * the next frame, even when building it throws.
         */
        protected final void drawSelectionOverlayInternal(Canvas canvas, AnnotationCoordinates coordinates) {
            try {
                updateSelectionOverlay(selectionPath, coordinates);
            } finally {
                final IAnnotationSelectionDrawable selectionDrawable = annotation.getAnnotationSelectionDrawable();
                selectionDrawable.onDraw(canvas, selectionPath);

                selectionPath.rewind();
            }
        }

        /**
         * Corners are tested in a fixed order and the first hit wins. If the annotation has zero
         * width, so that pt1x equals pt2x, X1Y1 is reported before X2Y1. Returns -1 when no grip
         * is hit.
         */
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates) {
            final float pt1x = coordinates.pt1.x;
            final float pt2x = coordinates.pt2.x;

            final float pt1y = coordinates.pt1.y;
            final float pt2y = coordinates.pt2.y;

            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            if (resizingGrip.isHit(x, y, pt1x, pt1y)) return X1Y1Index;
            if (resizingGrip.isHit(x, y, pt2x, pt1y)) return X2Y1Index;
            if (resizingGrip.isHit(x, y, pt2x, pt2y)) return X2Y2Index;
            if (resizingGrip.isHit(x, y, pt1x, pt2y)) return X1Y2Index;

            return -1;
        }

        protected IAnnotationAdornerAction createAdornerActionForResizingGripWithIndex(int gripIndex, int offsetX, int offsetY) {
            return new ResizingGripAdornerAction(annotation, gripIndex);
        }

        protected IAnnotationAdornerAction createAdornerActionForAnnotationHit() {
            return new AnnotationHitAdornerAction(annotation);
        }

        protected final boolean isCoordinateValid(float coordinate, int layoutLength) {
            return annotation.isCoordinateValid(coordinate, layoutLength);
        }

        /**
         * Shifts both corners by dx and dy. When a shifted corner falls outside the half-open
         * surface range, the shift is reduced so the annotation does not leave the surface
         * entirely. The corrected pixels are converted back to data values for X1Y1 and X2Y2.
         */
        protected void internalMoveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy,
                                                IAnnotationSurface surface) {
            final PointF pt1 = coordinates.pt1;
            final float x1_before = pt1.x;
            final float y1_before = pt1.y;

            final PointF pt2 = coordinates.pt2;
            final float x2_before = pt2.x;
            final float y2_before = pt2.y;

            final float x1After = x1_before + dx;
            final float x2After = x2_before + dx;

            final float y1After = y1_before + dy;
            final float y2After = y2_before + dy;

            final int h = surface.getLayoutHeight();
            final int w = surface.getLayoutWidth();

            // Correction is considered when either corner leaves the range. The shift only changes
            // below, when both corners end up past the same edge, so a partly visible annotation
            // can still move freely.
            final boolean correctionX = !isCoordinateValid(x1After, w) || !isCoordinateValid(x2After, w);
            final boolean correctionY = !isCoordinateValid(y1After, h) || !isCoordinateValid(y2After, h);

            if (correctionX || correctionY) {
                float x1;
                float x2;
                float y1;
                float y2;

                // An unset corner gives NaN. It is replaced with 0 for the first point, or with
                // the first point's value for the second, so the min and max below have real
                // numbers.
                if (java.lang.Float.isNaN(x1After)) {
                    x1 = 0f;
                } else {
                    x1 = x1After;
                }

                if (java.lang.Float.isNaN(x2After)) {
                    x2 = x1;
                } else {
                    x2 = x2After;
                }

                if (java.lang.Float.isNaN(y1After)) {
                    y1 = 0f;
                } else {
                    y1 = y1After;
                }

                if (java.lang.Float.isNaN(y2After)) {
                    y2 = y1;
                } else {
                    y2 = y2After;
                }

                final float xMax = Math.max(x1, x2);
                final float xMin = Math.min(x1, x2);
                // Both corners are past the left edge, so the shift is reduced by the overshoot of
                // the rightmost corner. With x from 10 and 60 and dx = -100, xMax is -40 and dx
                // becomes -60, so the right edge lands at 0.
                if (xMax < 0) {
                    // outside of the bounds, on the left side
                    dx -= xMax;
                }
                // Both corners are past the right edge, so the nearest one is pulled back to w -
                // 1. With w = 500, x from 450 and 480 and dx = 100, xMin is 550, dx becomes 49 and
                // the left edge lands at 499.
                if (xMin > w) {
                    // outside of the bounds
                    // on the right side
                    dx -= xMin - (w - 1);
                }

                // The same correction applies vertically, using the top edge at 0 and the bottom
                // edge at h - 1.
                final float yMax = Math.max(y1, y2);
                final float yMin = Math.min(y1, y2);
                if (yMax < 0) {
                    // outside of the bounds
                    // on the top side
                    dy -= yMax;
                }
                if (yMin > h) {
                    // outside of the bounds
                    // on the bottom side
                    dy -= yMin - (h - 1);
                }
            }

            // The possibly reduced shift is applied to the original points, so the width and
            // height of the annotation are kept.
            final float x1 = x1_before + dx;
            final float x2 = x2_before + dx;

            final float y1 = y1_before + dy;
            final float y2 = y2_before + dy;
            final IAxis xAxis = annotation.getXAxis();
            final IAxis yAxis = annotation.getYAxis();

            // Writing the two opposite corners sets all four data properties.
            annotation.moveBasePointTo(x1, y1, X1Y1Index, xAxis, yAxis);
            annotation.moveBasePointTo(x2, y2, X2Y2Index, xAxis, yAxis);
        }

        @Override
        public void moveBasePointTo(float x, float y, int basePointIndex) {
            annotation.moveBasePointTo(x, y, basePointIndex, annotation.getXAxis(), annotation.getYAxis());
        }

        /**
         * Grips take priority over the body: the point is shifted into surface space for the grip
         * test. The body test uses the raw point against the adorner layer. A miss on both returns
         * null, which onDragStarted treats as not handled.
         */
        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer layer) {
            final AnnotationCoordinates coordinates = annotation.annotationCoordinates;
            final Rect rect = coordinates.annotationsSurfaceBounds;

            // this places points into internal coords space by removing parent surface offset
            final int offsetX = -rect.left;
            final int offsetY = -rect.top;

            // offsetX and offsetY are the negated surface origin, so adding them undoes the shift
            // drawResizingGrips applies.
            final int resizingGripIndex = getResizingGripHitIndex(offsetX + x, offsetY + y, coordinates);
            if (resizingGripIndex != -1)
                return createAdornerActionForResizingGripWithIndex(resizingGripIndex, offsetX, offsetY);

            if (annotation.isPointWithinBounds(x, y, layer)) {
                return createAdornerActionForAnnotationHit();
            }

            return null;
        }

        @Override
        public void moveAnnotationTo(AnnotationCoordinates coordinates, float dx, float dy, IAnnotationSurface surface) {
            internalMoveAnnotationTo(coordinates, dx, dy, surface);
        }

        /**
         * A new rectangle is built each time from the annotation view's bounds relative to the
         * adorner layer. It is appended to the path, which drawSelectionOverlayInternal empties
         * after drawing.
         */
        protected void updateSelectionOverlay(Path selectionPath, AnnotationCoordinates coordinates) {
            final RectF bounds = new RectF();
            final IAdornerLayer layer = annotation.getAdornerLayer();
            ViewUtil.getBoundsRelativeTo(annotation, layer, bounds);

            selectionPath.addRect(bounds, Path.Direction.CW);
        }
    }

    /**
     * Sets the annotation's licence flag to the result of the credential check combined with the
     * 2D feature check. Any other object passed in is ignored.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object context) {
            if (context instanceof AnnotationBase) {
                ((AnnotationBase) context).isLicenseValid =
                        isLicenseValid() && hasFeature(Credentials.FEATURE_2D);
            }
        }
    }
}

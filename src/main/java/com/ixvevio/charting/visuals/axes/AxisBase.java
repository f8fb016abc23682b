/*
 * Implements the shared behaviour of a chart axis on top of AxisCore: it owns a layout manager, an
 * axis renderer, a title renderer, a grid-lines renderer, a range calculation helper and an info
 * provider, and attaches each one to itself. Property changes go through invalidateElement, which
 * raises the renderer and provider dirty flags and asks the parent surface to redraw unless
 * updates are suspended. updateAxisMeasurements consumes the provider flag and raises the renderer
 * flag, and update later consumes that flag, so measuring must happen before update for a change
 * to reach the renderers. layoutArea stores the bounds and rebuilds the coordinate calculator and
 * interactivity helper, which scroll and zoom then use on a cloned visible range before animating
 * to it.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.ClipModeTarget;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelper;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IDisposable;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IPropertyChangeListener;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.NotifiableSmartPropertyBoolean;
import com.ixvevio.core.framework.NotifiableSmartPropertyInteger;
import com.ixvevio.core.framework.ObservableSmartPropertyBoolean;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.FontStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.Map;
import java.util.Objects;

import static com.ixvevio.core.utility.AttachableHelper.tryAttachTo;
import static com.ixvevio.core.utility.AttachableHelper.tryDetachFrom;

/**
 * Subclasses supply the value type T and may override the calculator and helper factories,
 * updateAxisParams and the draw hooks. The constructor installs default renderers, layout manager
 * and info provider, so those fields are non-null from construction on. The range calculation
 * helper is left for a subclass to set.
 */
public abstract class AxisBase<T extends Comparable<T>> extends AxisCore<T> implements IAxis, IIxveVioSurfaceProvider {
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";
    /**
     * Used by every axis as the starting value of axisTickLabelStyleProperty.
     */
    public static final AxisTickLabelStyle DEFAULT_AXIS_TICK_LABEL_STYLE = new AxisTickLabelStyle(Gravity.CENTER, 5, 0, 5, 0);

    /**
     * Title placement and orientation use this listener instead of the plain invalidate listener,
     * because changing them changes the layout. The layout manager and both renderers are told
     * through notifyAxisLayoutChanged before the redraw is requested.
     */
    private final LayoutChangeListener changeListener = new LayoutChangeListener();
    private final class LayoutChangeListener implements IPropertyChangeListener {
        @Override
        public void onPropertyChanged() {
            notifyAxisLayoutChanged();
            invalidateElement(true);
        }
    }

    /**
     * These properties only request a redraw through the invalidate listener. They do not notify
     * the layout parts the way changeListener does.
     */
    protected final SmartPropertyBoolean isLabelCullingEnabledProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);
    protected final SmartPropertyBoolean autoFitMarginLabelsProperty = new NotifiableSmartPropertyBoolean(invalidateElement, true);

    protected final SmartProperty<AxisTickLabelStyle> axisTickLabelStyleProperty = new NotifiableSmartProperty<>(invalidateElement, DEFAULT_AXIS_TICK_LABEL_STYLE);
    protected final SmartProperty<AxisTitlePlacement> axisTitlePlacementProperty = new NotifiableSmartProperty<>(changeListener, AxisTitlePlacement.Auto);
    protected final SmartProperty<AxisTitleOrientation> axisTitleOrientationProperty = new NotifiableSmartProperty<>(changeListener, AxisTitleOrientation.Auto);

    protected final SmartPropertyInteger axisTitleGravityProperty = new NotifiableSmartPropertyInteger(invalidateElement, Gravity.CENTER);
    protected final SmartPropertyInteger axisLabelRotationProperty = new NotifiableSmartPropertyInteger(invalidateElement, 0);

    /**
     * These start unset and are filled from the theme in applyThemeProvider with weak values. The
     * setters below write strong values.
     */
    protected final SmartProperty<FontStyle> tickLabelStyleProperty = new NotifiableSmartProperty<>(invalidateElement);
    protected final SmartProperty<FontStyle> titleStyleProperty = new NotifiableSmartProperty<>(invalidateElement);

    /**
     * The handler runs under suspendUpdates, so the invalidateElement calls made while the three
     * grid-line properties change only set dirty flags and log. The finally block releases the
     * suspension even if the handler throws.
     */
    protected final SmartPropertyBoolean isPrimaryAxisProperty = new ObservableSmartPropertyBoolean((oldValue, newValue) -> {
        final IDisposable suspender = AxisBase.this.suspendUpdates();
        try
        {
            onIsPrimaryAxisChanged(newValue);
            AxisBase.this.invalidateElement(true);
        } finally {
            suspender.dispose();
        }
    });

    /**
     * Stays null until setFixedSize is called and is returned as is by getFixedSize.
     */
    Integer fixedSize = null;

    /**
     * Filled by the layout manager in updateAxisMeasurements and cleared there when the axis is
     * GONE.
     */
    private final AxisLayoutState layoutState = new AxisLayoutState();
    private AxisAlignment axisAlignment = AxisAlignment.Auto;

    /**
     * An orientation of 0 means horizontal, and any other value means vertical. The axis counts as
     * flipped when its orientation differs from its role. For example, a vertical X axis gives
     * true != false, which is true.
     */
    private boolean xAxis;
    private boolean centerAxis = false;
    private int orientation = 0;
    /**
     * Set in attachTo and cleared in detach, so every method that reaches it outside attach must
     * null-check it.
     */
    private IIxveVioSurface surface;

    private IAxisLayoutManager axisLayoutManager;
    private IAxisRenderer axisRenderer;
    private IAxisTitleRenderer axisTitleRenderer;
    private IAxisGridLinesRenderer gridLinesRenderer;
    private IRangeCalculationHelper rangeCalculationHelper;
    private IAxisInfoProvider axisInfoProvider;

    private int titleMarginLeft;
    private int titleMarginTop;
    private int titleMarginRight;
    private int titleMarginBottom;

    /**
     * Evaluated in the constructor and again on each attach. When it is false, neither draw entry
     * point draws anything.
     */
    private boolean isLicensed;
    /**
     * isRenderersDirty triggers renderer layout in update, isProvidersDirty triggers remeasuring
     * in updateAxisMeasurements, and isLayoutRectDirty makes layoutArea rerun even when the bounds
     * are unchanged. They are volatile so a write made on one thread is seen by the next read on
     * another.
     */
    protected volatile boolean isRenderersDirty = false;
    protected volatile boolean isProvidersDirty = false;
    protected volatile boolean isLayoutRectDirty = false;
    /**
     * Starts as Size.Empty and is reset to it on detach. Any other viewport size then fails the
     * equality test in update and forces a grid-line layout.
     */
    private Size lastViewportSize = Size.Empty;

    /**
     * getLayoutRect returns this same instance, so callers see later changes made by layoutArea.
     */
    private final Rect layoutRect = new Rect();
    /**
     * Null until recreateCalculator first runs; updateCore creates it lazily if it is still
     * missing.
     */
    protected ICoordinateCalculator currentCoordinateCalculator;
    protected IAxisInteractivityHelper currentInteractivityHelper;

    /**
     * The view-side companion of the axis. Context, view, visibility, bounds and hit testing are
     * all delegated to it.
     */
    private final IAxisModifierSurface axisModifierSurface;

    protected AxisBase(IRange<T> visibleRange, IAxisModifierSurface axisModifierSurface) {
        super(visibleRange);
        // The axis registers itself as the IAxis service before any part is created or attached.
        getServices().registerService(IAxis.class, this);

        Guard.notNull(axisModifierSurface, "axisModifierSurface");
        this.axisModifierSurface = axisModifierSurface;
        this.axisModifierSurface.init(this);

        // Called directly because the property observer fires only on a change. This call brings
        // the grid-line defaults in line with the starting primary value.
        onIsPrimaryAxisChanged(getIsPrimaryAxis());

        // Each setter attaches its part and calls invalidateElement(true). While there is no
        // surface yet, that only sets the dirty flags.
        setAxisRenderer(new DefaultAxisRenderer());
        setGridLinesRenderer(new DefaultGridLinesRenderer());
        setAxisTitleRenderer(new DefaultAxisTitleRenderer());
        setAxisLayoutManager(new DefaultAxisLayoutManager());
        setAxisInfoProvider(new DefaultAxisInfoProvider());

        new LicenseValidator().validate(this);
    }

    /**
     * Writes isLicensed only when given an AxisBase and ignores any other object.
     */
    private static final class LicenseValidator extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object obj) {
            if(obj instanceof AxisBase) {
                ((AxisBase)obj).isLicensed = Credentials.isLicenseValid() && Credentials.hasFeature(FEATURE_2D);
            }
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);
        this.tickLabelStyleProperty.setWeakValue(themeProvider.getTickTextStyle());
        this.titleStyleProperty.setWeakValue(themeProvider.getAxisTitleTextStyle());
    }

    /**
     * The license is checked again on each attach. The parts are attached only after the base
     * attach and after the surface is resolved, because they may need the surface's services. This
     * method assumes the container provides an IIxveVioSurface.
     */
    @Override
    public void attachTo(IServiceContainer services)
    {
        new LicenseValidator().validate(this);

        super.attachTo(services);
        // Resolved after the base attach, and the modifier surface is registered with it so the
        // surface can host the axis's view.
        surface = services.getService(IIxveVioSurface.class);
        surface.addAxisModifierSurface(axisModifierSurface);

        // When no provider exists for the surface's theme, the current styles are kept.
        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(surface.getTheme());
        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        // rangeCalculationHelper is attached first; it is the one part a subclass must set itself.
        tryAttachTo(this, rangeCalculationHelper);
        tryAttachTo(this, axisInfoProvider);
        tryAttachTo(this, axisRenderer);
        tryAttachTo(this, axisTitleRenderer);
        tryAttachTo(this, gridLinesRenderer);
        tryAttachTo(this, axisLayoutManager);
    }

    @Override
    public void detach() {
        tryDetachFrom(this, rangeCalculationHelper);
        tryDetachFrom(this, axisInfoProvider);
        tryDetachFrom(this, axisRenderer);
        tryDetachFrom(this, axisTitleRenderer);
        tryDetachFrom(this, gridLinesRenderer);
        tryDetachFrom(this, axisLayoutManager);

        surface.removeAxisModifierSurface(axisModifierSurface);
        surface = null;
        lastViewportSize = Size.Empty;

        super.detach();
    }

    @Override
    public final IAxisInteractivityHelper getCurrentInteractivityHelper() {
        return currentInteractivityHelper;
    }

    @Override
    public final AxisTickLabelStyle getAxisTickLabelStyle() {
        return axisTickLabelStyleProperty.getValue();
    }

    @Override
    public final boolean getIsLabelCullingEnabled() {
        return isLabelCullingEnabledProperty.getValue();
    }

    @Override
    public final boolean getIsPrimaryAxis() {
        return isPrimaryAxisProperty.getValue();
    }

    @Override
    public final boolean getAutoFitMarginalLabels() {
        return autoFitMarginLabelsProperty.getValue();
    }

    @Override
    public final FontStyle getTickLabelStyle() {
        return tickLabelStyleProperty.getValue();
    }

    @Override
    public final FontStyle getTitleStyle() {
        return titleStyleProperty.getValue();
    }

    @Override
    public final AxisAlignment getAxisAlignment() {
        return axisAlignment;
    }

    @Override
    public IAxisInfoProvider getAxisInfoProvider() {
        return axisInfoProvider;
    }

    @Override
    public final IAxisModifierSurface getAxisModifierSurface() {
        return axisModifierSurface;
    }

    @Override
    public final int getAxisOffset() {
        return this.axisParams.offset;
    }

    @Override
    public final AxisLayoutState getAxisLayoutState() {
        return layoutState;
    }

    @Override
    public Integer getAxisLabelRotation() {
        return axisLabelRotationProperty.getValue();
    }

    @Override
    public final AxisTitleOrientation getAxisTitleOrientation() {
        return axisTitleOrientationProperty.getValue();
    }

    @Override
    public final AxisTitlePlacement getAxisTitlePlacement() {
        return axisTitlePlacementProperty.getValue();
    }

    @Override
    public final int getAxisTitleGravity() {
        return axisTitleGravityProperty.getValue();
    }

    @Override
    public final int getAxisTitleMarginBottom() {
        return titleMarginBottom;
    }

    @Override
    public final int getAxisTitleMarginLeft() {
        return titleMarginLeft;
    }

    @Override
    public final int getAxisTitleMarginRight() {
        return titleMarginRight;
    }

    @Override
    public final int getAxisTitleMarginTop() {
        return titleMarginTop;
    }

    @Override
    public final int getAxisViewportDimension()
    {
        return this.axisParams.viewportDimension;
    }

    @Override
    public final Context getContext() {
        return axisModifierSurface.getContext();
    }

    @Override
    public final ICoordinateCalculator getCurrentCoordinateCalculator()
    {
        return currentCoordinateCalculator;
    }

    @Override
    public Integer getFixedSize() {
        return fixedSize;
    }

    @Override
    public final boolean getIsAxisFlipped() {
        // True when the axis direction and its role disagree, as in a vertical X axis or a
        // horizontal Y axis.
        return isHorizontalAxis() != isXAxis();
    }

    @Override
    public final int getOrientation() {
        return orientation;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return surface;
    }

    @Override
    public final View getView() {
        return axisModifierSurface.getView();
    }

    @Override
    public void invalidateElement(boolean isDirty) {
        isRenderersDirty |= isDirty;
        isProvidersDirty |= isDirty;

        if(getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine("Axis", "IsSuspended=true. Ignoring InvalidateElement() call");
            return;
        }

        invalidateParentSurface();
    }

    @Override
    public AxisInfo hitTest(Comparable coordinate)
    {
        return AxisInfo.obtain(this, coordinate);
    }

    @Deprecated
    @Override
    public boolean isCategoryAxis()
    {
        // Returns false while no calculator has been created yet.
        final ICoordinateCalculator calculator = getCurrentCoordinateCalculator();
        return calculator != null && calculator.isCategoryAxisCalculator();
    }

    @Override
    public final boolean isCenterAxis() {
        return centerAxis;
    }

    @Override
    public final boolean isHorizontalAxis() {
        return orientation == 0;
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y) {
        return axisModifierSurface.isPointWithinBounds(x, y);
    }

    @Override
    public final boolean isXAxis() {
        return xAxis;
    }

    @Override
    public void onDataRangeChanged() {
        super.onDataRangeChanged();
        rangeCalculationHelper.onDataRangeChanged();
    }

    @Override
    public final void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager) {
        if(isValidForDrawing() && getVisibility() == View.VISIBLE) {
            onDrawAxis(renderContext, assetManager);
        }
    }

    protected void onDrawAxis(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        axisRenderer.onDraw(renderContext, assetManager);
        axisTitleRenderer.onDraw(renderContext, assetManager);
    }

    @Override
    public final void onDraw(final IRenderContext2D renderContext, final IAssetManager2D assetManager, final RenderOperationLayers operationLayers) {
        if(isValidForDrawing()) {
            onDrawGridLines(renderContext, assetManager, operationLayers);
        }
    }

    protected void onDrawGridLines(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers operationLayers) {
        gridLinesRenderer.onDraw(renderContext, assetManager, operationLayers);
    }

    /**
     * Uses weak values, so minor and major grid lines and major bands default to on for a primary
     * axis and off otherwise.
     */
    protected void onIsPrimaryAxisChanged(boolean newValue) {
        drawMinorGridLinesProperty.setWeakValue(newValue);
        drawMajorGridLinesProperty.setWeakValue(newValue);
        drawMajorBandsProperty.setWeakValue(newValue);
    }

    @Override
    public void onParentSurfaceResized(ResizedMessage message) {
        this.isLayoutRectDirty = true;
    }

    @Override
    public void onRenderSurfaceChanged() {
        axisRenderer.onRenderSurfaceChanged();
        axisTitleRenderer.onRenderSurfaceChanged();
        gridLinesRenderer.onRenderSurfaceChanged();
        invalidateElement(true);
    }

    /**
     * The viewport dimension and offset come from the layout rectangle, so the calculator must be
     * rebuilt after every size change.
     */
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        recreateCalculator();
        invalidateElement(true);
    }

    /**
     * Refreshes the tick provider before the label provider. Subclasses can override this to add
     * their own measure steps.
     */
    protected void onUpdateMeasure() {
        getTickProvider().update();
        getLabelProvider().update();
    }

    @Override
    protected void onVisibilityChanged(int visibility) {
        super.onVisibilityChanged(visibility);
        axisModifierSurface.setVisibility(visibility);
    }

    @Override
    protected void onVisibleRangeChanged(IRange oldRange, IRange newRange, boolean isAnimating) {
        super.onVisibleRangeChanged(oldRange, newRange, isAnimating);

        if (surface != null) {
            surface.getViewportManager().onVisibleRangeChanged(this, oldRange, newRange, isAnimating);
        }
    }

    @Override
    protected final void recreateCalculator() {
        axisParamsLock.writeLock();
        try {
            updateAxisParams(this.axisParams);
        } finally {
            axisParamsLock.writeUnlock();
        }

        final IRange<T> visibleRange = getVisibleRange();
        this.currentCoordinateCalculator = createCoordinateCalculator(this.axisParams,
                visibleRange.getMinAsDouble(),
                visibleRange.getMaxAsDouble());
        this.currentInteractivityHelper = createInteractivityHelper(currentCoordinateCalculator);
    }

    @Override
    public final void scroll(float pixelsDelta, ClipMode clipMode) {
        scroll(pixelsDelta, clipMode, 0);
    }

    @Override
    public final void setAutoFitMarginalLabels(boolean value) {
        autoFitMarginLabelsProperty.setStrongValue(value);
    }

    @Override
    public final void setAxisAlignment(AxisAlignment axisAlignment) {
        final AxisAlignment oldAxisAlignment = this.axisAlignment;
        final boolean oldCenter = centerAxis;
        if(oldAxisAlignment == axisAlignment)
            return;

        this.axisAlignment  = axisAlignment;
        updateAxisPlacement(oldAxisAlignment, oldCenter, this.axisAlignment, centerAxis);
    }

    @Override
    public void setAxisInfoProvider(IAxisInfoProvider axisInfoProvider) {
        final IAxisInfoProvider oldProvider = this.axisInfoProvider;
        if (oldProvider == axisInfoProvider) {
            return;
        }

        tryDetachFrom(this, oldProvider);
        this.axisInfoProvider = axisInfoProvider;
        tryAttachTo(this, this.axisInfoProvider);
        invalidateElement();
    }

    public void setAxisLabelRotation(Integer value) {
        this.axisLabelRotationProperty.setStrongValue(value);
    }

    /**
     * Each part setter follows one pattern. It rejects null, returns early for the same instance,
     * detaches the old part before attaching the new one and then marks the axis dirty.
     */
    protected final void setAxisLayoutManager(IAxisLayoutManager layoutManager) {
        Guard.notNull(layoutManager, "AxisLayoutManager should be not null");
        final IAxisLayoutManager oldValue = this.axisLayoutManager;
        if (oldValue == layoutManager) {
            return;
        }

        tryDetachFrom(this, oldValue);
        this.axisLayoutManager = layoutManager;
        tryAttachTo(this, this.axisLayoutManager);
        invalidateElement(true);
    }

    public final void setAxisRenderer(final IAxisRenderer axisRenderer) {
        Guard.notNull(axisRenderer, "AxisRenderer should be not null");
        final IAxisRenderer oldValue = this.axisRenderer;
        if (oldValue == axisRenderer) {
            return;
        }

        tryDetachFrom(this, oldValue);
        this.axisRenderer = axisRenderer;
        tryAttachTo(this, this.axisRenderer);
        invalidateElement(true);
    }

    @Override
    public final void setAxisTickLabelStyle(AxisTickLabelStyle axisTickLabelStyle) {
        this.axisTickLabelStyleProperty.setStrongValue(axisTickLabelStyle);
    }

    @Override
    public final void setAxisTitleGravity(int gravity) {
        this.axisTitleGravityProperty.setStrongValue(gravity);
    }

    @Override
    public final void setAxisTitleMargins(int left, int top, int right, int bottom) {
        this.titleMarginLeft = left;
        this.titleMarginTop = top;
        this.titleMarginRight = right;
        this.titleMarginBottom = bottom;
        notifyAxisLayoutChanged();
        invalidateElement(true);
    }

    @Override
    public final void setAxisTitleMargins(int value) {
        setAxisTitleMargins(value, value, value, value);
    }

    @Override
    public final void setAxisTitleOrientation(AxisTitleOrientation value) {
        this.axisTitleOrientationProperty.setStrongValue(value);
    }

    @Override
    public final void setAxisTitlePlacement(AxisTitlePlacement value) {
        this.axisTitlePlacementProperty.setStrongValue(value);
    }

    protected final void setAxisTitleRenderer(IAxisTitleRenderer axisTitleRenderer) {
        Guard.notNull(axisTitleRenderer, "AxisTitleRenderer should be not null");
        final IAxisTitleRenderer oldValue = this.axisTitleRenderer;
        if (oldValue == axisTitleRenderer) {
            return;
        }

        tryDetachFrom(this, oldValue);
        this.axisTitleRenderer = axisTitleRenderer;
        tryAttachTo(this, this.axisTitleRenderer);
        invalidateElement(true);
    }

    public void setFixedSize(Integer size) {
        this.fixedSize = size;
    }

    protected final void setGridLinesRenderer(IAxisGridLinesRenderer gridLinesRenderer) {
        Guard.notNull(gridLinesRenderer, "GridLinesRenderer should be not null");
        final IAxisGridLinesRenderer oldValue = this.gridLinesRenderer;
        if (oldValue == gridLinesRenderer) {
            return;
        }

        tryDetachFrom(this, oldValue);
        this.gridLinesRenderer = gridLinesRenderer;
        tryAttachTo(this, this.gridLinesRenderer);
        invalidateElement(true);
    }

    @Override
    public final void setIsCenterAxis(boolean isCenterAxis) {
        if(centerAxis == isCenterAxis)
            return;

        final AxisAlignment oldAxisAlignment = this.axisAlignment;
        final boolean oldCenter = centerAxis;
        centerAxis = isCenterAxis;
        updateAxisPlacement(oldAxisAlignment, oldCenter, this.axisAlignment, centerAxis);
    }

    @Override
    public final void setIsLabelCullingEnabled(boolean value) {
        this.isLabelCullingEnabledProperty.setStrongValue(value);
    }

    @Override
    public final void setIsPrimaryAxis(boolean value) {
        this.isPrimaryAxisProperty.setStrongValue(value);
    }

    @Override
    public final void setIsXAxis(boolean value) {
        this.xAxis = value;
        notifyAxisLayoutChanged();
        recreateCalculator();
        invalidateElement(true);
    }

    @Deprecated
    @Override
    public final void setMargins(int left, int top, int right, int bottom) {
        setAxisTitleMargins(left, top, right, bottom);
    }

    @Deprecated
    @Override
    public final void setMargins(int value) {
        setAxisTitleMargins(value);
    }

    @Override
    public final void setOrientation(int orientation) {
        if(this.orientation == orientation)
            return;

        this.orientation = orientation;
        notifyAxisLayoutChanged();
        recreateCalculator();
        invalidateElement(true);
    }

    /**
     * Must be called by a subclass before onDataRangeChanged, getDataRange, getMaximumRange or
     * getWindowedYRange, because all of them call the helper.
     */
    protected final void setRangeCalculationHelper(IRangeCalculationHelper<T> rangeCalculationHelper) {
        Guard.notNull(rangeCalculationHelper, "RangeCalculationHelper should be not null");

        final IRangeCalculationHelper oldValue = this.rangeCalculationHelper;
        if (oldValue == rangeCalculationHelper) {
            return;
        }

        tryDetachFrom(this, oldValue);
        this.rangeCalculationHelper = rangeCalculationHelper;
        tryAttachTo(this, this.rangeCalculationHelper);
        invalidateElement(true);
    }

    @Override
    public final void setTickLabelStyle(final FontStyle fontStyle) {
        this.tickLabelStyleProperty.setStrongValue(fontStyle);
    }

    @Override
    public final void setTitleStyle(final FontStyle fontStyle) {
        this.titleStyleProperty.setStrongValue(fontStyle);
    }

    @Override
    public final boolean translatePoint(PointF point, IHitTestable target) {
        return axisModifierSurface.translatePoint(point, target);
    }

    @Override
    public final void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        try {

            boolean needsRenderersUpdate = isRenderersDirty && getVisibility() != View.GONE;
            Size parentSurfaceSize = renderPassState.getViewportSize();
            boolean needsGridLineUpdate = isRenderersDirty || !Objects.equals(parentSurfaceSize, lastViewportSize);

            if (needsRenderersUpdate) {
                axisLayoutManager.onLayout(assetManager, axisRenderer, axisTitleRenderer);
            }

            if (needsGridLineUpdate) {
                gridLinesRenderer.onLayout(assetManager, parentSurfaceSize.width, parentSurfaceSize.height);
                lastViewportSize = parentSurfaceSize;
            }

        } finally {
            isRenderersDirty = false;
        }
    }

    @Override
    public final void updateAxisMeasurements() {
        if(!isProvidersDirty) {
            return;
        }

        try {
            onUpdateMeasure();
        } finally {
            isProvidersDirty = false;
        }

        if(getVisibility() != View.GONE){
            try {
                axisLayoutManager.measure(axisRenderer, axisTitleRenderer, layoutState);
            }finally {
                isRenderersDirty = true;
            }
        } else {
            layoutState.clear();
        }
    }

    @Override
    public void updateCore(RenderPassState renderPassState) {
        if (surface != null && surface.getViewportManager() != null) {
            if (isXAxis()) surface.getViewportManager().updateXAxis(this);
            else surface.getViewportManager().updateYAxis(this);
        }
        tryApplyVisibleRangeLimitTo(getVisibleRange());
        if (currentCoordinateCalculator == null) recreateCalculator();
    }

    /**
     * Hook that lets a subclass supply its own calculator; by default the factory chooses one from
     * the params.
     */
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double min, double max) {
        return CoordinateCalculatorFactory.create(axisParams, min, max);
    }

    @Override
    public final ICoordinateCalculator createCoordinateCalculatorFrom(IRange visibleRange) {
        Guard.isTrue(this.isValidVisibleRange(visibleRange), "VisibleRange is not valid for this axis");
        return createCoordinateCalculator(axisParams, visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
    }

    protected IAxisInteractivityHelper createInteractivityHelper(ICoordinateCalculator coordinateCalculator) {
        return new AxisInteractivityHelper(coordinateCalculator);
    }

    /**
     * Called only from recreateCalculator, while the write lock is held.
     */
    protected void updateAxisParams(AxisParams axisParams) {
        axisParams.flipCoordinates = getFlipCoordinates();
        axisParams.isXAxis = isXAxis();
        axisParams.isHorizontalAxis = isHorizontalAxis();
        axisParams.viewportDimension = calculateAxisViewportDimension();
        axisParams.offset = calculateAxisOffset();
    }

    /**
     * Uses the width for a horizontal axis and the height for a vertical one. Before layout the
     * size is 0, so the series area's size is used instead. For example, a vertical axis of height
     * 0 next to a series area 400 high returns 400. It returns 0 when there is no surface or no
     * series area.
     */
    protected int calculateAxisViewportDimension() {
        final int width = isHorizontalAxis() ? getLayoutWidth() : getLayoutHeight();
        if (width == 0 && surface != null) {
            final ILayoutable renderableSeriesArea = surface.getRenderableSeriesArea();
            if (renderableSeriesArea != null) {
                return isHorizontalAxis() ? renderableSeriesArea.getLayoutWidth() : renderableSeriesArea.getLayoutHeight();
            }
        }
        return width;
    }

    /**
     * The offset is the distance from the series area's edge to the axis's edge. For example, a
     * horizontal axis with left 60 beside a series area with left 50 gives 10. It returns 0 when
     * the axis is not attached or there is no series area.
     */
    protected int calculateAxisOffset() {
        if (!isAttached()) {
            return 0;
        }

        ILayoutable renderableSeriesArea = surface.getRenderableSeriesArea();

        if (renderableSeriesArea == null) {
            return 0;
        }

        final Rect seriesRect = renderableSeriesArea.getLayoutRect();
        return isHorizontalAxis() ? layoutRect.left - seriesRect.left : layoutRect.top - seriesRect.top;
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        // OR-ing keeps a dirty mark set by a parent resize even when the new bounds equal the old
        // ones.
        this.isLayoutRectDirty |= this.layoutRect.left != left || this.layoutRect.top != top ||
                this.layoutRect.right != right || this.layoutRect.bottom != bottom;

        if(this.isLayoutRectDirty) {
            try {
                // The old size is read before set overwrites the rectangle. The modifier surface
                // is moved before onSizeChanged rebuilds the calculator, and the finally block
                // clears the dirty flag even if either step throws.
                int oldWidth = layoutRect.width();
                int oldHeight = layoutRect.height();
                layoutRect.set(left, top, right, bottom);
                axisModifierSurface.layoutArea(left, top, right, bottom);
                onSizeChanged(layoutRect.width(), layoutRect.height(), oldWidth, oldHeight);
            } finally {
                isLayoutRectDirty = false;
            }
        }
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public final Rect getLayoutRect() {
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final boolean getBoundsRelativeTo(Rect rectToFill, IHitTestable relativeTo) {
        return axisModifierSurface.getBoundsRelativeTo(rectToFill, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(RectF rectToFill, IHitTestable relativeTo) {
        return axisModifierSurface.getBoundsRelativeTo(rectToFill, relativeTo);
    }

    @Override
    public final boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return axisModifierSurface.isPointWithinBounds(x, y, relativeTo);
    }

    @Override
    public final void scroll(float pixelsDelta, ClipMode clipMode, long durationMs) {
        scroll(pixelsDelta, clipMode, ClipModeTarget.MaximumRange, durationMs);
    }

    @Override
    public final void scroll(float pixelsDelta, ClipMode clipMode, ClipModeTarget target) {
        scroll(pixelsDelta, clipMode, target, 0);
    }

    @Override
    public final void zoom(float factorX, float factorY) {
        zoom(factorX, factorY, 0);
    }

    @Override
    public final void zoomBy(double visibleRangeStart, double visibleRangeEnd) {
        zoomBy(visibleRangeStart, visibleRangeEnd, 0);
    }

    @Override
    public IRange<T> getDataRange(boolean allowSideEffects) {
        return rangeCalculationHelper.getDataRange(allowSideEffects);
    }

    @Override
    public final IRange<T> getMaximumRange(boolean allowSideEffects) {
        // The visible range limit is applied in place to the range returned by the helper before
        // it is handed back.
        final IRange<T> rangeCopy = rangeCalculationHelper.getMaximumRange(allowSideEffects);
        tryApplyVisibleRangeLimitTo(rangeCopy);

        return rangeCopy;
    }

    @Override
    public final IRange<T> getWindowedYRange(Map<String, ICoordinateCalculator> xCalcs) {
        // The Y range comes from the helper using the given X calculators, and the limit is
        // applied to it in place.
        final IRange<T> windowedYRange = rangeCalculationHelper.getWindowedYRange(xCalcs);
        tryApplyVisibleRangeLimitTo(windowedYRange);

        return windowedYRange;
    }

    @Override
    public final void scroll(float pixelsDelta, ClipMode clipMode, ClipModeTarget target, long durationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        // Works on a clone, so the visible range does not change until animateVisibleRangeTo runs.
        final IRange clonedRange = RangeFactory.clone(getVisibleRange());

        interactivityHelper.scroll(clonedRange, pixelsDelta);

        // ClipMode.None skips clipping entirely. Any target that is not listed falls through to
        // MaximumRange.
        if(clipMode != ClipMode.None) {
            IRange clipByRange;
            switch (target) {
                case DataRange:
                    clipByRange = getDataRange();
                    break;
                case VisibleRangeLimit:
                    clipByRange = getVisibleRangeLimit();
                    break;
                case MaximumRange:
                default:
                    clipByRange = getMaximumRange();
                    break;
            }
            interactivityHelper.clipRange(clonedRange, clipByRange, clipMode);
        }

        // The limit is applied after clipping, so it has the final word on the range.
        tryApplyVisibleRangeLimitTo(clonedRange);
        animateVisibleRangeTo(clonedRange, durationMs);
    }

    @Override
    public final void zoom(float factorX, float factorY, long durationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        final IRange clonedRange = RangeFactory.clone(getVisibleRange());

        interactivityHelper.zoom(clonedRange, factorX, factorY);
        tryApplyVisibleRangeLimitTo(clonedRange);
        animateVisibleRangeTo(clonedRange, durationMs);
    }

    @Override
    public final void zoomBy(double visibleRangeStart, double visibleRangeEnd, long durationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        final IRange clonedRange = RangeFactory.clone(getVisibleRange());

        interactivityHelper.zoomBy(clonedRange, visibleRangeStart, visibleRangeEnd);
        tryApplyVisibleRangeLimitTo(clonedRange);
        animateVisibleRangeTo(clonedRange, durationMs);
    }

    private boolean isValidForDrawing() {
        // Both draw entry points use this check.
        return !this.getIsSuspended() && isLicensed;
    }

    private void invalidateParentSurface() {
        // Does nothing before attach or after detach.
        if(surface != null) {
            surface.invalidateElement();
        }
    }

    private void notifyAxisLayoutChanged() {
        // Only the layout manager and the two axis renderers are notified; the grid-lines renderer
        // is not part of this notification.
        axisLayoutManager.onAxisLayoutChanged();
        axisRenderer.onAxisLayoutChanged();
        axisTitleRenderer.onAxisLayoutChanged();
    }

    private void updateAxisPlacement(AxisAlignment oldAxisAlignment, boolean oldCenter, AxisAlignment newAxisAlignment, boolean newCenter) {
        // The calculator is rebuilt only when a surface with a layout manager exists. The layout
        // parts are always notified and the axis is always invalidated.
        if(surface != null) {
            final ILayoutManager layoutManager = surface.getLayoutManager();
            if(layoutManager != null) {
                layoutManager.onAxisPlacementChanged(this, oldAxisAlignment, oldCenter, newAxisAlignment, newCenter);
                recreateCalculator();
            }
        }

        notifyAxisLayoutChanged();
        invalidateElement(true);
    }
}

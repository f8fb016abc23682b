package com.ixvevio.charting.visuals.pointmarkers;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.InvalidatableElementCallback;
import com.ixvevio.core.framework.NotifiableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidBrushStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

/**
 * You should implement your own point-marker by subclassing this class, or
 * by calling class like {@link SpritePointMarker} passing delegate
 * in constructor.
 */
public abstract class BasePointMarker implements IPointMarker {

    /**
     * Forwards property-change notifications to this marker's invalidateElement, so style changes
     * redraw the attached series.
     */
    private final InvalidatableElementCallback invalidatableCallback = new InvalidatableElementCallback(this);

    private int width;
    private int height;

    private IRenderableSeries renderableSeries;

    /**
     * The fill style property for {@link #getFillStyle fillStyle}.
     */
    protected final SmartProperty<BrushStyle> fillStyleProperty = new NotifiableSmartProperty<>(
            invalidatableCallback, new SolidBrushStyle(0xFFFFFFFF));

    /**
     * The stroke style property for {@link #getStrokeStyle() strokeStyle}.
     */
    protected final SmartProperty<PenStyle> strokeStyleProperty = new NotifiableSmartProperty<>(
            invalidatableCallback, new SolidPenStyle(0xFF000000, true, 1f, null));

    /**
     * Takes the renderable series from the service container. Attaching again to the same series
     * does nothing, and a container without one leaves the marker detached.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        final IRenderableSeries service = services.getService(IRenderableSeries.class);

        if (this.renderableSeries == service) {
            return;
        }

        this.renderableSeries = service;
    }

    @Override
    public void detach() {
        this.renderableSeries = null;
    }

    /**
     * Returns the fill style that will be used to draw the point marker.
     * <p>
     * Default value is {@code SolidBrushStyle} initialized with white.
     * </p>
     */
    @Override
    public final BrushStyle getFillStyle() {
        return fillStyleProperty.getValue();
    }

    /**
     * Returns the height of the point marker.
     * <p>
     * Default value is {@code 0}.
     * </p>
     *
     * @return a value in pixels.
     */
    @Override
    public final int getHeight() {
        return this.height;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return this.renderableSeries;
    }

    /**
     * Returns the stroke style that will be used to draw the point marker.
     * <p>
     * Default value is {@code SolidPenStyle} initialized with black.
     * </p>
     */
    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    /**
     * Returns the width of the point marker.
     * <p>
     * Default value is {@code 0}.
     * </p>
     *
     * @return a value in pixels.
     */
    @Override
    public final int getWidth() {
        return this.width;
    }

    @Override
    public void invalidateElement() {
        // Copied to a local so the null check and the call use the same reference even if detach
        // runs in between.
        final IInvalidatableElement renderableSeries = this.renderableSeries;
        if (renderableSeries != null) {
            renderableSeries.invalidateElement();
        }
    }

    /**
     * Attachment is defined only by having a renderable series; detach clears it.
     */
    @Override
    public final boolean isAttached() {
        return this.renderableSeries != null;
    }

    @Override
    public void onRenderSurfaceChanged() {
    }

    /**
     * Called when {@link #setWidth width} or {@link #setHeight height} is
     * changed.
     * <p>
     * Default implementation simply invalidates point marker.
     * </p>
     *
     * @param width
     *            New width.
     * @param height
     *            New height.
     */
    protected void onSizeChanged(final int width, final int height) {
        this.invalidateElement();
    }

    /**
     * Sets the fill style that will be used to draw the point marker.
     *
     * @param style
     *            Value to set.
     */
    @Override
    public final void setFillStyle(final BrushStyle style) {
        this.fillStyleProperty.setStrongValue(style);
    }

    /**
     * Sets the height of the point marker.
     *
     * @param height
     *            New height in pixels.
     */
    @Override
    public void setHeight(final int height) {
        // Equal values return early, so onSizeChanged runs only on a real change.
        if (this.height == height) {
            return;
        }

        this.height = height;

        this.onSizeChanged(this.width, height);
    }

    /**
     * Sets the width and the height of the point marker.
     *
     * @param width
     *            New width in pixels.
     * @param height
     *            New height in pixels.
     */
    @Override
    public void setSize(final int width, final int height) {
        // onSizeChanged fires once for a combined change rather than once per dimension.
        if (this.width == width && this.height == height) {
            return;
        }

        this.width = width;
        this.height = height;

        this.onSizeChanged(width, height);
    }

    /**
     * Sets the stroke style that will be used to draw the point marker.
     *
     * @param style
     *            Value to set.
     */
    @Override
    public final void setStrokeStyle(final PenStyle style) {
        this.strokeStyleProperty.setStrongValue(style);
    }

    /**
     * Sets the width of the point marker.
     *
     * @param width
     *            New width in pixels.
     */
    @Override
    public final void setWidth(final int width) {
        if (this.width == width) {
            return;
        }

        this.width = width;

        this.onSizeChanged(width, this.height);
    }
}

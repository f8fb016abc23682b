/*
 * Manages the views that display series tooltips on a chart's modifier surface. On attach it
 * inflates a container from the layout id, registers it as a service, and adds a full-size
 * TooltipLayout to the surface. The container is then added to or removed from that layout as
 * tooltips are shown or hidden. An observer on the tooltip collection attaches and places new
 * tooltips and removes and detaches old ones. Each update asks the callback to refresh every
 * tooltip at the pointer, keeps only those that succeed, and repositions the container through its
 * layout parameters relative to the point.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.visuals.IIxveVioSurfaceBase;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltipCore;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IViewContainer;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

import java.util.List;

public class TooltipLayoutHelper<TRenderableSeries extends IRenderableSeriesCore, TSeriesTooltip extends ISeriesTooltipCore> implements IAttachable, IThemeable {

    public interface SeriesTooltipCallback<T extends ISeriesTooltipCore> {
        /**
         * True means the tooltip was refreshed and should be shown; false makes the helper remove
         * it from the container and clear it.
         */
        boolean tryUpdateTooltip(T seriesTooltip, float controlX, float controlY);
    }

    private ITooltipContainer tooltipContainer;
    private TooltipLayout tooltipLayout;
    /**
     * This instance is given to the container at attach, and updateTooltipPosition changes it in
     * place, so later moves take effect with a requestLayout instead of replacing the params.
     */
    private CanvasLayout.LayoutParams wrapParams = new CanvasLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
    private CanvasLayout.LayoutParams fillParams = new CanvasLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private TooltipPosition tooltipPosition = TooltipPosition.TopRight;
    private IIxveVioSurfaceBase chartSurface;
    private IChartModifierCore chartModifier;

    private final ProjectionCollection<TSeriesTooltip, TRenderableSeries> tooltips;
    private final SeriesTooltipCallback<TSeriesTooltip> callback;
    private final int layoutId;

    protected final AttachableServiceContainer services = new AttachableServiceContainer();

    public TooltipLayoutHelper(int layoutId, ProjectionCollection<TSeriesTooltip, TRenderableSeries> tooltips, SeriesTooltipCallback<TSeriesTooltip> callback) {

        this.layoutId = layoutId;
        this.tooltips = tooltips;
        this.callback = callback;

        tooltips.addObserver(new ICollectionObserver() {

            @Override
            public void onCollectionChanged(ObservableCollection collection, CollectionChangedEventArgs args) {

                // Outgoing tooltips leave the container and detach before incoming ones attach to
                // this helper's services and are placed, then the container is laid out once for
                // the whole change.
                for (ISeriesTooltipCore tooltip : (List<ISeriesTooltipCore>) args.getOldItems()) {
                    tooltip.removeFrom(tooltipContainer);
                    tooltip.detach();
                }

                for (ISeriesTooltipCore tooltip : (List<ISeriesTooltipCore>) args.getNewItems()) {
                    tooltip.attachTo(services);
                    tooltip.placeInto(tooltipContainer);
                }

                tooltipContainer.requestLayout();
                tooltipContainer.invalidate();
            }
        });
    }

    private void addTooltipView() {
        tooltipLayout.safeAdd(tooltipContainer.getView());
    }

    private void removeTooltipView() {
        tooltipLayout.safeRemove(tooltipContainer.getView());
        tooltipLayout.postInvalidate();
    }

    private void updateTooltipPosition(PointF point) {

        // Alignment starts at 2 horizontally and 8 vertically. TopRight zeroes the horizontal
        // value, BottomLeft zeroes the vertical one, BottomRight zeroes both, and any other
        // position keeps both starting values.
        int horizontalAlign = 2;
        int verticalAlign = 8;

        switch (tooltipPosition) {
            case TopRight: horizontalAlign = 0; break;
            case BottomLeft: verticalAlign = 0; break;
            case BottomRight: horizontalAlign = 0; verticalAlign = 0; break;
        }

        // The cast truncates the point, so x = 10.7 places the container from 10.
        wrapParams.setLeftWithAlignment((int) point.x, horizontalAlign);
        wrapParams.setTopWithAlignment((int) point.y, verticalAlign);
    }

    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The container only exists while attached, so a theme applied before attach is not passed
        // on.
        if (isAttached()) {
            tooltipContainer.applyThemeProvider(themeProvider);
        }
    }

    /**
     * The outer services must supply IIxveVioSurfaceBase and IChartModifierCore; the container is
     * registered before any tooltip attaches and reads it.
     */
    public void attachTo(IServiceContainer services) {

        this.services.attachTo(services);

        chartSurface = services.getService(IIxveVioSurfaceBase.class);
        chartModifier = services.getService(IChartModifierCore.class);

        final Context context = chartSurface.getContext();
        final IViewContainer surface = chartSurface.getModifierSurface();

        tooltipLayout = createTooltipLayout(context);

        tooltipContainer = createTooltip(context);
        this.services.registerService(ITooltipContainer.class, tooltipContainer);

        // The layout fills the modifier surface, but the container only gets its wrap params here
        // and joins the layout once an update produces a hit.
        surface.safeAdd(tooltipLayout, fillParams);
        tooltipContainer.setLayoutParams(wrapParams);
    }

    protected ITooltipContainer createTooltip(Context context) {
        LayoutInflater factory = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));

        // Inflating with a null root means no layout params come from the XML root; the
        // container's params are set from wrapParams in attachTo.
        return Guard.instanceOf(factory.inflate(layoutId, null), ITooltipContainer.class);
    }

    protected TooltipLayout createTooltipLayout(Context context) {
        return new TooltipLayout(context);
    }

    /**
     * The container view is removed and its service deregistered before the layout leaves the
     * modifier surface and references are dropped. After services.detach, isAttached turns false,
     * so tryUpdateTooltip, tryRemoveTooltip and applyThemeProvider do nothing.
     */
    public void detach() {

        removeTooltipView();

        services.deregisterService(ITooltipContainer.class);

        // The modifier surface is reached through chartModifier here, while attachTo added the
        // layout through chartSurface.
        chartModifier.getModifierSurface().safeRemove(tooltipLayout);

        tooltipLayout = null;
        tooltipContainer = null;
        chartSurface = null;
        chartModifier = null;

        services.detach();
    }

    public final TooltipPosition getTooltipPosition() {
        return tooltipPosition;
    }

    public final boolean isAttached() {
        return services.isAttached();
    }

    public final void setObservableSeries(ObservableCollection<TRenderableSeries> observableSeries) {
        tooltips.setSourceCollection(observableSeries);
    }

    public final void setTooltipPosition(TooltipPosition tooltipPosition) {
        this.tooltipPosition = tooltipPosition;
    }

    /**
     * Clears every tooltip's content and takes the container off the layout, only while attached.
     */
    public void tryRemoveTooltip() {
        if (isAttached()) {
            for (ISeriesTooltipCore tooltip : tooltips) {
                tooltip.clear();
            }
            removeTooltipView();
        }
    }

    public void tryUpdateTooltip(PointF point) {
        if (isAttached()) {
            // Content is updated before the container is repositioned and relaid out.
            updateTooltip(point.x, point.y, callback);
            updateTooltipPosition(point);
            tooltipContainer.requestLayout();
            tooltipContainer.invalidate();
        }
    }

    protected void updateTooltip(float controlX, float controlY, SeriesTooltipCallback<TSeriesTooltip> callback) {

        // With three tooltips where only the second succeeds, the first and third are removed and
        // cleared, the second is placed, and the container view is added. If none succeed, or the
        // collection is empty, the container view is removed.
        if (!tooltips.isEmpty()) {
            // Emptying the container first means only tooltips that succeed in this pass are
            // placed back.
            tooltipContainer.clear();

            int count = tooltips.size();
            boolean isEnabled = false;

            for (int i = 0; i < count; i++) {
                ISeriesTooltipCore tooltip = tooltips.get(i);

                if (callback.tryUpdateTooltip((TSeriesTooltip) tooltip, controlX, controlY)) {
                    tooltip.placeInto(tooltipContainer);
                    tooltip.requestLayout();
                    tooltip.invalidate();
                    isEnabled = true;
                } else {
                    tooltip.removeFrom(tooltipContainer);
                    tooltip.clear();
                }
            }

            if (isEnabled) {
                addTooltipView();
            } else {
                removeTooltipView();
            }
        } else {
            removeTooltipView();
        }
    }
}

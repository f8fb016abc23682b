/*
 * Shows per-series tooltips along vertical slices of a chart and keeps them from overlapping. On
 * attach it adds a full-size SliceLayout to the modifier surface. Each begin-update and update
 * hit-tests every slice's tooltips at the pointer, then places, positions or removes their views
 * and invalidates the layout; end-update and clear take them all off it. SliceLayout shifts each
 * child's bounds away from its requested point and records them in sorted order, then onLayout
 * spreads the sorted bounds so neighbours don't overlap. The isHorizontal flag, written during
 * updates, picks whether SliceLayout sorts and spreads along tops or along lefts.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class VerticalSliceBehaviorBase<T extends IChartModifier> extends TooltipBehaviorBase<T>
        implements Func1<IRenderableSeries, ISeriesTooltip> {
    /**
     * Refreshed on each tooltip update from the x axis and false when there is no x axis; true
     * makes SliceLayout stack tooltips by top edge, false by left edge.
     */
    private boolean isHorizontal;

    /**
     * Created in attachTo and set to null in detach, so tooltip placement and invalidation expect
     * the behavior to be attached.
     */
    private SliceLayout sliceLayout;
    /**
     * MATCH_PARENT in both directions makes the slice layout cover the whole modifier surface.
     */
    private CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(
            CanvasLayout.LayoutParams.MATCH_PARENT, CanvasLayout.LayoutParams.MATCH_PARENT);
    /**
     * Each slice owns its tooltip collection, whose source is rebound to the chart's series
     * whenever they change drastically.
     */
    public final ObservableCollection<Slice> slices = new ObservableCollection<>();

    /**
     * One positioner and one HitTestInfo are reused for every tooltip, so hit-test results hold
     * only until the next series is tested.
     */
    private final ViewPositioner positioner = new ViewPositioner();
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    protected VerticalSliceBehaviorBase(Class<T> chartModifierClass) {
        super(chartModifierClass);
    }

    private void removeSlicesFromLayout() {
        for (Slice slice : slices) {
            removeSliceFromLayout(slice, sliceLayout);
        }
    }

    /**
     * Every slice is hit-tested at the same pointer coordinate, while each tooltip is positioned
     * at its own slice's xyCoordinate; disabled or detached behaviors do nothing.
     */
    private void updateSliceTooltips(PointF xyCoordinate) {
        if (isAttached() && getIsEnabled()) {
            IAxis xAxis = modifier.getXAxis();
            isHorizontal = xAxis != null && xAxis.isHorizontalAxis();

            for (Slice slice : slices) {
                tryUpdateSliceTooltips(slice, xyCoordinate.x, xyCoordinate.y);
            }
            // Redraw runs SliceLayout.onDraw, which paints the overlays of tooltips within data
            // bounds.
            sliceLayout.invalidate();
        }
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        for (Slice slice : slices) {
            slice.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        // Built through the overridable factory so subclasses can supply their own layout type.
        sliceLayout = createSliceLayout(parentSurface.getContext());
        parentSurface.getModifierSurface().safeAdd(sliceLayout, layoutParams);
    }

    @Override
    public void clear() {
        super.clear();

        removeSlicesFromLayout();
    }

    protected SliceLayout createSliceLayout(Context context) {
        return new SliceLayout(context, this);
    }

    @Override
    public void detach() {
        // The layout leaves the modifier surface before the superclass detaches, and its reference
        // is dropped afterwards.
        modifier.getModifierSurface().safeRemove(sliceLayout);

        super.detach();

        sliceLayout = null;
    }

    @Override
    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        // A point counts when the hit test filled anything and either struck the series directly
        // or fell inside its data bounds.
        return !hitTestInfo.isEmpty() && (hitTestInfo.isHit || hitTestInfo.isWithinDataBounds);
    }

    @Override
    public void onBeginUpdate(PointF xyPoint, boolean isFirstUpdate) {
        super.onBeginUpdate(xyPoint, isFirstUpdate);

        updateSliceTooltips(xyPoint);
    }

    @Override
    public void onEndUpdate(PointF xyPoint, boolean isFinalUpdate) {
        super.onEndUpdate(xyPoint, isFinalUpdate);

        // Ending an update hides all tooltips; the slices themselves stay in the collection.
        removeSlicesFromLayout();
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
        final ObservableCollection<IRenderableSeries> source = getObservableSeries();

        for (Slice slice : slices) {
            slice.sliceTooltips.setSourceCollection(source);
        }
    }

    @Override
    public void onUpdate(PointF xyPoint, boolean isFirstUpdate) {
        super.onUpdate(xyPoint, isFirstUpdate);

        updateSliceTooltips(xyPoint);
    }

    /**
     * Each tooltip is removed from the given layout and cleared, leaving its slice ready for the
     * next update.
     */
    protected void removeSliceFromLayout(Slice slice, SliceLayout sliceLayout) {
        for (ISeriesTooltip tooltip : slice.sliceTooltips) {
            tooltip.removeFrom(sliceLayout);
            tooltip.clear();
        }
    }

    /**
     * Data-series and render-pass read locks are taken in that order and released in reverse
     * inside finally, so an exception in the hit test still frees both. A series that fails
     * validation, or a hit that isHitPointValid rejects, has its tooltip removed and cleared
     * instead of updated.
     */
    protected void tryUpdateSliceTooltips(Slice slice, float x, float y) {
        for (ISeriesTooltip tooltip : slice.sliceTooltips) {
            final IRenderableSeries series = tooltip.getRenderableSeries();
            if (isSeriesValid(series)) {
                final IReadWriteLock dataSeriesLock = series.getDataSeriesLock();
                final IReadWriteLock renderPassDataLock = series.getRenderPassDataLock();
                dataSeriesLock.readLock();
                renderPassDataLock.readLock();
                try {
                    series.verticalSliceHitTest(hitTestInfo, x, y);
                    if (isHitPointValid(hitTestInfo)) {
                        tooltip.update(hitTestInfo, getUseInterpolation());
                        tooltip.placeInto(sliceLayout);
                        tooltip.updateTooltip(positioner, slice.xyCoordinate);
                    } else {
                        tooltip.removeFrom(sliceLayout);
                        tooltip.clear();
                    }
                } finally {
                    renderPassDataLock.readUnlock();
                    dataSeriesLock.readUnlock();
                }
            } else {
                tooltip.removeFrom(sliceLayout);
                tooltip.clear();
            }
        }
    }

    /**
     * Moves a tooltip view to a point, truncating coordinates to whole pixels, e.g. (10.7, 3.2)
     * becomes left 10, top 3.
     */
    private static final class ViewPositioner implements Action2<View, PointF> {
        private void setPosition(PointF position, CanvasLayout.LayoutParams params) {
            params.setLeft((int) (position.x));
            params.setTop((int) (position.y));
        }

        public void positionView(View view, PointF position) {
            CanvasLayout.LayoutParams layoutParams = Guard.as(view.getLayoutParams(), CanvasLayout.LayoutParams.class);
            // Views without CanvasLayout params get new WRAP_CONTENT SliceLayoutParams; existing
            // params are changed in place, so layout and redraw must be requested explicitly.
            if (layoutParams == null) {
                layoutParams = new SliceLayoutParams(CanvasLayout.LayoutParams.WRAP_CONTENT, CanvasLayout.LayoutParams.WRAP_CONTENT);
                setPosition(position, layoutParams);
                view.setLayoutParams(layoutParams);
            } else {
                setPosition(position, layoutParams);
                view.requestLayout();
                view.invalidate();
            }
        }

        @Override
        public void execute(View view, PointF point) {
            positionView(view, point);
        }
    }

    /**
     * The bounds rect is filled for its child in layoutChildAt and stored in the layout's sorted
     * list, so later shifts in onLayout change this same object.
     */
    public static class SliceLayoutParams extends CanvasLayout.LayoutParams {
        private final Rect bounds = new Rect();

        SliceLayoutParams(int width, int height) {
            super(width, height);
        }

        SliceLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        SliceLayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }
    }

    @SuppressLint("ViewConstructor")
    public static class SliceLayout extends CanvasViewContainer {
        /**
         * Parallel to rects: for each sorted rect, the number of rects placed before it arrived,
         * which onLayout uses as the child index.
         */
        private final IntegerValues indices = new IntegerValues();
        private final List<Rect> rects = new ArrayList<>();

        protected final VerticalSliceBehaviorBase<?> sliceBehavior;

        public SliceLayout(Context context, VerticalSliceBehaviorBase<?> sliceBehavior) {
            super(context);
            this.sliceBehavior = sliceBehavior;

            // Without this a ViewGroup skips onDraw, and the tooltip overlays would never be
            // drawn.
            setWillNotDraw(false);
        }

        private void insertRect(int index, Rect rect) {
            rects.add(index, rect);
            indices.add(index, indices.size());
        }

        /**
         * An empty list takes the rect at index zero; otherwise the insert point follows
         * isHorizontal.
         */
        private void placeRect(Rect rect) {
            final int count = rects.size();
            if (count > 0) {
                if (sliceBehavior.isHorizontal) {
                    placeRectVertically(rect, count);
                } else {
                    placeRectHorizontally(rect, count);
                }
            } else {
                insertRect(0, rect);
            }
        }

        /**
         * Insertion sort by left edge with strict comparison, so equal lefts keep arrival order:
         * lefts [10, 40] place a new 40 at index 2 and a new 20 at index 1.
         */
        private void placeRectHorizontally(Rect rect, int count) {
            int left = rect.left;

            if (left < rects.get(0).left) {
                insertRect(0, rect);
                return;
            }

            for (int i = 0; i < count; i++) {
                if (left < rects.get(i).left) {
                    insertRect(i, rect);
                    return;
                }
            }

            insertRect(count, rect);
        }

        /**
         * Same insertion sort as above, keyed on the top edge.
         */
        private void placeRectVertically(Rect rect, int count) {
            int top = rect.top;

            if (top < rects.get(0).top) {
                insertRect(0, rect);
                return;
            }

            for (int i = 0; i < count; i++) {
                if (top < rects.get(i).top) {
                    insertRect(i, rect);
                    return;
                }
            }

            insertRect(count, rect);
        }

        @Override
        protected boolean checkLayoutParams(ViewGroup.LayoutParams layoutParams) {
            // Only SliceLayoutParams are accepted, which the bounds cast in layoutChildAt relies
            // on.
            return layoutParams instanceof SliceLayoutParams;
        }

        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new SliceLayoutParams(SliceLayoutParams.WRAP_CONTENT, SliceLayoutParams.WRAP_CONTENT);
        }

        @Override
        public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
            return new SliceLayoutParams(getContext(), attrs);
        }

        @Override
        protected void layoutChildAt(View child, int currentLeft, int currentTop, int currentRight, int currentBottom) {
            final int measuredWidth = child.getMeasuredWidth();
            final int measuredHeight = child.getMeasuredHeight();

            final int direction = 6;
            int offset = 2 * direction;

            int left = currentLeft + direction;
            int right = currentRight + direction;
            int top = currentTop + direction;
            int bottom = currentBottom + direction;

            if (right > getWidth()) {
                offset = measuredWidth + offset;
                left -= offset;
                right -= offset;
            }

            if (left < 0) {
                offset = -left;
                left += offset;
                right += offset;
            }

            if (bottom > getHeight()) {
                offset = measuredHeight + 2 * direction;
                top -= offset;
                bottom -= offset;
            }

            if (top < 0) {
                offset = -top;
                top += offset;
                bottom += offset;
            }

            final Rect bounds = ((SliceLayoutParams) child.getLayoutParams()).bounds;
            bounds.set(left, top, right, bottom);

            placeRect(bounds);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            final VerticalSliceBehaviorBase<?> sliceBehavior = this.sliceBehavior;
            // Overlays are drawn only while attached, and only for tooltips whose series info is
            // within data bounds.
            if (sliceBehavior.isAttached()) {
                for (Slice slice : sliceBehavior.slices) {
                    final List<ISeriesTooltip> tooltips = slice.sliceTooltips;
                    for (int index = 0; index < tooltips.size(); index++) {
                        final ISeriesTooltip tooltip = tooltips.get(index);

                        if (tooltip.getSeriesInfo().isWithinDataBounds) {
                            tooltip.onDrawTooltipOverlay(canvas);
                        }
                    }
                }
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);

            // super.onLayout fills the sorted lists through layoutChildAt; the final placement
            // here uses them, and finally empties both so the next pass starts fresh even after an
            // exception.
            final int count = indices.size();
            if (count > 0) {
                try {
                    if (sliceBehavior.isHorizontal) {
                        placeViewsVertically(indices, rects, count);
                    } else {
                        placeViewsHorizontally(indices, rects, count);
                    }
                } finally {
                    indices.clear();
                    rects.clear();
                }
            }
        }

        /**
         * A right-to-left pass shifts each rect left so it ends by the layout width and by its
         * right neighbour's left edge; a left-to-right pass then shifts rects right past zero and
         * the previous right edge before laying out. Width 300 with [0,100] [50,150] [250,350]
         * becomes [0,100] [100,200] [200,300]. The second pass wins conflicts, so a row wider than
         * the layout runs past the right edge.
         */
        protected void placeViewsHorizontally(IntegerValues indices, List<Rect> rects, int count) {
            final int width = getWidth();

            int maxAllowedRight = width;
            for (int i = count - 1; i >= 0; i--) {
                final Rect rect = rects.get(i);

                int right = rect.right;
                if (right > maxAllowedRight) {
                    int shift = maxAllowedRight - right;
                    rect.left += shift;
                    rect.right += shift;
                }

                maxAllowedRight = rect.left;
            }

            int minAllowedLeft = 0;
            for (int i = 0; i < count; i++) {
                final int tooltipIndex = indices.get(i);
                final Rect rect = rects.get(i);

                int left = rect.left;
                if (left < minAllowedLeft) {
                    int shift = minAllowedLeft - left;
                    rect.left += shift;
                    rect.right += shift;
                }

                getChildAt(tooltipIndex).layout(rect.left, rect.top, rect.right, rect.bottom);

                minAllowedLeft = rect.right;
            }
        }

        /**
         * Same two passes as placeViewsHorizontally, applied to tops and bottoms within the layout
         * height.
         */
        protected void placeViewsVertically(IntegerValues indices, List<Rect> rects, int count) {
            final int height = getHeight();

            int maxAllowedBottom = height;
            for (int i = count - 1; i >= 0; i--) {
                final Rect rect = rects.get(i);

                int bottom = rect.bottom;
                if (bottom > maxAllowedBottom) {
                    int shift = maxAllowedBottom - bottom;
                    rect.top += shift;
                    rect.bottom += shift;
                }

                maxAllowedBottom = rect.top;
            }

            int minAllowedTop = 0;
            for (int i = 0; i < count; i++) {
                final int tooltipIndex = indices.get(i);
                final Rect rect = rects.get(i);

                int top = rect.top;
                if (top < minAllowedTop) {
                    int shift = minAllowedTop - top;
                    rect.top += shift;
                    rect.bottom += shift;
                }

                getChildAt(tooltipIndex).layout(rect.left, rect.top, rect.right, rect.bottom);

                minAllowedTop = rect.bottom;
            }
        }

        @Override
        protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams precreatedLayoutParams) {
            return new SliceLayoutParams(precreatedLayoutParams);
        }

        // region Not allowed
        @Override
        public void setBackground(Drawable background) {
        }

        /**
         * Like setBackground above, this override is empty, so background calls leave the slice
         * layout unchanged.
         */
        @Override
        public void setBackgroundColor(int color) {
        }

        @Override
        public void setBackgroundResource(int resid) {
        }
        // endregion
    }
}

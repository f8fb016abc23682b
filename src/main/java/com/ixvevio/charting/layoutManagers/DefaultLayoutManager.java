/*
 * Lays out a chart surface by dividing its padded area among eight axis layout strategies and
 * giving the remaining rectangle to the chart center. There is one strategy per side for ordinary
 * axes and one per side for center axes. Axes are routed to a strategy by alignment, center flag
 * and X/Y role when they are attached, detached or moved. onLayoutChart has every strategy measure
 * into one shared ChartLayoutState, derives the center rectangle from the measured sizes, then has
 * each strategy lay out its band around or inside that rectangle. The nested Builder fills each
 * slot with a default strategy that can be replaced before build.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public class DefaultLayoutManager extends LayoutManagerBase {
    /**
     * Scratch sizes written during the measure calls of onLayoutChart and read right after them;
     * the finally block clears it so no pass starts with sizes from an earlier one.
     */
    private final ChartLayoutState layoutState = new ChartLayoutState();

    public final IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy topOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy topInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomInnerLayoutStrategy;

    /**
     * onLayoutChart calls all eight strategies without a null check, so every argument must be
     * non-null by the time a layout runs.
     */
    public DefaultLayoutManager(IAxisLayoutStrategy leftOuterAxesLayoutStrategy, IAxisLayoutStrategy rightOuterAxesLayoutStrategy, IAxisLayoutStrategy topOuterAxesLayoutStrategy, IAxisLayoutStrategy bottomOuterAxesLayoutStrategy, IAxisLayoutStrategy leftInnerAxesLayoutStrategy, IAxisLayoutStrategy rightInnerAxesLayoutStrategy, IAxisLayoutStrategy topInnerAxesLayoutStrategy, IAxisLayoutStrategy bottomInnerLayoutStrategy) {
        this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
        this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
        this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
        this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;
        this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
        this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
        this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
        this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
    }


    /**
     * When resolveStrategy yields null (no parent surface yet, or an unmatched alignment) the axis
     * is silently left out of every strategy and will not be measured or laid out.
     */
    private void addAxisToStrategy(IAxis axis, AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        final IAxisLayoutStrategy strategy = resolveStrategy(axisAlignment, isCenterAxis, isXAxis);
        if(strategy != null){
            strategy.addAxis(axis);
        }
    }

    /**
     * Returns null until attachTo has set a parent surface, so axes attached to an unattached
     * manager are not registered with any strategy.
     */
    private IAxisLayoutStrategy resolveStrategy(AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        final IAxisLayoutStrategy strategy;
        if(parentSurface == null){
            return null;
        }
        // Center axes map to the inner strategies and all others to the outer ones; both switches
        // use the same side mapping.
        if(isCenterAxis) {
            switch (axisAlignment) {
                case Left: strategy = leftInnerAxesLayoutStrategy; break;
                case Right: strategy = rightInnerAxesLayoutStrategy; break;
                case Top: strategy = topInnerAxesLayoutStrategy; break;
                case Bottom: strategy = bottomInnerLayoutStrategy; break;
                // Auto puts X axes on the bottom and Y axes on the right, e.g. a center Auto Y
                // axis resolves to rightInnerAxesLayoutStrategy.
                case Auto: strategy = isXAxis ? bottomInnerLayoutStrategy : rightInnerAxesLayoutStrategy; break;
                default: strategy = null;
            }
        }else {
            switch (axisAlignment) {
                case Left: strategy = leftOuterAxesLayoutStrategy; break;
                case Right: strategy = rightOuterAxesLayoutStrategy; break;
                case Top: strategy = topOuterAxesLayoutStrategy; break;
                case Bottom: strategy = bottomOuterAxesLayoutStrategy; break;
                case Auto: strategy = isXAxis ? bottomOuterAxesLayoutStrategy : rightOuterAxesLayoutStrategy; break;
                default: strategy = null;
            }
        }
        return strategy;
    }

    /**
     * Resolution mirrors addAxisToStrategy, so the alignment, center flag and X flag passed in
     * must be the ones the axis was added with, or the removal reaches a different strategy.
     */
    private void removeAxisFromStrategy(IAxis axis, AxisAlignment axisAlignment, boolean isCenterAxis, boolean isXAxis) {
        final IAxisLayoutStrategy strategy = resolveStrategy(axisAlignment, isCenterAxis, isXAxis);
        if(strategy != null){
            strategy.removeAxis(axis);
        }
    }

    @Override
    public void attachAxis(IAxis axis, boolean isXAxis) {
        // The strategy is chosen from the isXAxis argument before setIsXAxis stores it; detachAxis
        // later resolves with axis.isXAxis(), which returns this stored value and so finds the
        // same side.
        addAxisToStrategy(axis, axis.getAxisAlignment(), axis.isCenterAxis(), isXAxis);

        axis.attachTo(services);
        axis.setIsXAxis(isXAxis);
    }

    @Override
    public void detachAxis(IAxis axis) {
        // Resolves from the axis's current alignment and flags, which onAxisPlacementChanged
        // updates when it moves the axis between strategies.
        removeAxisFromStrategy(axis, axis.getAxisAlignment(), axis.isCenterAxis(), axis.isXAxis());

        axis.detach();
    }

    @Override
    public void onAxisPlacementChanged(
            final IAxis axis,
            AxisAlignment oldAxisPlacement,
            boolean oldIsCenterAxis,
            AxisAlignment newAxisAlignment,
            boolean newIsCenterAxis) {
        // Axis updates stay suspended while the axis moves and annotations are told, and
        // try-with-resources ends the suspension on exit; any exception, including one from close,
        // goes to the debug logger instead of propagating.
        try (AutoCloseable x = axis.suspendUpdates()) {
            final boolean isXAxis = axis.isXAxis();

            // Removal uses the old placement because that is the strategy that currently holds the
            // axis; the X/Y role does not change on a move.
            removeAxisFromStrategy(axis, oldAxisPlacement, oldIsCenterAxis, isXAxis);
            addAxisToStrategy(axis, newAxisAlignment, newIsCenterAxis, isXAxis);

            notifyOnAxisAlignmentChanged(axis, oldAxisPlacement, newAxisAlignment);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public Size onLayoutChart(int width, int height) {
        // When not attached, no strategy is touched and Size.Empty is returned.
        if(isAttached()) {
            final int paddingRight = parentSurface.getPaddingRight();
            final int paddingLeft = parentSurface.getPaddingLeft();
            final int paddingTop = parentSurface.getPaddingTop();
            final int paddingBottom = parentSurface.getPaddingBottom();

            // Padding is removed first, e.g. width 500 with left and right padding 10 gives
            // actualWidth 480.
            final int actualWidth = width - paddingLeft - paddingRight;
            final int actualHeight = height - paddingTop - paddingBottom;

            try {
                // All eight strategies measure before any layout, because the center rectangle
                // depends on every outer size and its minimum on every inner size.
                topOuterAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                bottomOuterAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                leftOuterAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                rightOuterAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);

                leftInnerAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                rightInnerAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                topInnerAxesLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);
                bottomInnerLayoutStrategy.measureAxes(actualWidth, actualHeight, layoutState);

                // Inner axes sit inside the center, so their sizes only set a floor for it, never
                // less than 10, e.g. inner left 20 and right 0 give minWidth 20.
                final int minWidth = Math.max(layoutState.leftInnerAreaSize + layoutState.rightInnerAreaSize, 10);
                final int minHeight = Math.max(layoutState.topInnerAreaSize + layoutState.bottomInnerAreaSize, 10);

                // With actualWidth 480, left outer 50 and right outer 30, availableWidth is 400;
                // if the outer areas leave less than minWidth, the center still gets minWidth and
                // the right and bottom outer bands extend past the padded area.
                final int availableWidth = actualWidth - (layoutState.leftOuterAreaSize + layoutState.rightOuterAreaSize);
                final int availableHeight = actualHeight - (layoutState.topOuterAreaSize + layoutState.bottomOuterAreaSize);

                // l, t, r, b bound the center, while rr and bb are the far edges of the right and
                // bottom outer bands; e.g. paddingLeft 10, left outer 50 and width 400 give l 60,
                // r 460, and with right outer 30, rr 490.
                final int l = paddingLeft + layoutState.leftOuterAreaSize;
                final int r = l + (availableWidth >= minWidth ? availableWidth : minWidth);
                final int rr = r + layoutState.rightOuterAreaSize;
                final int t = paddingTop + layoutState.topOuterAreaSize;
                final int b = t + (availableHeight >= minHeight ? availableHeight : minHeight);
                final int bb = b + layoutState.bottomOuterAreaSize;

                layoutChartCenter(l, t, r, b);

                // Each outer band spans only the center's height or width, so the corner regions
                // between two outer bands go to no strategy.
                leftOuterAxesLayoutStrategy.layoutAxes(paddingLeft, t, l, b);
                rightOuterAxesLayoutStrategy.layoutAxes(r, t, rr, b);
                topOuterAxesLayoutStrategy.layoutAxes(l, paddingTop, r, t);
                bottomOuterAxesLayoutStrategy.layoutAxes(l, b, r, bb);

                // Inner bands are cut from the edges of the center rectangle, e.g. inner left 20
                // with l 60 gives a left band from 60 to 80.
                final int ll = l + layoutState.leftInnerAreaSize;
                final int rrr = r - layoutState.rightInnerAreaSize;
                final int tt = t + layoutState.topInnerAreaSize;
                final int bbb = b - layoutState.bottomInnerAreaSize;

                leftInnerAxesLayoutStrategy.layoutAxes(l, t, ll, b);
                rightInnerAxesLayoutStrategy.layoutAxes(rrr, t, r, b);
                topInnerAxesLayoutStrategy.layoutAxes(l, t, r, tt);
                bottomInnerLayoutStrategy.layoutAxes(l, bbb, r, b);

                // The returned size is that of the center rectangle only, not the whole chart
                // including axes and padding.
                return new Size(r - l, b - t);
            } finally {
                // Clearing in finally resets the shared state even when a strategy throws during
                // measure or layout.
                layoutState.clear();
            }
        } else {
            return Size.Empty;
        }
    }


    /**
     * Each slot starts with a fresh default strategy, and a setter replaces one slot and returns
     * the builder for chaining; build passes the current instances, so two builds from one builder
     * share the same strategy objects.
     */
    public static final class Builder{
        private IAxisLayoutStrategy leftOuterStrategy = new LeftAlignmentOuterAxisLayoutStrategy();
        private IAxisLayoutStrategy rightOuterStrategy  = new RightAlignmentOuterAxisLayoutStrategy();
        private IAxisLayoutStrategy topOuterStrategy  = new TopAlignmentOuterAxisLayoutStrategy();
        private IAxisLayoutStrategy bottomOuterStrategy  = new BottomAlignmentOuterAxisLayoutStrategy();

        private IAxisLayoutStrategy leftInnerStrategy  = new LeftAlignmentInnerAxisLayoutStrategy();
        private IAxisLayoutStrategy rightInnerStrategy = new RightAlignmentInnerAxisLayoutStrategy();
        private IAxisLayoutStrategy topInnerStrategy  = new TopAlignmentInnerAxisLayoutStrategy();
        private IAxisLayoutStrategy bottomInnerStrategy  = new BottomAlignmentInnerAxisLayoutStrategy();

        public Builder(){
        }

        public DefaultLayoutManager build(){
            return new DefaultLayoutManager(
                            leftOuterStrategy,
                            rightOuterStrategy,
                            topOuterStrategy,
                            bottomOuterStrategy,
                            leftInnerStrategy,
                            rightInnerStrategy,
                            topInnerStrategy,
                            bottomInnerStrategy
                    );
        }

        public Builder setBottomInnerLayoutStrategy(IAxisLayoutStrategy bottomInnerLayoutStrategy) {
            this.bottomInnerStrategy = bottomInnerLayoutStrategy;
            return this;
        }

        public Builder setBottomOuterAxesLayoutStrategy(IAxisLayoutStrategy bottomOuterAxesLayoutStrategy) {
            this.bottomOuterStrategy = bottomOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftInnerAxesLayoutStrategy(IAxisLayoutStrategy leftInnerAxesLayoutStrategy) {
            this.leftInnerStrategy = leftInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftOuterAxesLayoutStrategy(IAxisLayoutStrategy leftOuterAxesLayoutStrategy) {
            this.leftOuterStrategy = leftOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setRightInnerAxesLayoutStrategy(IAxisLayoutStrategy rightInnerAxesLayoutStrategy) {
            this.rightInnerStrategy = rightInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setRightOuterAxesLayoutStrategy(IAxisLayoutStrategy rightOuterAxesLayoutStrategy) {
            this.rightOuterStrategy = rightOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setTopInnerAxesLayoutStrategy(IAxisLayoutStrategy topInnerAxesLayoutStrategy) {
            this.topInnerStrategy = topInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setTopOuterAxesLayoutStrategy(IAxisLayoutStrategy topOuterAxesLayoutStrategy) {
            this.topOuterStrategy = topOuterAxesLayoutStrategy;
            return this;
        }
    }
}

/*
 * Keeps the outer left and right y-axis areas of several chart surfaces the same width.
 * addSurfaceToGroup swaps each surface's DefaultLayoutManager for a GroupLayoutManager. That
 * manager keeps the original top, bottom and inner strategies but measures the outer left and
 * right axes with group strategies. Those strategies record each surface's measured size in shared
 * maps and widen the layout state to the group maximum. After every layout pass each manager in
 * the group is asked to invalidate its surface if its aligned size no longer matches the maximum.
 * removeSurfaceFromGroup restores the original manager.
 */
package com.ixvevio.charting.visuals.synchronization;

import com.ixvevio.charting.layoutManagers.ChartLayoutState;
import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.LeftAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.layoutManagers.RightAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Used to synchronize horizontal alignment of y-axes across multiple charts.
 * Only right and left aligned Y axes are supported
 * The outer left and right axis areas of every surface in the group are widened to the largest size in the group
 */
public class IxveVioVerticalGroup {

    /**
     * Raw collections with the element types in comments; the loop in notifyLayoutManagers casts
     * to the generic type.
     */
    private final ArrayList/*<GroupLayoutManager>*/ layoutManagers = new ArrayList();
    /**
     * Last measured (unwidened) outer size per strategy, one entry per surface in the group.
     */
    private final HashMap/*<RightAlignmentGroupStrategy, Integer>*/  rightStrategies = new HashMap();
    private final HashMap/*<LeftAlignmentGroupStrategy, Integer>*/  leftStrategies = new HashMap();

    /**
     * Cached maxima, recomputed from the maps on every updateLeftSize or updateRightSize call and
     * read by the strategies and by invalidateIfChanged.
     */
    private int maxLeftSize;
    private int maxRightSize;

    /**
     * Starts at 0, so an empty map yields 0 and negative sizes never lower the result.
     */
    private static int maxValue(HashMap/*<?, Integer>*/ map){
        int m = 0;
        for (Object o : map.values())
        {
            m = Math.max(m, (Integer) o);
        }

        return m;
    }

    /**
     * Stores the size before recomputing, so the maximum always includes the caller's own latest
     * measurement.
     */
    private void updateLeftSize(LeftAlignmentGroupStrategy key, int size){
        leftStrategies.put(key, size);
        maxLeftSize = maxValue(leftStrategies);
    }

    private void updateRightSize(RightAlignmentGroupStrategy key, int size){
        rightStrategies.put(key, size);
        maxRightSize = maxValue(rightStrategies);
    }

    /**
     * Each manager compares its own aligned sizes with the current maxima; only the ones that
     * differ invalidate their surface.
     */
    private void notifyLayoutManagers(){
        for (GroupLayoutManager groupLayoutManager : (ArrayList<GroupLayoutManager>)layoutManagers)
        {
            groupLayoutManager.invalidateIfChanged();
        }
    }

    /**
     * Add surface to synchronization group. LayoutManager of the surface must be a {@link DefaultLayoutManager}
     *
     * @param surface {@link IxveVioSurface}
     */
    public void addSurfaceToGroup(IxveVioSurface surface){
        LeftAlignmentGroupStrategy axisLayoutStrategy = new LeftAlignmentGroupStrategy();
        RightAlignmentGroupStrategy rightAlignmentGroupStrategy = new RightAlignmentGroupStrategy();
        // The surface's current manager is type-checked through Guard as a DefaultLayoutManager
        // and kept as originalManager so removal can restore it.
        DefaultLayoutManager manager = Guard.instanceOf(surface.getLayoutManager(), DefaultLayoutManager.class);
        GroupLayoutManager groupLayoutManager = new GroupLayoutManager(manager, axisLayoutStrategy, rightAlignmentGroupStrategy);
        // Seeding with 0 registers the surface before its first measurement without raising the
        // maximum, because maxValue never goes below 0.
        leftStrategies.put(axisLayoutStrategy, 0);
        rightStrategies.put(rightAlignmentGroupStrategy, 0);
        layoutManagers.add(groupLayoutManager);
        surface.setLayoutManager(groupLayoutManager);
    }

    /**
     * Remove surface from synchronization group
     *
     * @param surface {@link IxveVioSurface}
     */
    public void removeSurfaceFromGroup(IxveVioSurface surface){
        // Only a surface added through addSurfaceToGroup carries a GroupLayoutManager, so this
        // expects a surface that is currently in the group.
        GroupLayoutManager groupLayoutManager = Guard.instanceOf(surface.getLayoutManager(), GroupLayoutManager.class);
        leftStrategies.remove(groupLayoutManager.leftStrategy);
        rightStrategies.remove(groupLayoutManager.rightStrategy);
        layoutManagers.remove(groupLayoutManager);
        surface.setLayoutManager(groupLayoutManager.originalManager);
    }

    private class GroupLayoutManager extends DefaultLayoutManager{

        private final DefaultLayoutManager originalManager;
        private final LeftAlignmentGroupStrategy leftStrategy;
        private final RightAlignmentGroupStrategy rightStrategy;

        public GroupLayoutManager(DefaultLayoutManager manager, LeftAlignmentGroupStrategy axisLayoutStrategy, RightAlignmentGroupStrategy rightAxisAlignmentGroupStrategy) {
            // Left and right outer axes use the group strategies; the other six strategies are
            // taken over from the replaced manager unchanged.
            super(axisLayoutStrategy, rightAxisAlignmentGroupStrategy,
                    manager.topOuterAxesLayoutStrategy,
                    manager.bottomOuterAxesLayoutStrategy,
                    manager.leftInnerAxesLayoutStrategy,
                    manager.rightInnerAxesLayoutStrategy,
                    manager.topInnerAxesLayoutStrategy,
                    manager.bottomInnerLayoutStrategy);
            originalManager = manager;
            leftStrategy = axisLayoutStrategy;
            rightStrategy = rightAxisAlignmentGroupStrategy;
        }

        /**
         * Example: surface A laid out alone gets aligned size 40; B then measures 60, so the
         * maximum becomes 60; A's 40 differs and A is invalidated; on its next layout A widens to
         * 60 and matches, so the invalidations stop.
         */
        public final void invalidateIfChanged(){
            if (leftStrategy.alignedSize != maxLeftSize ||
                    rightStrategy.alignedSize != maxRightSize) {
                parentSurface.invalidateElement();
            }
        }

        @Override
        public Size onLayoutChart(int availableWidth, int availableHeight) {
            // Notifying after super.onLayoutChart means this surface's strategies have already
            // pushed their sizes into the maxima that the other managers compare against.
            Size s = super.onLayoutChart(availableWidth, availableHeight);
            notifyLayoutManagers();
            return s;
        }
    }

    private class RightAlignmentGroupStrategy extends RightAlignmentOuterAxisLayoutStrategy{

        /**
         * Width actually applied on the last measure, compared with maxRightSize in
         * invalidateIfChanged.
         */
        private int alignedSize;

        @Override
        public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState state){
            super.measureAxes(availableWidth, availableHeight, state);
            // Records the natural size first so Math.max on the next line takes the group maximum
            // including this surface and never shrinks it below its own need.
            updateRightSize(this, state.rightOuterAreaSize);
            alignedSize = state.rightOuterAreaSize = Math.max(state.rightOuterAreaSize, maxRightSize);
        }
    }

    private class LeftAlignmentGroupStrategy extends LeftAlignmentOuterAxisLayoutStrategy{

        private int alignedSize;

        @Override
        public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState state){
            super.measureAxes(availableWidth, availableHeight, state);
            updateLeftSize(this, state.leftOuterAreaSize);
            // Same as the right side: e.g. a natural size of 35 with a group maximum of 50 sets
            // leftOuterAreaSize and alignedSize to 50.
            alignedSize = state.leftOuterAreaSize = Math.max(state.leftOuterAreaSize, maxLeftSize);
        }
    }

}

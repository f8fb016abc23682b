/*
 * A single-constant enum gives one shared, stateless predicate that selects the axes whose primary
 * flag is set.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Predicate;

public enum Predicates implements Predicate<IAxis> {
    PRIMARY_AXIS_PREDICATE {
        @Override
        public boolean select(IAxis axis) {
            // A null axis throws NullPointerException here.
            return axis.getIsPrimaryAxis();
        }
    }
}

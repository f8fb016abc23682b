package com.ixvevio.charting.modifiers.behaviors;

import com.ixvevio.charting.modifiers.IPieChartModifier;

/**
 * The cross that marks the touched point on a pie chart while its tooltip is shown.
 */
public class PieChartCrossDrawableBehavior<T extends IPieChartModifier> extends CrossDrawableBehavior<T> {
    public PieChartCrossDrawableBehavior(Class<T> modifierType) {
        super(modifierType);
    }
}

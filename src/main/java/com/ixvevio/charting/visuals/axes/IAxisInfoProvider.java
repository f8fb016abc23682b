/*
 * Returns the axis tooltip to use for a given modifier type.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;

public interface IAxisInfoProvider extends IAttachable {
    <T> IAxisTooltip getAxisTooltip(Class<T> modifierType);
}

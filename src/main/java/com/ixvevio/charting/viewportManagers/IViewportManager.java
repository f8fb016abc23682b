/*
 * Contract for the object that keeps axis ranges in step with the data. IxveVioSurface attaches it
 * to its services, detaches the old one when it is replaced, and forwards every zoom-to-extents
 * request to it.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioController;
import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.data.model.IRange;

public interface IViewportManager extends IAttachable, ISuspendable, IInvalidatableElement, IIxveVioController {
    void invalidateParentSurface();

    void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimating);

    /**
     * DefaultViewportManager sends both its X and its Y axis updates here.
     */
    void tryPerformAutoRange(IAxisCore axis);

    void updateXAxis(IAxisCore axis);

    void updateYAxis(IAxisCore axis);
}

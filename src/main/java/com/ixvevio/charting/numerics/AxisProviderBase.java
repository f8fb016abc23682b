/*
 * Holds the axis a helper works on: attachTo fetches the IAxisCore service from the container,
 * checks it with Guard.instanceOf against the class given to the constructor and stores it as T;
 * detach clears both the axis and the flag isAttached reports.
 */
package com.ixvevio.charting.numerics;

import com.ixvevio.charting.visuals.axes.IAxisCore;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class AxisProviderBase<T extends IAxisCore> implements IAxisProviderBase {
    protected T axis;
    private final Class axisType;
    private boolean attached;

    protected AxisProviderBase(Class<T> axisType) {
        this.axisType = axisType;
    }
    
    @Override
    public void attachTo(IServiceContainer serviceContainer) {
        final IAxisCore axisCore = serviceContainer.getService(IAxisCore.class);
        // Attaching again to the axis already held changes nothing.
        if (axis != axisCore) {
            axis = (T) Guard.instanceOf(axisCore, axisType);
            attached = true;
        }
    }

    @Override
    public void detach() {
        axis = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

}

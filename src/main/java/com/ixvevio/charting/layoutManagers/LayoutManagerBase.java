/*
 * Holds the attachment state shared by layout managers: attachTo keeps the service container and
 * looks up the parent surface in it, while detach clears both and the flag. Subclasses use
 * layoutChartCenter to size the chart center layers and notifyOnAxisAlignmentChanged to tell
 * annotations that a bound axis moved; both helpers use parentSurface and so need an attached
 * manager.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;

import java.util.Objects;

public abstract class LayoutManagerBase implements ILayoutManager {
    private boolean attached;

    protected IIxveVioSurface parentSurface;
    protected IServiceContainer services;

    @Override
    public void attachTo(IServiceContainer services) {
        this.services = services;
        parentSurface = services.getService(IIxveVioSurface.class);
        attached = true;
    }

    @Override
    public void detach() {
        parentSurface = null;
        services = null;
        attached = false;
    }

    @Override
    public final boolean isAttached() {
        return attached;
    }

    /**
     * The same rectangle goes to the series area, both annotation layers and the modifier surface,
     * keeping all four aligned.
     */
    protected final void layoutChartCenter(int l, int t, int r, int b) {
        parentSurface.getRenderableSeriesArea().layoutArea(l, t, r, b);
        parentSurface.getAnnotationUnderlaySurface().layoutArea(l, t, r, b);
        parentSurface.getAnnotationOverlaySurface().layoutArea(l, t, r, b);
        parentSurface.getModifierSurface().layoutArea(l, t, r, b);
    }

    protected final void notifyOnAxisAlignmentChanged(IAxis axis, AxisAlignment oldAxisPlacement, AxisAlignment newAxisAlignment) {
        final AnnotationCollection annotations = parentSurface.getAnnotations();
        for (int i = 0; i < annotations.size(); i++) {
            final IAnnotation annotation = annotations.get(i);

            // An annotation is notified once whether it references the axis by its X id, Y id or
            // both; Objects.equals treats two null ids as equal.
            final String axisId = axis.getAxisId();
            final boolean isX = Objects.equals(axisId, annotation.getXAxisId());
            if (isX || Objects.equals(axisId, annotation.getYAxisId())) {
                annotation.onAxisAlignmentChanged(axis, oldAxisPlacement, newAxisAlignment);
            }
        }
    }
}

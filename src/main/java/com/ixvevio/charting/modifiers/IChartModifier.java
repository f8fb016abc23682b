package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.rendering.RenderedMessage;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.List;

public interface IChartModifier extends IChartModifierCore {
    String getEventsGroupTag();

    IIxveVioSurface getParentSurface();

    List<IRenderableSeries> getRenderableSeries();

    List<IAxis> getXAxes();

    List<IAxis> getYAxes();

    IAxis getXAxis();

    IAxis getYAxis();

    void onRenderSurfaceRendered(RenderedMessage message);

    void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args);

    void onAnnotationsDrasticallyChanged();

    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onXAxesDrasticallyChanged();

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesDrasticallyChanged();
}

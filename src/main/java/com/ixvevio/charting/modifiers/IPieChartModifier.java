package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.visuals.PieChartRenderedMessage;
import com.ixvevio.charting.visuals.renderableSeries.IPieRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IPieSegment;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.List;

public interface IPieChartModifier extends IChartModifierCore {
    List<IPieRenderableSeries> getRenderableSeries();

    void onPieRenderSurfaceRendered(PieChartRenderedMessage message);

    void onSegmentCollectionDrasticallyChanged();

    void onSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);

    void onSelectedSegmentsCollectionChanged(CollectionChangedEventArgs<IPieSegment> args);
}

package com.ixvevio.charting.modifiers;

import android.content.Context;

import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeriesCore;
import com.ixvevio.core.IServiceProvider;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.touch.IReceiveMotionEvents;

public interface IChartModifierCore extends IReceiveMotionEvents, IAttachable, IServiceProvider, IThemeable {
    Context getContext();

    IChartModifierSurface getModifierSurface();

    void onParentSurfaceResized(ResizedMessage message);

    void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);

    void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<? extends IRenderableSeriesCore> args);

    void onRenderableSeriesDrasticallyChanged();
}

/*
 * Static fan-out of surface events to modifiers: each method walks the list by index, first to
 * last, and makes the same-named call on every element with the argument it received. The series
 * and selection methods accept any IChartModifierCore, while the axis methods need IChartModifier,
 * whose interface carries the axis callbacks. An empty list does nothing; if one modifier throws,
 * the loop stops and the modifiers after it miss the event.
 */
package com.ixvevio.charting.utility;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.IChartModifierCore;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

import java.util.List;

/**
 * Forwards changes of a surface's collections and size to every modifier of a modifier collection.
 */
public final class ChangeListenerHelpers {
    /**
     * Private because the class holds only static methods and is never instantiated.
     */
    private ChangeListenerHelpers() {
    }

    public static void onParentSurfaceResized(List<? extends IChartModifierCore> modifiers, ResizedMessage message) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onParentSurfaceResized(message);
    }

    public static void onRenderableSeriesCollectionChanged(List<? extends IChartModifierCore> modifiers, CollectionChangedEventArgs args) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onRenderableSeriesCollectionChanged(args);
    }

    public static void onRenderableSeriesDrasticallyChanged(List<? extends IChartModifierCore> modifiers) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onRenderableSeriesDrasticallyChanged();
    }

    public static void onSelectedSeriesCollectionChanged(List<? extends IChartModifierCore> modifiers, CollectionChangedEventArgs args) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onSelectedSeriesCollectionChanged(args);
    }

    /**
     * X and Y axis events each come in two forms, as the series ones do: a change carrying typed
     * event args, and a drastic change carrying none.
     */
    public static void onXAxesCollectionChanged(List<? extends IChartModifier> modifiers, CollectionChangedEventArgs<IAxis> args) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onXAxesCollectionChanged(args);
    }

    public static void onXAxesDrasticallyChanged(List<? extends IChartModifier> modifiers) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onXAxesDrasticallyChanged();
    }

    public static void onYAxesCollectionChanged(List<? extends IChartModifier> modifiers, CollectionChangedEventArgs<IAxis> args) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onYAxesCollectionChanged(args);
    }

    public static void onYAxesDrasticallyChanged(List<? extends IChartModifier> modifiers) {
        for (int i = 0; i < modifiers.size(); i++) modifiers.get(i).onYAxesDrasticallyChanged();
    }
}

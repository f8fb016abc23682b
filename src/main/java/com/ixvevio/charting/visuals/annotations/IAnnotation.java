/*
 * Contract for a chart annotation positioned by two data points, (X1, Y1) and (X2, Y2), against
 * the x and y axes chosen by its axis ids. It can be shown or hidden, selected, made editable,
 * moved by pixel offsets and have single base points moved. Listeners can be set for drag,
 * selection and hidden-state changes. The axis alignment, strategy manager and axis-collection
 * callbacks let the owner report changes to what the annotation is positioned against.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.ISuspendable;
import com.ixvevio.core.observable.CollectionChangedEventArgs;

public interface IAnnotation extends IAnnotationContainer, ISuspendable {
    IIxveVioSurface getParentSurface();

    AnnotationSurfaceEnum getAnnotationSurface();

    void setAnnotationSurface(AnnotationSurfaceEnum annotationSurface);

    Comparable getX1();

    void setX1(Comparable x1);

    Comparable getX2();

    void setX2(Comparable x2);

    Comparable getY1();

    void setY1(Comparable y1);

    Comparable getY2();

    void setY2(Comparable y2);

    String getXAxisId();

    void setXAxisId(String xAxisId);

    String getYAxisId();

    void setYAxisId(String yAxisId);

    IAxis getXAxis();

    IAxis getYAxis();

    Direction2D getDragDirections();

    void setDragDirections(Direction2D dragDirections);

    Direction2D getResizeDirections();

    void setResizeDirections(Direction2D resizeDirections);

    boolean getIsEditable();

    boolean isEditable();

    void setIsEditable(boolean isEditable);

    boolean isHidden();

    void setIsHidden(boolean isHidden);

    boolean isSelected();

    void setSelected(boolean isSelected);

    void show();

    void hide();

    void refresh();

    void moveAnnotation(float dx, float dy);

    /**
     * ResizingGripAdornerAction calls this with its grip index as basePointIndex and a position
     * built by adding each drag delta to the grip's starting corner.
     */
    void moveBasePointTo(float x, float y, int basePointIndex);

    /**
     * A drag starts here, with the adorner layer handed in; onDragDelta then receives pixel
     * offsets and onDragEnded closes it.
     */
    boolean onDragStarted(float x, float y, IAdornerLayer adornerLayer);

    boolean onDragDelta(float dx, float dy);

    void onDragEnded();

    void onDrawAdorner(Canvas canvas);

    void updateAdorner();

    void update(IAxis xAxis, IAxis yAxis);

    void onAxisAlignmentChanged(IAxis axis, AxisAlignment oldValue, AxisAlignment newValue);

    void onStrategyManagerChanged(IStrategyManager strategyManager);

    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onXAxesDrasticallyChanged();

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesDrasticallyChanged();

    void setOnAnnotationDragListener(OnAnnotationDragListener listener);

    void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener);

    void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener);
}

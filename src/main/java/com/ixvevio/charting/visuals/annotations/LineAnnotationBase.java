/*
 * Base for annotations drawn as a segment between pt1 and pt2 instead of laid out as a sized box.
 * Its placement strategy stretches the view over the whole canvas layout, so subclasses can draw
 * with the raw coordinates. The strategy also draws and hit-tests grips at both ends and traces
 * the selection overlay along the segment. The stroke lives in an observable property: the theme
 * sets a weak value and setStroke a strong one. Each change calls onStrokeChanged and triggers a
 * redraw. onDraw copies the endpoints before calling the subclass's internalDraw.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.ObservableSmartProperty;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.PointUtil;

public abstract class LineAnnotationBase extends AnnotationBase
{
    /**
     * Places the view over the whole layout and handles resizing grips and the selection outline
     * at the segment's two ends.
     */
    protected static class CartesianAnnotationPlacementStrategy<T extends LineAnnotationBase> extends CartesianAnnotationPlacementStrategyBase<T>
    {
        protected CartesianAnnotationPlacementStrategy(T annotation, boolean allowsDynamicPlacement)
        {
            super(annotation, allowsDynamicPlacement);
        }

        @Override
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates annotationCoordinates)
        {
            final Rect annotationsSurfaceBounds = annotationCoordinates.annotationsSurfaceBounds;
            
            // The annotation surface's offset within the canvas; grips are drawn at the endpoints
            // shifted by it.
            final int dx = annotationsSurfaceBounds.left;
            final int dy = annotationsSurfaceBounds.top;
            final float aX1 = annotationCoordinates.pt1.x;
            // e.g. pt1 (30, 40) with a surface offset of (5, 10) puts the first grip at (35, 50).
            final float aX2 = aX1 + dx;

            final float aY1 = annotationCoordinates.pt1.y;
            final float aY2 = aY1 + dy;
            
            final float bX2 = annotationCoordinates.pt2.x + dx;
            
            final float bY2 = annotationCoordinates.pt2.y + dy;
            
            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            
            resizingGrip.onDraw(canvas, aX2, aY2);
            resizingGrip.onDraw(canvas, bX2, bY2);
        }
        
        @Override
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates annotationCoordinates)
        {
            final float
                x1 = annotationCoordinates.pt1.x,
                x2 = annotationCoordinates.pt2.x,

                y1 = annotationCoordinates.pt1.y,                    
                y2 = annotationCoordinates.pt2.y;    
            
            final IResizingGrip resizingGrip = annotation.getResizingGrip();
            
            // pt1 is tested first, so when both grips cover the touch the first endpoint wins.
            if (resizingGrip.isHit(x, y, x1, y1))
                return X1Y1Index;
            else if (resizingGrip.isHit(x, y, x2, y2))
                return X2Y2Index;
            
            // -1 means neither end grip was hit.
            return -1;
        }
        
        @Override
        public void placeAnnotation(AnnotationCoordinates annotationCoordinates, CanvasLayout.LayoutParams layoutParams)
        {
            // Filling the whole layout from its origin makes view coordinates match the
            // coordinates in pt1 and pt2.
            layoutParams.setLeft(0);
            layoutParams.setTop(0);         
            
            layoutParams.setWidth(CanvasLayout.LayoutParams.MATCH_PARENT);
            layoutParams.setHeight(CanvasLayout.LayoutParams.MATCH_PARENT);  
        }
        
        @Override
        protected void updateSelectionOverlay(Path selectionOverlay, AnnotationCoordinates annotationCoordinates)
        {
            // The overlay is shifted by the same surface offset as the grips, so the outline lines
            // up with them.
            final int dx = annotationCoordinates.annotationsSurfaceBounds.left;
            final int dy = annotationCoordinates.annotationsSurfaceBounds.top;
            
            final float aX1 = annotationCoordinates.pt1.x + dx;
            final float aY1 = annotationCoordinates.pt1.y + dy;

            final float bX2 = annotationCoordinates.pt2.x + dx;
            final float bY2 = annotationCoordinates.pt2.y + dy;
            
            selectionOverlay.moveTo(aX1, aY1);
            selectionOverlay.lineTo(bX2, bY2);
        }
    }

    /**
     * Reused copies of the endpoints, so drawing allocates nothing and a subclass may change them,
     * as clipping does, without touching annotationCoordinates.
     */
    private final PointF startPoint = new PointF();

    private final PointF endPoint = new PointF();

    /**
     * Starts as null; each change is passed to onStrokeChanged and then postInvalidate, which
     * works from any thread, schedules a redraw.
     */
    protected final SmartProperty<PenStyle> strokeProperty = new ObservableSmartProperty<PenStyle>(new ObservableSmartProperty.IPropertyChangeListener()
    {
        @Override
        public void onPropertyChanged(Object oldPropertyValue, Object newPropertyValue)
        {
            onStrokeChanged(Guard.as(newPropertyValue, PenStyle.class));
            
            postInvalidate();
        }
    }, null);
    
    protected LineAnnotationBase(Context context)
    {
        super(context);
        
        registerServices();
    }
    
    protected LineAnnotationBase(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        registerServices();
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        
        registerServices();
    }

    protected LineAnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        
        registerServices();
    }      
    
    private void registerServices()
    {
        // View groups skip onDraw by default; without this flag no line would be drawn. Every
        // constructor calls this method.
        setWillNotDraw(false);
    }
    
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider)
    {
        super.applyThemeProvider(themeProvider);
        
        // Written as a weak value, unlike setStroke, which writes a strong value.
        strokeProperty.setWeakValue(themeProvider.getDefaultLineAnnotationStyle());
    }    
    
    public final PenStyle getStroke()
    {
        return strokeProperty.getValue();
    }
    
    @Override
    protected IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem)
    {
        // The coordinate system is ignored, so this Cartesian strategy is used in every case.
        return new CartesianAnnotationPlacementStrategy(this, true);
    }
    
    @Override
    protected boolean isPointWithinBounds(float x, float y, IHitTestable hitTestable)
    {
        // Maps the point from the hit-testable view's coordinates into this view's, then runs the
        // segment-distance test; a new PointF is allocated on each call.
        final PointF annotationCoordinate = new PointF(x, y);
        
        ViewUtil.translatePoint(hitTestable.getView(), annotationCoordinate, this);
        
        return isPointWithinBounds(annotationCoordinate.x, annotationCoordinate.y);
    }    
    
    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        //cache
        startPoint.set(annotationCoordinates.pt1);        
        endPoint.set(annotationCoordinates.pt2);

        // Receives the copies, not annotationCoordinates' own points.
        internalDraw(canvas, startPoint, endPoint);
    }

    protected abstract void internalDraw(Canvas canvas, PointF startPoint, PointF endPoint);
    
    protected abstract void onStrokeChanged(PenStyle penStyle);
    
    /**
     * Ignored; placement stretches this view over the whole layout, so a background would cover
     * all of it and not follow the line.
     */
    @Override
    public void setBackground(Drawable drawable)
    {
        //ignore
    }
    
    @Override
    public void setBackgroundColor(int color)
    {
        //ignore
    }        
    
    @Override
    public void setBackgroundResource(int resid)
    {
        //ignore
    }
 
    public final void setStroke(PenStyle stroke)
    {
        strokeProperty.setStrongValue(stroke);
    }
    
    /**
     * The index selects which endpoint the drag moved; any other index changes nothing.
     */
    @Override
    protected void setXYPropertiesFromIndex(Comparable newX, Comparable newY, int index)
    {
        if (index == X1Y1Index)
        {
            setX1(newX);
            setY1(newY);
        }
        else if (index == X2Y2Index)
        {
            setX2(newX);
            setY2(newY);
        }
    }    
    
    /**
     * A point counts as a hit when it is less than 14 pixels from the segment, e.g. 10 away hits
     * and exactly 14 away does not.
     */
    @Override
    protected boolean isPointWithinBounds(float x, float y)
    {
        /// is point close to the line segment?
        return PointUtil.distanceFromLineSegment(x, y, annotationCoordinates.pt1.x, annotationCoordinates.pt1.y, annotationCoordinates.pt2.x, annotationCoordinates.pt2.y) < 14f;
    }
}

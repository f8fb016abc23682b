/*
 * Draws a line annotation as one straight segment. The paint is configured from the stroke
 * PenStyle, and the segment is clipped to the view's bounds with a Cohen–Sutherland clipper before
 * it is turned into a path. The base class supplies the endpoints and calls onStrokeChanged
 * whenever the stroke property changes.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.CohenSutherlandLineClipper;

public class LineAnnotation extends LineAnnotationBase 
{
    private final Paint paint = new Paint();

    /**
     * Created once with an empty rectangle; its bounds are reset on every draw.
     */
    private final CohenSutherlandLineClipper clipper = new CohenSutherlandLineClipper(new RectF());

    private final Path path = new Path();

    public LineAnnotation(Context context)
    {
        super(context);
    }
    
    public LineAnnotation(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }   
    
    @Override
    protected void internalDraw(Canvas canvas, PointF startPoint, PointF endPoint)
    {
        // The bounds are refreshed on every draw so that a resized view clips to its current size.
        clipper.clipBounds.set(0, 0, getWidth(), getHeight());
        // The points are the base class's cached copies, so clipping them does not change
        // annotationCoordinates.
        clipper.clip(startPoint, endPoint);

        path.moveTo(startPoint.x, startPoint.y);
        path.lineTo(endPoint.x, endPoint.y); 
        canvas.drawPath(path, paint);
        // Rewinding empties the path but keeps its storage for the next draw.
        path.rewind();
    }

    @Override
    protected void onStrokeChanged(PenStyle newPropertyValue)
    {
        // With no stroke the colour is made transparent, so the line is drawn but cannot be seen.
        if (newPropertyValue != null)
            newPropertyValue.initPaint(paint);
        else
            paint.setColor(Color.TRANSPARENT);
    }   
}

/*
 * Draws the labels and the shared geometry that pie and donut drawing managers use. onBeginDrawing
 * must run first: it stores the canvas, the centre, the segment spacing and its angle, and builds
 * the bounding rectangles of the outer circle. drawLabels and appendArcPair then work against that
 * state, and both rely on the canvas and path buffer held in the fields. onEndDrawing releases the
 * canvas and sets the numbers to NaN, so any use outside a begin/end pair works on empty values.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.ixvevio.charting.visuals.renderableSeries.data.PieDonutRenderPassDataBase;
import com.ixvevio.charting.visuals.renderableSeries.data.PieSegmentRenderPassData;
import com.ixvevio.drawing.common.FontStyle;

import java.util.List;

public abstract class PieDonutDrawingManagerBase<TRenderPassData extends PieDonutRenderPassDataBase> implements IPieDonutDrawingManagerBase<TRenderPassData> 
{   
    /**
     * Set only between onBeginDrawing and onEndDrawing; drawLabels and drawRotatedLabel draw on
     * it.
     */
    protected Canvas canvas;
    protected float cx, cy;
    
    /**
     * Segment gap in pixels and the angle in degrees it spans at the outer radius, from
     * calculateSpacingAngle.
     */
    protected float spacing, spacingAngle;
    
    protected final RectF outerPieRect = new RectF();
    protected final Rect piePaintRect = new Rect();
    protected final Path pathBuffer = new Path();
    protected final Paint paint = new Paint();
    protected final TextPaint textPaint = new TextPaint();

    /**
     * Centres the text on the point at the given angle and radius from (cx, cy); the text itself
     * is not turned. For example, with cx 200, radius 100, angle 0 and text 40 wide, textX = 200 +
     * 100 - 20 = 280.
     */
    private void drawRotatedLabel(CharSequence text, FontStyle fontStyle, float cx, float cy, float angle, float radius) 
    {
        try
        {
            final Canvas canvas = this.canvas;
            final TextPaint textPaint = this.textPaint;

            // The save is paired with the restore in finally, so the translate below never leaks
            // into later drawing, even if layout throws.
            canvas.save();
            fontStyle.initPaint(textPaint);
          
            final float textWidth = Layout.getDesiredWidth(text, textPaint);
            // The width is rounded up to the measured text width, so the layout does not wrap the
            // text onto a second line.
            final Layout layout = new StaticLayout(text, textPaint, (int) Math.ceil(textWidth), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

            float textX = (float) (cx + radius * Math.cos(Math.toRadians(angle)) - textWidth / 2);
            float textY = (float) (cy + radius * Math.sin(Math.toRadians(angle)) - layout.getHeight() / 2);

            canvas.translate(textX, textY);
            layout.draw(canvas);
        }
        finally
        {
            canvas.restore();
            // Clears the font settings so the next label's fontStyle starts from a default paint.
            textPaint.reset();
        }
    }

    /**
     * Returns the angle in degrees that a chord-like gap of the given length spans at the radius.
     * For example, radius 100 and spacing 5 give asin(0.05), about 0.05 rad or 2.87 degrees. A
     * radius of zero or less returns 0.
     */
    protected static float calculateSpacingAngle(final float radius, final float spacing)
    {
        float spacingAngle = 0.0f;
        if(radius > 0.0f)
        {
            spacingAngle = (float) Math.asin(spacing / radius);
            spacingAngle = (float) Math.toDegrees(spacingAngle);
        }
        return spacingAngle;
    }
    
    /**
     * Adds the sweep as two equal arcs continuing the current contour. For example, start 30 and
     * size 100 gives 30..80 and then 80..130. Android treats an arcTo sweep modulo 360, so
     * splitting keeps a full 360-degree ring from collapsing.
     */
    final void appendArcPair(float start, float size, RectF rect)
    {
        final Path pathBuffer = this.pathBuffer;
        size = size / 2.0f;
        pathBuffer.arcTo(rect, start, size, false);
        pathBuffer.arcTo(rect, start + size, size, false);
    }    
    
    @Override
    public void drawLabels(final List<PieSegmentRenderPassData> segments, final PointF center, final float radius, final float selectedSegmentOffset)
    {
        final float cx = center.x;
        final float cy = center.y;
        
        for (int i = 0, count = segments.size(); i < count; i++) 
        {
            final PieSegmentRenderPassData segment = segments.get(i);
            final float startAngle = segment.startAngle;
            final float segmentAngle = segment.segmentAngle;
            
            final CharSequence formattedLabel = segment.formattedLabel;
            final FontStyle textStyle = segment.titleStyle;
            
            // A selected segment's label moves outward by selectedSegmentOffset along the
            // segment's bisector. For example, start 0, sweep 90 and offset 10 give a 45-degree
            // shift of about (7.07, 7.07).
            if (segment.isSelected) 
            {
                final Canvas canvas = this.canvas;
                canvas.save();
                
                final float angle = startAngle + segmentAngle / 2;

                final float markedPieCx = (float) (selectedSegmentOffset * Math.cos(Math.toRadians(angle)));
                final float markedPieCy = (float) (selectedSegmentOffset * Math.sin(Math.toRadians(angle)));

                canvas.translate(markedPieCx, markedPieCy);
                drawRotatedLabel(formattedLabel, textStyle, cx, cy, angle, radius);
                // Undoes the offset translate so the next label draws unshifted.
                canvas.restore();
            } 
            else 
            {
                final float angle = startAngle + segmentAngle / 2;
                drawRotatedLabel(formattedLabel, textStyle, cx, cy, angle, radius);
            }
        }
    }

    @Override
    public void onEndDrawing()
    {
        this.canvas = null;
        // NaN marks the geometry as unset until the next onBeginDrawing.
        this.cx = this.cy = this.spacingAngle = this.spacing = Float.NaN;
        this.outerPieRect.setEmpty();
        this.piePaintRect.setEmpty();
    }

    @Override
    public void onBeginDrawing(final Canvas canvas, final TRenderPassData renderPassData)
    {
        this.canvas = canvas;

        final PointF center = renderPassData.center;
        this.cx = center.x;
        this.cy = center.y;
        
        final float outerRadius = renderPassData.outerRadius;
        this.spacing = renderPassData.segmentSpacing;
        this.spacingAngle = calculateSpacingAngle(outerRadius, spacing);      
    
        // The int casts truncate toward zero. For example, cx 150.7 and radius 100 give left 50
        // and right 250.
        piePaintRect.set((int)(cx - outerRadius), (int)(cy - outerRadius), (int)(cx + outerRadius), (int)(cy + outerRadius));
        
        RectF outerPieRect = this.outerPieRect;
        // The float rectangle copies the truncated integer bounds, so arcs use whole-pixel edges.
        outerPieRect.set(piePaintRect);
        
        paint.setAntiAlias(true);
    }
}

/*
 * Mutable holder for an annotation's computed layout: two points, a pixel offset and the bounds of
 * the annotation surface. Instances are reset with clear() and compared by value over all four
 * fields.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ixvevio.core.framework.ICleanable;

public final class AnnotationCoordinates implements ICleanable
{

    /**
     * The references are final but the contents are mutable; anchor-point strategies read only
     * pt1.
     */
    public final PointF pt1 = new PointF();

    public final PointF pt2 = new PointF();

    public final Point offset = new Point();

    public final Rect annotationsSurfaceBounds = new Rect();

    @Override
    public void clear()
    {
        // Cleared points hold NaN rather than 0, marking them as unset, while the offset returns
        // to (0,0) and the bounds become empty.
        pt1.set(Float.NaN, Float.NaN);
        pt2.set(Float.NaN, Float.NaN);
        offset.set(0, 0);

        annotationsSurfaceBounds.setEmpty();
    }

    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AnnotationCoordinates that = (AnnotationCoordinates)o;

        return pt1.equals(that.pt1) && pt2.equals(that.pt2) && offset.equals(that.offset) && annotationsSurfaceBounds.equals(that.annotationsSurfaceBounds);
    }

    @Override
    public int hashCode()
    {
        // Combines the same four fields that equals compares, so equal instances hash alike.
        int result = pt1.hashCode();
        result = 31 * result + pt2.hashCode();
        result = 31 * result + offset.hashCode();
        result = 31 * result + annotationsSurfaceBounds.hashCode();
        return result;
    }

    @Override
    public String toString()
    {
        return "AnnotationCoordinates{" +
                "pt1=" + pt1 +
                ", pt2=" + pt2 +
                ", offset=" + offset +
                ", annotationsSurfaceBounds=" + annotationsSurfaceBounds +
                '}';
    }
}

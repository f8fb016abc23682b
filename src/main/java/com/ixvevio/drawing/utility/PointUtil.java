/*
 * Float geometry on android PointF values and raw coordinates: distances, collinearity,
 * side-of-line and triangle tests, clamping, and intersection of lines or segments. Most tests
 * reduce to one signed cross product, orientation for PointF and crossProduct for floats, plus a
 * dot product that tells whether a point lies beyond a segment end. intersect handles degenerate
 * inputs first (zero-length segments, collinear overlap) before solving the general parametric
 * case. Intersection results are written into a caller-supplied PointF rather than returned.
 */
package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

public class PointUtil {
    /**
     * Twice the signed triangle area, compared to exactly zero. Rounding can make nearly collinear
     * points report false.
     */
    public static boolean arePointsOnSameLine(final PointF p1, final PointF p2, final PointF p3) {
        final float orientation = p1.x * (p2.y - p3.y) + p2.x * (p3.y - p1.y) + p3.x * (p1.y - p2.y);
        return Float.compare(orientation, 0) == 0;
    }

    /**
     * Cross product (p2-p1) x (p-p1). Its absolute value is the segment length times the
     * perpendicular distance of p from the line.
     */
    private static float crossProduct(final float p1x, final float p1y, final float p2x, final float p2y, final float px, final float py) {
        final float ax = p2x - p1x;
        final float ay = p2y - p1y;
        final float bx = px - p1x;
        final float by = py - p1y;

        return ax * by - ay * bx;
    }

    /**
     * Dot product (lineP1-lineP0)·(p-lineP1). Positive means p lies past lineP1 beyond the
     * segment. For line (0,0)-(2,0) and p (3,1): 2*1 + 0*1 = 2.
     */
    private static float dotProduct(final PointF p, final PointF lineP0, final PointF lineP1) {
        final float dx1 = lineP1.x - lineP0.x;
        final float dx2 = p.x - lineP1.x;

        final float dy1 = lineP1.y - lineP0.y;
        final float dy2 = p.y - lineP1.y;

        return dx1 * dx2 + dy1 * dy2;
    }

    private static float dotProduct(final float p1x, final float p1y, final float p2x, final float p2y, final float px, final float py) {
        final float ax = p2x - p1x;
        final float bx = px - p2x;

        final float ay = p2y - p1y;
        final float by = py - p2y;

        return ax * bx + ay * by;
    }

    public static float distance(final PointF p0, final PointF p1) {
        return distance(p0.x, p0.y, p1.x, p1.y);
    }

    public static float distance(final float p0x, final float p0y, final float p1x, final float p1y) {
        final float dx = p0x - p1x;
        final float dy = p0y - p1y;

        return (float) Math.sqrt(dx * dx + dy * dy);
    }

    /**
     * Area divided by base length. A zero-length line divides by zero and yields NaN or infinity
     * instead of a distance.
     */
    public static float distanceFromLine(final PointF p, final PointF lineP0, final PointF lineP1) {
        return Math.abs(orientation(lineP0, lineP1, p) / distance(lineP0, lineP1));
    }

    public static float distanceFromLine(final float px, final float py, final float lineP0x, final float lineP0y, final float lineP1x, final float lineP1y) {
        return Math.abs(crossProduct(lineP0x, lineP0y, lineP1x, lineP1y, px, py) / distance(lineP0x, lineP0y, lineP1x, lineP1y));
    }

    /**
     * Nearest point is lineP1 if p projects past it, lineP0 if it projects before it, otherwise
     * the foot of the perpendicular. For segment (0,0)-(4,0) and p (2,3), both dot products are
     * -8, so the result is |12|/4 = 3.
     */
    public static float distanceFromLineSegment(final PointF p, final PointF lineP0, final PointF lineP1) {
        final float distanceFromLine = orientation(lineP0, lineP1, p) / distance(lineP0, lineP1);

        final float dot1 = dotProduct(p, lineP0, lineP1);
        if (dot1 > 0) {
            return distance(lineP1, p);
        }

        final float dot2 = dotProduct(p, lineP1, lineP0);
        if (dot2 > 0) {
            return distance(lineP0, p);
        }

        return Math.abs(distanceFromLine);
    }

    /**
     * Same three cases in the same order, but the perpendicular distance is computed only when
     * neither end is nearest.
     */
    public static float distanceFromLineSegment(final float px, final float py, final float lineP0x, final float lineP0y, final float lineP1x, final float lineP1y) {
        final float dot1 = dotProduct(lineP0x, lineP0y, lineP1x, lineP1y, px, py);
        if (dot1 > 0) {
            return distance(lineP1x, lineP1y, px, py);
        }

        final float dot2 = dotProduct(lineP1x, lineP1y, lineP0x, lineP0y, px, py);
        if (dot2 > 0) {
            return distance(lineP0x, lineP0y, px, py);
        }

        return distanceFromLine(px, py, lineP0x, lineP0y, lineP1x, lineP1y);
    }

    /**
     * Float.MIN_NORMAL is the smallest normal float, so this is effectively exact equality rather
     * than a practical tolerance.
     */
    private static boolean arePointsEqual(final PointF a, final PointF b) {
        return Math.abs(a.x - b.x) < Float.MIN_NORMAL && Math.abs(a.y - b.y) < Float.MIN_NORMAL;
    }

    /**
     * With lineOrSegment true, a and b are treated as infinite lines; otherwise as segments. The
     * collinear branch limits the result to a's segment in both modes.
     */
    private static boolean intersect(final PointF result, final PointF a1, final PointF a2, final PointF b1, final PointF b2, final boolean lineOrSegment) {

        // A zero-length input is treated as a point. Two points intersect only if they coincide;
        // one point must lie on the other segment.
        final boolean isAPointEqual = arePointsEqual(a1, a2);
        final boolean isBPointEqual = arePointsEqual(b1, b2);
        if (isAPointEqual && isBPointEqual) {
            final boolean areStartPointsEqual = Float.compare(distance(a1, b1), 0) == 0;
            if (areStartPointsEqual) {
                result.set(a1);
            }
            return areStartPointsEqual;
        }

        if (isAPointEqual) {
            final boolean isPointOnSegment = Float.compare(distanceFromLineSegment(a1, b1, b2), 0) == 0;
            if (isPointOnSegment) {
                result.set(a1);
            }
            return isPointOnSegment;
        }

        if (isBPointEqual) {
            final boolean isPointOnSegment = Float.compare(distanceFromLineSegment(b1, a1, a2), 0) == 0;
            if (isPointOnSegment) {
                result.set(b1);
            }
            return isPointOnSegment;
        }

        // a runs along (bd1, bd2) and b along (ad2, ad1). denom is their cross product, and nume_a
        // / nume_b are the numerators of the parameters along a and b.
        final float // directions
                ad1 = b2.y - b1.y,
                ad2 = b2.x - b1.x,
                bd1 = a2.x - a1.x,
                bd2 = a2.y - a1.y,
                yd = a1.y - b1.y,
                xd = a1.x - b1.x,

        // test denominator equals 0 - lines are parallel
        denom = ad1 * bd1 - ad2 * bd2,

        nume_a = ad2 * yd - ad1 * xd,
                nume_b = bd1 * yd - bd2 * xd;

        // lines are collinear: project b onto the dominant axis of a and take the overlap
        if (denom == 0 && nume_a == 0 && nume_b == 0) {
            // Collinear case: express b's ends as fractions along a using its larger
            // axis to avoid dividing by a tiny delta.
            final float startFraction, endFraction;
            // Dividing by a's larger axis delta is never division by zero here, because a
            // zero-length a was handled above.
            if (Math.abs(bd1) > Math.abs(bd2)) {
                startFraction = (b1.x - a1.x) / bd1;
                endFraction = (b2.x - a1.x) / bd1;
            } else {
                startFraction = (b1.y - a1.y) / bd2;
                endFraction = (b2.y - a1.y) / bd2;
            }

            // Overlap is clamped to [0,1] of a. For a (0,0)-(10,0) and b (4,0)-(20,0), the
            // fractions 0.4 and 2 give overlap [0.4, 1] and a result of (4,0).
            final float overlapStart = Math.max(0f, Math.min(startFraction, endFraction));
            final float overlapEnd = Math.min(1f, Math.max(startFraction, endFraction));
            if (overlapStart > overlapEnd) {
                return false;
            }

            // Reports the overlap point nearest a1, interpolated at overlapStart.
            final float complement = 1f - overlapStart;
            result.set(a2.x * overlapStart + a1.x * complement, a2.y * overlapStart + a1.y * complement);
            return true;
        }

        // lines are parallel
        if (denom == 0) {
            // Parallel but not collinear, so the lines never meet.
            return false;
        }

        // calculate fraction of intersection on each section
        float
                interS = nume_a / denom,
                interT = nume_b / denom;

        // test if segments are within intersecting range
        if (!lineOrSegment && !(interS >= 0 && interS <= 1 && interT >= 0 && interT <= 1)) {
            return false;
        }

        // For a (0,0)-(2,2) and b (0,2)-(2,0): denom = -8 and nume_a = -4, so interS = 0.5 and the
        // result is (1,1).
        result.set(a1.x + bd1 * interS, a1.y + bd2 * interS);

        return true;
    }

    /**
     * Inclusive on all four edges.
     */
    public static boolean isInBounds(final float px, final float py, final float minX, final float minY, final float maxX, final float maxY) {
        return px >= minX && px <= maxX && py >= minY && py <= maxY;
    }

    public static boolean isInBounds(final float px, final float py, final Size
            viewportSize) {
        return isInBounds(px, py, 0, 0, viewportSize.width, viewportSize.height);
    }

    /**
     * Maps left/top to the minimum and right/bottom to the maximum, so the rect must be sorted
     * with top <= bottom.
     */
    public static boolean isInBounds(final float px, final float py, final RectF
            clipRect) {
        return isInBounds(px, py, clipRect.left, clipRect.top, clipRect.right, clipRect.bottom);
    }

    public static boolean isInBounds(final PointF point, final Size viewportSize) {
        return isInBounds(point.x, point.y, viewportSize);
    }

    /**
     * Collapsed triangles fall back to point or segment tests. Otherwise the point is inside when
     * all three edge orientations fall on the same side of MIN_NORMAL, which works for either
     * winding.
     */
    public static boolean isPointInTriangle(final PointF pt, final PointF v1, final PointF v2, final PointF v3) {
        final boolean b1, b2, b3;

        boolean p1v2IsEqual = v1.equals(v2);
        boolean p2v3IsEqual = v2.equals(v3);

        if (p1v2IsEqual && p2v3IsEqual) {
            return pt.equals(v1);
        }

        // When v1==v2 or v2==v3, the remaining distinct edge runs from v1 to v3.
        if (p1v2IsEqual || p2v3IsEqual) {
            return distanceFromLineSegment(pt, v1, v3) < Float.MIN_NORMAL;
        }

        if (v1.equals(v3)) {

            return (distanceFromLineSegment(pt, v1, v2) < Float.MIN_NORMAL);
        }

        b1 = orientation(pt, v1, v2) < Float.MIN_NORMAL;
        b2 = orientation(pt, v2, v3) < Float.MIN_NORMAL;
        b3 = orientation(pt, v3, v1) < Float.MIN_NORMAL;

        return ((b1 == b2) && (b2 == b3));
    }

    /**
     * Same sign convention as crossProduct: (p2-p1) x (p3-p1).
     */
    private static float orientation(final PointF p1, final PointF p2, final PointF p3) {
        final float p2p1x = p2.x - p1.x;
        final float p3p1y = p3.y - p1.y;

        final float p2p1y = p2.y - p1.y;
        final float p3p1x = p3.x - p1.x;

        return p2p1x * p3p1y - p2p1y * p3p1x;
    }

    /**
     * For line (0,0)->(1,0) and test point (0,1), the orientation is 1*1 - 0*0 = 1, so true.
     * Points on the line give false.
     */
    public static boolean liesToTheLeft(final PointF testPoint,
                                        final PointF firstPointOnLine,
                                        final PointF secondPointOnLine) {
        return orientation(firstPointOnLine, secondPointOnLine, testPoint) > 0;
    }

    public static boolean lineIntersection2D(final PointF result, final PointF a1, final PointF a2, final PointF b1, final PointF b2) {
        return intersect(result, a1, a2, b1, b2, true);
    }

    public static boolean lineSegmentsIntersection2D(final PointF result, final PointF a1, final PointF a2, final PointF b1, final PointF b2) {
        return intersect(result, a1, a2, b1, b2, false);
    }

    /**
     * Clamps each coordinate into [0,width] and [0,height] in place. With width 100 and height
     * 200, (-5, 300) becomes (0, 200).
     */
    public static void clipToBounds(final PointF p, final int width, final int height) {

        float pX = p.x;
        pX = pX > width ? width : pX;
        p.x = pX < 0 ? 0 : pX;

        float pY = p.y;
        pY = pY > height ? height : pY;
        p.y = pY < 0 ? 0 : pY;
    }

}

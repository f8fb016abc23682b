/*
 * Maps a numeric x range of a parent chart onto an overview strip and positions the annotations
 * that mark the visible window in it. Callers widen the parent and overview bounds through
 * setMinMaxParentRange and setMinMaxOverviewRange. updateOverviewGrip then turns a visible range
 * into x positions for a grip box, two narrow gripper annotations and a box on each side. The
 * parent range has to reach a nonzero span before any positions are computed, because every
 * mapping divides by it.
 */
package com.ixvevio.charting.visuals.overview;

import com.ixvevio.charting.visuals.annotations.BoxAnnotation;
import com.ixvevio.charting.visuals.annotations.VerticalLineAnnotation;
import com.ixvevio.data.model.IRange;

public class IxveVioOverviewNumericAxis implements IIxveVioOverviewAxis<Double> {
    private double parentMin = Double.valueOf(0);
    private double parentMax = Double.valueOf(0);
    /**
     * Starts as 0 here. expandParentRange recomputes it as parentMax minus parentMin after each
     * call.
     */
    private double parentRange = parentMax - parentMin;

    private double overviewMin = Double.valueOf(0);
    private double overviewMax = Double.valueOf(0);
    private double overviewRange = overviewMax - overviewMin;

    /**
     * Visible ranges are only stored and returned; no calculation in this type reads them.
     */
    private IRange parentXAxisVisibleRange;
    private IRange overviewXAxisVisibleRange;

    /**
     * The grip box and its gripper annotations follow the visible window. leftBox runs from the
     * overview viewport min to the window start, and rightBox from the window end to overviewMax.
     */
    @Override
    public void updateOverviewGrip(IRange<Double> overviewVisible, IRange<Double> overviewMaxViewport, BoxAnnotation isOverviewGrip, VerticalLineAnnotation rightGripper, BoxAnnotation leftBox, VerticalLineAnnotation leftGripper, BoxAnnotation rightBox) {
        Double overviewGrip1 = calculateBoxAnnotationX1(overviewVisible.getMin(), overviewVisible.getMax());
        Double overviewGrip2 = calculateBoxAnnotationX2(overviewVisible.getMin(), overviewVisible.getMax());

        Double overviewMaxX = getoverviewMaxX();
        Double overviewMinX = getoverviewMinX();

        double xAxisRange = overviewMaxX - overviewMinX;

        isOverviewGrip.setX1(overviewGrip1);
        isOverviewGrip.setX2(overviewGrip2);

        rightGripper.setX1(overviewGrip1);
        // Each gripper is 1% of the overview x span wide: with overviewMin 0 and overviewMax 200
        // it spans grip1 to grip1 + 2.
        rightGripper.setX2((xAxisRange * 1 / ((100))) + overviewGrip1);

        leftBox.setX1(overviewMaxViewport.getMin());
        // Scales the visible min by overviewMax / parentRange without subtracting parentMin. For
        // example, visible min 250, parentRange 1000 and overviewMax 200 give 50.
        leftBox.setX2(((overviewVisible.getMin().doubleValue() * overviewMaxX) / (Double)getParentRange()));

        leftGripper.setX1((overviewGrip2));
        leftGripper.setX2((xAxisRange * 1 / ((100))) + overviewGrip2);

        rightBox.setX1((overviewMaxX * overviewVisible.getMax().doubleValue()) / (Double)getParentRange());
        rightBox.setX2((overviewMaxX));
    }

    @Override
    public Double calculateBoxAnnotationX1(Double minX, Double maxX) {
        Double overviewMaxX = overviewMax;
        // Takes the fraction of the parent span at minX and scales it to overviewMax; maxX is not
        // read. With parentMin 0, parentRange 1000, minX 250 and overviewMax 200 the result is
        // 0.25 × 200 = 50.
        Double p1 = (minX - parentMin) / parentRange;
        return p1 * overviewMaxX;
    }

    // Maps maxX from the parent range onto the overview axis
    @Override
    public Double calculateBoxAnnotationX2(Double minX, Double maxX) {
        Double overviewMaxX = overviewMax;
        Double p2 = (maxX - parentMin) / parentRange;
        return p2 * overviewMaxX;
    }

    @Override
    public Double getoverviewMaxX() {
        return overviewMax;
    }

    @Override
    public Double getoverviewMinX() {
        return overviewMin;
    }

    @Override
    public Comparable<Double> getOverviewRange() {
        return overviewRange;
    }

    @Override
    public IRange<Double> getOverviewXAxisVisibleRange() {
        return overviewXAxisVisibleRange;
    }

    @Override
    public Comparable<Double> getParentRange() {
        return parentRange;
    }

    @Override
    public IRange<Double> getParentXAxisVisibleRange() {
        return parentXAxisVisibleRange;
    }

    @Override
    public void setMinMaxOverviewRange(Object minValue, Object maxValue) {
        // If either argument is not a Number, the call does nothing and the range keeps its
        // bounds.
        if(minValue instanceof Number &&
                maxValue instanceof Number) {
            expandOverviewRange((Double) minValue, (Double) maxValue);
        }
    }

    private void expandOverviewRange(double minValue, double maxValue) {
        // Bounds only widen and both start at 0, so the range always contains zero. With bounds
        // 0..100, a call with (20, 50) changes nothing and (−10, 150) gives −10..150.
        if(minValue < overviewMin) {
            overviewMin = minValue;
        }
        if(maxValue > overviewMax) {
            overviewMax = maxValue;
        }
        overviewRange = overviewMax - overviewMin;
    }

    @Override
    public void setMinMaxParentRange(Object minValue, Object maxValue) {
        if(minValue instanceof Number &&
                maxValue instanceof Number) {
            expandParentRange((Double) minValue, (Double) maxValue);
        }
    }

    private void expandParentRange(double minValue, double maxValue) {
        if(minValue < parentMin) {
            parentMin = minValue;
        }
        if(maxValue > parentMax) {
            parentMax = maxValue;
        }
        parentRange = parentMax - parentMin;
    }

    @Override
    public void setOverviewXAxisVisibleRange(IRange<Double> rangeX) {
        this.overviewXAxisVisibleRange = rangeX;
    }

    @Override
    public void setParentXAxisVisibleRange(IRange<Double> rangeX) {
        this.parentXAxisVisibleRange = rangeX;
    }
}

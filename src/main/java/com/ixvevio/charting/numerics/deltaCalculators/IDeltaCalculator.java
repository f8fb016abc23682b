package com.ixvevio.charting.numerics.deltaCalculators;

public interface IDeltaCalculator {

    /**
     * minorTicks is the number of minor ticks per major. divisions is the advised number of
     * majors.
     */
    IAxisDelta<?> getDeltaFromRange(Comparable<?> min, Comparable<?> max, int minorTicks, int divisions);

}

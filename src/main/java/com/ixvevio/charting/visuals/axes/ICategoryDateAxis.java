/*
 * Converts dates to and from axis coordinates and exposes the bar time frame.
 */
package com.ixvevio.charting.visuals.axes;

import java.util.Date;

public interface ICategoryDateAxis extends IAxisCore{

    float transformDateToCoordinate(Date date);

    Date transformCoordinateToDate(float ptX);
    double getBarTimeFrame();

}

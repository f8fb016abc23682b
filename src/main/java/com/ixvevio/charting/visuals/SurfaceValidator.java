package com.ixvevio.charting.visuals;

import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.utility.IxveVioDebugLogger;

/**
 * Reports at creation when a pie surface will stay blank for want of a licence.
 */
class SurfaceValidator {
    void validate(SciPieChartSurface surface) {
        // Only logs and does not stop creation; the 2D feature is required as well as a valid
        // licence.
        if (!(Credentials.isLicenseValid() && Credentials.hasFeature(Credentials.FEATURE_2D))) {
            IxveVioDebugLogger.instance().writeLine("SciPieChartSurface", "No valid licence: %s draws nothing", surface.getClass().getSimpleName());
        }
    }
}

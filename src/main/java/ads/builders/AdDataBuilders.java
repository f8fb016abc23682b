/*
 * Supplies a fresh, empty builder for platform ad data on each call.
 */
package ads.builders;

import android.adservices.common.AdData;

public abstract class AdDataBuilders {

    public static AdData.Builder newBuilder() {
        return new AdData.Builder();
    }

}

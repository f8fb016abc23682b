/*
 * Hands out a new, unconfigured ad filters builder on each call.
 */
package ads.builders;

import android.adservices.common.AdFilters;

public abstract class AdFiltersBuilders {

    public static AdFilters.Builder newBuilder() {
        return new AdFilters.Builder();
    }

}

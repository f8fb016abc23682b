/*
 * Creates a new frequency cap filters builder per call, so separate calls get separate builders.
 */
package ads.builders;

import android.adservices.common.FrequencyCapFilters;

public abstract class FrequencyCapFiltersBuilders {

    public static FrequencyCapFilters.Builder newBuilder() {
        return new FrequencyCapFilters.Builder();
    }
}

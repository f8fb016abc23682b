/*
 * Creates a keyed frequency cap builder, passing the counter key, maximum count and interval
 * straight to its constructor.
 */
package ads.builders;

import android.adservices.common.KeyedFrequencyCap;

import java.time.Duration;

public abstract class KeyedFrequencyCapBuilders {
    public static KeyedFrequencyCap.Builder newBuilder(int adCounterKey, int maxCount, Duration interval) {
        return new KeyedFrequencyCap.Builder(adCounterKey, maxCount, interval);
    }
}

/*
 * Implements only the click callback, reporting an event with an empty attribute map to
 * AppMetrica; every other callback keeps the interface's no-op default.
 */
package com.dalmetra.app.util.ads.banner;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class NativeAdAnalyticsImpl implements NativeAdAnalyticsListener {

    @Override
    public void onClicked(String screenName) {
        Map<String, Object> event = new HashMap<>();
        YandexMetrica.reportEvent("native_admob_click", event);
    }
}

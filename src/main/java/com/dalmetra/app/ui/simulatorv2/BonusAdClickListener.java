/*
 * Shows a rewarded video in exchange for an extra bonus balance. Each click first sends a
 * "UI_clicks_misc" event to YandexMetrica. Only when the rewardAdLoader shared on
 * SimulatorActivity reports ready does it send a view event and show the ad. When the ad callback
 * passes true, it calls setAdditionalBonus on the owning fragment.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.view.View;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

class BonusAdClickListener implements View.OnClickListener {

    final SimulatorGraphicFragment fragment;

    BonusAdClickListener(
            SimulatorGraphicFragment fragment
    ) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Map<String, Object> eventAttributes = new HashMap<>();
        eventAttributes.put("bonus", "add_bonus_balance");
        YandexMetrica.reportEvent("UI_clicks_misc", eventAttributes);

        // If the ad is not ready, the click ends after the first event, with no retry and no
        // message.
        if (SimulatorActivity.rewardAdLoader.isReady()) {
            String eventName = "reward_video_ad_view";
            YandexMetrica.reportEvent(eventName, new HashMap<>());

            // The show call is bound to the fragment's view lifecycle owner, so the callback is
            // tied to that view's lifetime.
            SimulatorActivity.rewardAdLoader.show(
                    fragment.getViewLifecycleOwner(),
                    bool -> {
                        if (bool) {
                            fragment.setAdditionalBonus();
                        }
                    }
            );
        }
    }
}

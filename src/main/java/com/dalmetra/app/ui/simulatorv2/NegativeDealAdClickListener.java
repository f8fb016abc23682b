/*
 * Handles the choice to watch a rewarded video from the negative-deal dialog. It closes the
 * dialog, logs the click and records the time in the fragment's shared preferences. It then shows
 * the ad from SimulatorActivity's rewardAdLoader. A true result deletes the negative deal and
 * opens a confirmation dialog; false sends the user to the all-deals screen.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.app.AlertDialog;
import android.view.View;

import com.dalmetra.app.R;
import com.yandex.metrica.YandexMetrica;

import java.util.Date;

class NegativeDealAdClickListener implements View.OnClickListener {

    final SimulatorCloseDealFragment fragment;
    final AlertDialog alertDialog;

    NegativeDealAdClickListener(
            SimulatorCloseDealFragment fragment,
            AlertDialog alertDialog
    ) {
        this.fragment = fragment;
        this.alertDialog = alertDialog;
    }

    @Override
    public void onClick(View v) {

        // The dialog is dismissed before the ad starts, so it never stays under the ad or comes
        // back after it.
        alertDialog.dismiss();

        String eventName = "reward_video_negative_ad_click";
        YandexMetrica.reportEvent(eventName);

        // The popup timestamp is stored before the ad runs, so it is saved whatever the outcome;
        // apply() writes it asynchronously.
        fragment.mSharedPreferences.edit().putLong(
                fragment.getString(R.string.pref_simulator_negative_deal_popup_last_show_timestamp),
                new Date().getTime()
        ).apply();

        SimulatorActivity.rewardAdLoader.show(
                fragment.getViewLifecycleOwner(),
                bool -> {
                    if (bool) {
                        fragment.deleteNegativeDeal();
                        fragment.openDialogDeleteNegativeDealDone();
                    } else {
                        // Skips navigation when the fragment is no longer tied to a
                        // FragmentManager, for example when the ad returns after the fragment was
                        // detached.
                        if (fragment.getFragmentManager() != null) {
                            fragment.openSimulatorAllDealsFragment();
                        }
                    }
                }
        );
    }
}

/*
 * Binds one loaded native ad to an inflated NativeAdView. It registers the headline, body,
 * call-to-action and icon child views with the ad view, fills each from the ad, and hides any
 * optional asset the ad lacks.
 */
package com.dalmetra.app.util.ads.banner;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmetra.app.R;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

// заполняет разметку ad_unified данными нативной рекламы
public class SetupNativeBanner {

    public static void populateUnifiedNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The layout must contain these ids with matching widget types, or the casts below fail:
        // TextView for headline and body, Button for the call to action, ImageView for the icon.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        // A missing body or call to action is made INVISIBLE, so it keeps its space; a missing
        // icon below is made GONE, so its space is freed.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // регистрирует показ и клики
        adView.setNativeAd(nativeAd);
    }
}

/*
 * Shows a modal dialog whose WebView displays content stored under a preference key, either as a
 * page to load or as inline HTML. Link taps are passed to Util.shouldOverrideWebViewLink with the
 * "interstitial" tag. Because the dialog is not cancelable, the back key and outside touches do
 * not close it, so the close button is the way out.
 */
package com.dalmetra.app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;

public class InterstitialDialog {

    public void showDialog(final Context context) {

        SharedPreferences sharedPreferences =
                context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);

        // When the key is absent, the empty default fails both prefix tests below and is loaded as
        // HTML.
        final String link = sharedPreferences.getString(context.getString(R.string.pref_ads_banner), "");
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(context);
        AppEventsLogger appEventsLogger = AppEventsLogger.newLogger(context);

        final Dialog dialog = new Dialog(context, R.style.You_Dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.interstitial_dialog);
        WebView wv = (WebView) dialog.findViewById(R.id.webView);

        wv.getSettings().setJavaScriptEnabled(true);

        // Each link tap builds a new Util and asks it whether to intercept the URL; returning
        // false lets the WebView load the URL itself.
        wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    return new Util(context).shouldOverrideWebViewLink(url, "interstitial");
                } catch (Exception e) {
                    return false;
                }
            }

        });

        // Anything beginning with "http", which includes "https", is treated as an address and
        // rewritten by LinkFormatterReplaceUtil before loading; all other text is rendered as an
        // HTML document.
        if (link.startsWith("http") || link.startsWith("https")) {
            wv.loadUrl(LinkFormatterReplaceUtil.replace(context, link));
        } else {
            // The stored text is the page body itself, decoded as UTF-8 HTML.
            wv.loadDataWithBaseURL("", link, "text/html", "UTF-8", "");
        }

        Button btnClose = (Button) dialog.findViewById(R.id.btnClose);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}

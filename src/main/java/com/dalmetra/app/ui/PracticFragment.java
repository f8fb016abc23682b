/*
 * Shows a stored demo page in a WebView and keeps the content hidden behind a loader until a page
 * finishes. onCreateView applies the saved language to the default locale and to the resources
 * before inflating. It then wires the WebView client and calls showContent, which loads either a
 * URL or inline HTML taken from preferences.
 */
package com.dalmetra.app.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;

import java.util.Locale;

/**
 * Demo tab: the page held in pref_demo_content, shown the way SignalFragment shows its content.
 */
public class PracticFragment extends Fragment {

    private WebView mWebView;
    private LinearLayout linMain, linLoader;

    public PracticFragment() {
    }

    private void showContent() {
        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.pref_name), 0);
        // An absent value gives the empty default, which takes the HTML branch below.
        String mDemoContent = pref.getString(getString(R.string.pref_demo_content), "");

        // Any value starting with http, https included, is treated as an address and passed
        // through LinkFormatterReplaceUtil before loading.
        if (mDemoContent.startsWith("http")) {
            mWebView.loadUrl(LinkFormatterReplaceUtil.replace(getActivity(), mDemoContent));
        } else {
            mWebView.loadDataWithBaseURL("", mDemoContent, "text/html", "UTF-8", "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Set before inflate so the layout's strings resolve in the chosen language.
        Locale mLocale = new Locale(LanguageUtil.getLanguage(getActivity()));
        Locale.setDefault(mLocale);
        Configuration configuration = new Configuration();
        configuration.locale = mLocale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        View v = inflater.inflate(R.layout.fragment_practic, container, false);

        linMain = (LinearLayout) v.findViewById(R.id.linMain);
        linLoader = (LinearLayout) v.findViewById(R.id.linLoader);
        mWebView = (WebView) v.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Content starts hidden and the loader visible; only onPageFinished swaps them.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);
        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // Also fires for later pages, which only repeats the same visibility.
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    return new Util(getActivity()).shouldOverrideWebViewLink(url, "native");
                } catch (Exception e) {
                    // On any exception, false lets the WebView load the link itself.
                    return false;
                }
            }
        });
        showContent();
        return v;
    }
}

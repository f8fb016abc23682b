/*
 * Shows one broker-rating tab in a WebView, where the "tab_count" argument (1 to 3) picks which
 * stored content preference to show. Text starting with "http" is rewritten by
 * LinkFormatterReplaceUtil and loaded as a URL, and anything else is rendered as inline HTML. The
 * loader layout stays up until a page finishes, when a "native_ad_view" event is reported to
 * YandexMetrica. Link taps go through Util.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class BrokerRatingFragment extends Fragment {

    private Context mContext;
    private FirebaseAnalytics mFirebaseAnalytics;
    private WebView mWebView;
    private LinearLayout linMain, linLoader;
    private int countTab;

    public BrokerRatingFragment() {

    }

    /**
     * Parses a query the same way: "x=1&y=2" gives {x=1, y=2}. There is no decoding, the last
     * duplicate wins, and a pair with nothing after "=" throws on the [1] index.
     */
    public static Map<String, String> getQueryMap(String query) {

        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();

        for (String param : params) {

            String name = param.split("=")[0];
            String value = param.split("=")[1];

            map.put(name, value);
        }
        return map;
    }

    /**
     * Reports true when no context is attached, for example after onDetach.
     */
    private boolean isNetworkAvailable() {

        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null
                    && activeNetworkInfo.isConnected();
        }
        return true;
    }

    private void showContent() {

        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        String content = "";

        // Any tab_count outside 1 to 3 leaves content empty, which renders a blank page.
        if (countTab == 1) {
            content = sharedPreferences.getString(getString(R.string.pref_rating_broker_content1), "");
        } else if (countTab == 2) {
            content = sharedPreferences.getString(getString(R.string.pref_rating_broker_content2), "");
        } else if (countTab == 3) {
            content = sharedPreferences.getString(getString(R.string.pref_rating_broker_content3), "");
        }

        // The "http" test already matches https links.
        if (content.startsWith("http") || content.startsWith("https")) {

            String temp_url = content;
            temp_url = LinkFormatterReplaceUtil.replace(getActivity(), temp_url);
            mWebView.loadUrl(temp_url);

        } else {

            mWebView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_broker_rating, container, false);

        // getArguments() is non-null only when the creator set arguments, as BrokerRatingActivity
        // does. A missing key reads as 0, which shows an empty page.
        countTab = getArguments().getInt("tab_count");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);

        AppEventsLogger.newLogger(mContext);

        linMain = v.findViewById(R.id.linMain);
        linLoader = v.findViewById(R.id.linLoader);

        mWebView = v.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());


        // The content stays hidden and the loader visible until onPageFinished swaps them.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {

                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
                Map<String, Object> eventValue = new HashMap<String, Object>();
                // onPageFinished fires for each page the WebView finishes, not just the first, so
                // this event is reported on every finished load, each time with an empty attribute
                // map.
                YandexMetrica.reportEvent("native_ad_view", eventValue);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {

                    Util util = new Util(getActivity());
                    // Util decides for the "native" source, and true keeps the WebView from
                    // loading the link. Any exception yields false, so the WebView then loads the
                    // link itself.
                    return util.shouldOverrideWebViewLink(url, "native");

                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Called after the client is installed so the first load reaches onPageFinished.
        showContent();

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment holds no stale context.
        this.mContext = null;
    }
}

/*
 * Shows one configurable tab in a WebView, with its content stored in shared preferences under the
 * added-tab key. Text that starts with "http" is rewritten by LinkFormatterReplaceUtil and loaded
 * as a URL; any other text is rendered as inline HTML. A loader layout stays visible until the
 * WebView reports a finished page, and link taps go through Util.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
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

import java.util.HashMap;
import java.util.Map;

public class AddedFragment extends Fragment {

    private Context mContext;

    private FirebaseAnalytics mFirebaseAnalytics;

    private WebView mWebView;
    private LinearLayout linMain, linLoader;

    public AddedFragment() {

    }

    /**
     * Splits a query on "&" and each pair on "=", so "a=1&b=2" gives {a=1, b=2}. Values are not
     * URL-decoded, a repeated name keeps its last value, and a pair with nothing after "=" throws
     * on the [1] index.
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
     * With no attached context it reports true, so any call after onDetach assumes connectivity.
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

        // Needs the fragment to be attached, because getActivity() is null otherwise.
        SharedPreferences sharedPreferences = getActivity().getSharedPreferences(getString(R.string.pref_name), Context.MODE_PRIVATE);

        String content;
        content = sharedPreferences.getString(getString(R.string.pref_added_tab_content), "");
        // Any value beginning with "http", https included, takes the URL path. An empty preference
        // renders a blank HTML page.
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


        View v = inflater.inflate(R.layout.fragment_added_tab, container, false);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this.mContext);

        AppEventsLogger.newLogger(mContext);

        linMain = v.findViewById(R.id.linMain);
        linLoader = v.findViewById(R.id.linLoader);

        mWebView = v.findViewById(R.id.webView);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.setWebChromeClient(new WebChromeClient());


        // Content is hidden and the loader shown before loading starts; onPageFinished reverses
        // this.
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        mWebView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {

                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {

                    Util util = new Util(getActivity());
                    Log.i("LOGS", "AddedFragment shouldOverrideUrlLoading" + util);
                    // Util makes the decision for the "native" source, and returning true stops
                    // the WebView from loading the link itself. If Util throws, the result falls
                    // back to false and the WebView follows the link.
                    return util.shouldOverrideWebViewLink(url, "native");

                } catch (Exception e) {
                    return false;
                }
            }
        });

        // Runs after the WebViewClient is installed, so the first load's finish callback reaches
        // the loader toggle.
        showContent();

        return v;
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that isNetworkAvailable no longer uses a detached context.
        this.mContext = null;
    }
}

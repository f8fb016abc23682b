/*
 * Shows a signal page in a WebView inside a fragment. onCreateView applies the app language to
 * resources, inflates the layout and hides the content behind a loader. It then calls showContent,
 * which reads a stored string from SharedPreferences and loads it either as a URL or as inline
 * HTML. The WebViewClient swaps the loader for the content once a page finishes and routes link
 * clicks through Util. mContext is held only between onAttach and onDetach.
 */
package com.dalmetra.app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class SignalFragment extends Fragment {

    private static final String TAG = "myLogs";
    private WebView mWebView;
    private Context mContext;
    private LinearLayout linMain, linLoader;
    private FirebaseAnalytics mFirebaseAnalytics;

    public SignalFragment() {
    }

    /**
     * Splits a query string on '&' and each pair on '='. For "a=1&b=2=3&a=4" it yields a=4 and
     * b=2, because later keys overwrite earlier ones and only the text between the first and
     * second '=' is kept.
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

    private boolean isNetworkAvailable() {
        // When the fragment is detached there is no context to ask, so the method reports the
        // network as available.
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }
        return true;
    }

    private void showContent() {
        SharedPreferences pref = getActivity().getSharedPreferences(getString(R.string.pref_name), 0);
        String mSignalContent = pref.getString(getString(R.string.pref_signal_content),
                "");

        // Values starting with "http", which includes "https", are treated as a link and rewritten
        // by LinkFormatterReplaceUtil. Anything else, including the empty default, is rendered as
        // HTML text.
        if (mSignalContent.startsWith("http") || mSignalContent.startsWith("https")) {

            String mSignalContent2 = LinkFormatterReplaceUtil.replace(getActivity(), mSignalContent);
            Log.i("LOGS", "SignalFragment mSignalContent" + mSignalContent2);
            mWebView.loadUrl(mSignalContent2);
        } else {
            Log.i("LOGS", "SignalFragment mSignalContent2" + mSignalContent);
            mWebView.loadDataWithBaseURL("", mSignalContent, "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The locale is set before inflating so that layout strings resolve in the stored
        // language. Locale.setDefault changes the locale for the whole process.
        String language = LanguageUtil.getLanguage(getActivity());
        Locale mLocale = new Locale(language);
        Locale.setDefault(mLocale);
        Configuration configuration = new Configuration();
        configuration.locale = mLocale;
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        View v = inflater.inflate(R.layout.fragment_practic, null);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(mContext);
        AppEventsLogger logger = AppEventsLogger.newLogger(mContext);
        linMain = (LinearLayout) v.findViewById(R.id.linMain);
        linLoader = (LinearLayout) v.findViewById(R.id.linLoader);
        mWebView = (WebView) v.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // The loader stays visible until onPageFinished fires for the loaded content.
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

                // Util decides whether the link is handled natively. If it throws, returning false
                // lets the WebView load the link itself.
                try {

                    Util util = new Util(getActivity());
                    Log.i("LOGS", "SignalFragment " + url);
                    return util.shouldOverrideWebViewLink(url, "native");
                } catch (Exception e) {

                }
                return false;
            }
        });
        showContent();
        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        mContext = null;
    }

}

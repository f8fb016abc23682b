/*
 * Shows the economic calendar in a WebView under a toolbar with a back arrow. The content is a
 * preference with a built-in resource default. If it starts with "http" it is rewritten by
 * LinkFormatterReplaceUtil and loaded as a URL; otherwise it is rendered as inline HTML. The
 * WebView stays hidden behind a loader until a page finishes.
 */
package com.dalmetra.app.ui;

import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;

import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class EconomicCalendarActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private WebView webView;
    private boolean isFirstLaunchWebView = true;
    private LinearLayout linLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowCompat.setDecorFitsSystemWindows(this.getWindow(), true);

        // The locale is forced before setContentView so inflated views and getString calls use the
        // chosen language.
        String lang = (LanguageUtil.getLanguage(this));
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        setContentView(R.layout.activity_economic_calendar);

        SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        String title = sharedPreferences.getString(getString(R.string.pref_nav_economic_calendar), getString(R.string.nav_economic_calendar));

        // Falls back to the bundled economic_calendar_content string when no preference is stored.
        String calendarContent = sharedPreferences.getString(
                getString(R.string.pref_economic_calendar_content),
                getString(R.string.economic_calendar_content));

        toolbar = findViewById(R.id.mToolbar);
        // inflate a menu
        toolbar.inflateMenu(R.menu.menu_tabs_activity);


        // add back arrow to toolbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        linLoader = findViewById(R.id.linLoader);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // DOM storage is turned on together with JavaScript, so pages that use localStorage can
        // run.
        webSettings.setDomStorageEnabled(true);

        webView.setWebChromeClient(new WebChromeClient());


        // The starting state has the loader visible and the WebView gone; onPageFinished swaps
        // them.
        linLoader.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);

        webView.setWebViewClient(new WebViewClient() {


            @Override
            public void onPageFinished(WebView view, String url) {

                Map<String, Object> eventValue = new HashMap<String, Object>();
                // onPageFinished runs for every page the WebView finishes, so this event and the
                // visibility swap repeat on each navigation.
                YandexMetrica.reportEvent("native_ad_view", eventValue);

                linLoader.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                try {

                    Util util = new Util(EconomicCalendarActivity.this);
                    // Util decides for the "native" source, and true stops the WebView from
                    // loading the link. Any exception falls back to false, so the WebView loads
                    // the link normally.
                    return util.shouldOverrideWebViewLink(url, "native");

                } catch (Exception e) {
                    return false;
                }
            }
        });


        // Loading starts only after the client is set, so the first page's finish is seen. The
        // "http" test also covers https.
        if (calendarContent.startsWith("http") || calendarContent.startsWith("https")) {

            String temp_url = calendarContent;
            temp_url = LinkFormatterReplaceUtil.replace(this, temp_url);
            webView.loadUrl(temp_url);

        } else {

            webView.loadDataWithBaseURL("", calendarContent, "text/html", "UTF-8", "");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {

            case android.R.id.home:
                // Up acts as Back, with a slide transition.
                EconomicCalendarActivity.this.onBackPressed();
                this.overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

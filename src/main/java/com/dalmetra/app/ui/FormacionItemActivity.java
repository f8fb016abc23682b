/*
 * Shows one educational article from a list passed in the launching intent, with links to the
 * previous and next articles. onCreate applies the saved language, reads the serialized list and
 * position from the "extra" bundle, logs a screen event, configures the WebView and its client,
 * and wires up the image button and the navigation links. onStart then calls displayContent, which
 * either loads the article as a URL or wraps its HTML in a page with stylesheets and scripts. The
 * loader layout stays visible until the client's onPageFinished swaps it for the main layout.
 * Moving to a neighbour starts a new instance of this activity with the same list and the new
 * position, then finishes the current one.
 */
package com.dalmetra.app.ui;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalmetra.app.R;
import com.dalmetra.app.databinding.ActivityItemFormacionBinding;
import com.dalmetra.app.model.RssChannel;
import com.dalmetra.app.model.Translate;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.dalmetra.app.view.PlayGifView;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FormacionItemActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private String mTitle = "";
    /**
     * Raw content of the shown article; displayContent rewrites its banner placeholder in place,
     * and for URL content also its link, before loading.
     */
    private String mContent = "";
    private SharedPreferences sharedPreferences;
    private FirebaseAnalytics mFirebaseAnalytics;

    private WebView webView;
    private RelativeLayout nonVideoLayout;
    private ImageView imageViewAds;

    private LinearLayout linMain;
    private LinearLayout linLoader;

    private LinearLayout linPrevArticle;
    private LinearLayout linNextArticle;

    private TextView textPrevArticle;
    private TextView textNextArticle;

    /**
     * Index of the shown article in the passed list. It comes from the "position" extra, defaults
     * to 0, and is moved by one before relaunching for previous or next.
     */
    private int mPosition = 0;

    /**
     * Splits an encoded query such as "action=open&name=promo" into {action=open, name=promo}. A
     * repeated key keeps the last value, and "a=b=c" keeps only "b". A parameter without "="
     * throws ArrayIndexOutOfBoundsException and a null query throws NullPointerException;
     * handleUri's catch turns both into a plain view intent.
     */
    public static Map<String,String> getQueryMap(String query)  {

        String[] params = query.split("&");
        Map<String, String> map = new HashMap<>();

        for (String param : params)  {
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            map.put(name, value);
        }

        return map;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is applied before the layout is inflated so that string resources and the
        // Translate binding resolve in the saved language.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), true);
        /*choose language*/
        String language = LanguageUtil.getLanguage(this);
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        /*choose language*/

        ActivityItemFormacionBinding activityItemFormacionBinding = DataBindingUtil.setContentView(this, R.layout.activity_item_formacion);
        activityItemFormacionBinding.setTranslate(new Translate(this));

        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);

        // Mode 0 equals Context.MODE_PRIVATE, so this is the same preferences file that the click
        // handler below opens again.
        sharedPreferences = getSharedPreferences(getString(R.string.pref_name), 0);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Captured by the WebView client below to log content-view events for ad links.
        AppEventsLogger logger = AppEventsLogger.newLogger(this);

        mToolbar = findViewById(R.id.toolbar);

        imageViewAds = (ImageView)findViewById(R.id.imageViewAds);

        // Picasso skips both its network cache and its memory cache, so the language-specific
        // button image is fetched again on every creation.
        Picasso.get().load("https://content.example/img2/ui/button-"+language+".png").networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE).into(imageViewAds);

        // Logs the click to Firebase and Yandex, increments a persisted click counter and reports
        // the profile. It then opens the link stored in preferences after LinkFormatterReplaceUtil
        // rewrites it. If no app can handle the link, the exception is only printed.
        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle params = new Bundle();
                mFirebaseAnalytics.logEvent("broker_content_button", params);
                YandexMetrica.reportEvent("broker_content_button");

                Map<String, Object> eventParameters = new HashMap<String, Object>();
                eventParameters.put("Start_trading_button", "");
                YandexMetrica.reportEvent("UI_clicks_main_screen", eventParameters);

                YandexMetrica.reportEvent("native_ad_click", new HashMap<String, Object>());

                String language = LanguageUtil.getLanguage(FormacionItemActivity.this);

                SharedPreferences sharedPreferences = FormacionItemActivity.this.getSharedPreferences(FormacionItemActivity.this.getString(R.string.pref_name), Context.MODE_PRIVATE);
                // The counter starts from 0 when absent, so the first click stores 1.
                int clickCount = sharedPreferences.getInt(FormacionItemActivity.this.getString(R.string.pref_native_ad_click), 0) + 1;
                sharedPreferences.edit().putInt(FormacionItemActivity.this.getString(R.string.pref_native_ad_click), clickCount).apply();

                ProfileUtil.reportUserProfile(FormacionItemActivity.this, sharedPreferences, language);

                sharedPreferences.getInt(FormacionItemActivity.this.getString(R.string.pref_ext_click_id), 0);

                try {
                    String link = sharedPreferences.getString(FormacionItemActivity.this.getString(R.string.pref_bottom_image_button_content), "");

                    link = LinkFormatterReplaceUtil.replace(FormacionItemActivity.this, link);

                    Intent openCustomTab = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                    startActivity(openCustomTab);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        linPrevArticle = (LinearLayout)findViewById(R.id.linPrevArticle);
        linNextArticle = (LinearLayout)findViewById(R.id.linNextArticle);
        textPrevArticle = (TextView)findViewById(R.id.textPrevArticle);
        textNextArticle = (TextView)findViewById(R.id.textNextArticle);


        nonVideoLayout = (RelativeLayout)findViewById(R.id.nonVideoLayout);
        linMain = (LinearLayout)findViewById(R.id.linMain);
        linLoader = (LinearLayout)findViewById(R.id.linLoader);

        // The loader GIF is shown and the main layout hidden until onPageFinished reverses this.
        PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader1);
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);

        final Intent openStart = this.getIntent();
        // Callers must put the list under "list" inside an "extra" bundle, as
        // InfoFormacionFragment and the navigation handlers below do.
        Bundle bundle = this.getIntent().getBundleExtra("extra");
        ArrayList<RssChannel> articles = (ArrayList<RssChannel>)bundle.getSerializable("list");


        mPosition = openStart.getIntExtra("position", 0);

        // Analytics use 1-based numbering: position 0 is reported as "edu_article1".
        int article_position = mPosition+1;

        Map<String, Object> eventParameters = new HashMap<String, Object>();
        eventParameters.put("edu_article", "edu_article"+article_position);
        YandexMetrica.reportEvent("screen", eventParameters);

        Bundle params = new Bundle();
        params.putString("edu_article", "edu_article"+article_position);
        mFirebaseAnalytics.logEvent("screen", params);

        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Titles may contain HTML markup, so they are rendered through Html.fromHtml for the
        // toolbar.
        getSupportActionBar().setTitle(Html.fromHtml(articles.get(mPosition).getTitle()));

        mContent = articles.get(mPosition).getContent();

        webView = (WebView)findViewById(R.id.webView);

        // JavaScript is needed by the jQuery and lity scripts that displayContent adds to the page
        // head.
        webView.getSettings().setJavaScriptEnabled(true);

        // Lets embedded media start playing without a tap.
        webView.getSettings().setMediaPlaybackRequiresUserGesture(false);

        String chromeVersion = "72.0.3626.121";

        String originalUserAgent = webView.getSettings().getUserAgentString();
        // Keeps the default user agent up to the "AppleWebKit" token and replaces the rest with a
        // fixed Chrome/Safari identification. indexOf must find that token, otherwise it returns
        // -1 and substring throws.
        String customUserAgent = originalUserAgent.substring(0, originalUserAgent.indexOf("AppleWebKit"))
                + "AppleWebKit/" + "537.36" + " (KHTML, like Gecko) Version/4.0 Chrome/" + chromeVersion +" Safari/537.36";
        webView.getSettings().setUserAgentString(customUserAgent);

        webView.setWebChromeClient(new WebChromeClient());

        webView.setWebViewClient(new WebViewClient() {

            // Overload used on API 24 and above; the String overload below serves older versions,
            // and both defer to handleUri.
            @Override
            @TargetApi(Build.VERSION_CODES.N)
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return handleUri(request.getUrl());
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return handleUri(Uri.parse(url));
            }

            // Returning true stops the WebView from loading the URL itself. HTTP(S) image links
            // open in ShowFullPhotoActivity. Links whose query carries both action and name are
            // logged as ad clicks and, if HTTP(S), opened externally. Other links with a parseable
            // query also open externally. Parsing failures fall back to an external view.
            private boolean handleUri(Uri uri) {

                String str_uri = uri.toString();

                if(str_uri.endsWith(".jpg") || str_uri.endsWith(".jpeg") || str_uri.endsWith(".png")){
                    if(str_uri.startsWith("http://") || str_uri.startsWith("https://")) {
                        Intent intent = new Intent(FormacionItemActivity.this, ShowFullPhotoActivity.class);
                        intent.putExtra("url", str_uri);
                        startActivity(intent);
                        return true;
                    }
                    return false;
                }
                try {
                    Map<String,String> qMap = new HashMap<String,String>();
                    // A link without a query gives a null encoded query, so getQueryMap throws and
                    // control goes to the catch block.
                    qMap = getQueryMap(uri.getEncodedQuery());
                    String action = "";
                    String name = "";
                    for (Map.Entry<String,String> entry : qMap.entrySet()) {
                        String k = entry.getKey();
                        String v = entry.getValue();
                        if (k.equals("action")) {
                            action = v;
                        }
                        if (k.equals("name")) {
                            name = v;
                        }
                    }

                    // Both values must be non-empty. For example, "?action=open&name=promo" is
                    // logged to Firebase, the Facebook logger and Yandex.
                    if(!TextUtils.isEmpty(action) && !TextUtils.isEmpty(name)){
                        Bundle params = new Bundle();
                        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "Переход на брокера");
                        params.putString("action", action);
                        params.putString(FirebaseAnalytics.Param.ITEM_NAME, "click-ads");
                        mFirebaseAnalytics.logEvent("click_ads", params);

                        Bundle params2 = new Bundle();
                        params2.putString(AppEventsConstants.EVENT_PARAM_CONTENT_TYPE, name);
                        params2.putString(AppEventsConstants.EVENT_PARAM_CONTENT_ID, action);
                        logger.logEvent(AppEventsConstants.EVENT_NAME_VIEWED_CONTENT, params2);

                        Map<String, Object> eventParameters = new HashMap<String, Object>();
                        eventParameters.put("name", name);
                        eventParameters.put("action", action);
                        YandexMetrica.reportEvent("click_ads", eventParameters);

                        // An ad link that is not HTTP(S) skips this branch and reaches the final
                        // return false, so the WebView loads it.
                        if(str_uri.startsWith("http://") || str_uri.startsWith("https://")) {
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str_uri));
                            startActivity(intent);
                            return true;
                        }

                    }else{
                        // A query without action or name is passed to an external app. If no app
                        // is found, the ActivityNotFoundException lands in the outer catch, which
                        // tries the same intent again.
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(intent);
                        return true;
                    }
                }catch (Exception e){
                    // Reached for links without a query or with a malformed parameter. A missing
                    // handler is only printed, and the URL still counts as handled.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException notFound) {
                        notFound.printStackTrace();
                    }
                    return true;
                }

                return false;
            }

            // Reveals the article only once the first page load completes.
            @Override
            public void onPageFinished(WebView view, String url) {
                linMain.setVisibility(View.VISIBLE);
                linLoader.setVisibility(View.GONE);
            }
        });

        // With one article, both links are hidden. At the last index only "previous" shows, at 0
        // only "next", and otherwise both, each labelled with the neighbour's title. For example,
        // 5 articles at position 4 show only "previous", labelled with article 3's title. The size
        // check comes first, so a single article never reads index 1.
        if(articles.size()==1){
            linPrevArticle.setVisibility(View.INVISIBLE);
            linNextArticle.setVisibility(View.INVISIBLE);
        }else if(mPosition==articles.size()-1){
            linNextArticle.setVisibility(View.INVISIBLE);
            textPrevArticle.setText(articles.get(mPosition-1).getTitle());
        }else if(mPosition==0){
            linPrevArticle.setVisibility(View.INVISIBLE);
            textNextArticle.setText(articles.get(mPosition+1).getTitle());
        }else{
            textPrevArticle.setText(articles.get(mPosition-1).getTitle());
            textNextArticle.setText(articles.get(mPosition+1).getTitle());
        }

        // Relaunches at the previous index with the same list; the guard keeps position 0 from
        // going to -1.
        linPrevArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPosition>0) {
                    mPosition = mPosition-1;
                    Bundle fbundle = new Bundle();
                    fbundle.putSerializable("list", articles);
                    Intent intent = new Intent(FormacionItemActivity.this, FormacionItemActivity.class);
                    intent.putExtra("extra", fbundle);
                    intent.putExtra("position", mPosition);
                    startActivity(intent);
                    FormacionItemActivity.this.finish();
                }
            }
        });

        // Relaunches at the next index with the same list; at the last index this link is made
        // invisible above.
        linNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPosition = mPosition+1;
                Bundle fbundle = new Bundle();
                fbundle.putSerializable("list", articles);
                Intent intent = new Intent(FormacionItemActivity.this, FormacionItemActivity.class);
                intent.putExtra("extra", fbundle);
                intent.putExtra("position", mPosition);
                startActivity(intent);
                FormacionItemActivity.this.finish();
            }
        });

    }

    /**
     * Runs from onStart, so it repeats each time the activity returns to the foreground. Because
     * the placeholder replacement is stored back into mContent, later calls find nothing left to
     * replace. Content beginning with "http", including "https", is loaded as a URL. Anything else
     * is embedded in a page whose head adds a font, stylesheets, jQuery and lity.
     */
    public void displayContent(){

        String l = sharedPreferences.getString(this.getString(R.string.pref_remote_config_banner_value), "");

        mContent = mContent.replace("$banner_link$", l);

        StringBuilder content = new StringBuilder();
        content.append("<HTML><HEAD>\n").append("<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n").append("<link rel=\"stylesheet\" type=\"text/css\" href=\"https://content.example/css/app-style-dark.css\" />");
        content.append("<link rel=\"stylesheet\" type=\"text/css\" href=\"https://content.example/lity/lity.css\" />");
        content.append("<script src=\"https://content.example/lity/jquery.js\" type=\"text/javascript\"></script>");
        content.append("<script src=\"https://content.example/lity/lity.js\" type=\"text/javascript\"></script>");
        content.append("</HEAD><body>").append(mContent.toString()).append("</body></HTML>");

        if(mContent.startsWith("http") || mContent.startsWith("https")){
            mContent = LinkFormatterReplaceUtil.replace(FormacionItemActivity.this, mContent);
            webView.loadUrl(mContent);

        }else{
            // An empty base URL is passed, so only the absolute links in the page head and the
            // content resolve.
            webView.loadDataWithBaseURL("", content.toString(), "text/html", "UTF-8", "");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Destroying the WebView releases its renderer and page state together with the activity.
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves like Back but plays the right-side transition, the reverse of the one
                // used on entry.
                onBackPressed();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * webView is created in onCreate before this runs, so displayContent can load into it.
     */
    @Override
    protected void onStart() {
        super.onStart();

        displayContent();
    }
}

/*
 * Shows one article from a list passed in the launching intent. Its content is rendered in a
 * WebView, either wrapped as HTML or loaded as a URL, alongside a toolbar title, a promotional
 * image button and previous/next navigation. onCreate applies the app language, reads the list and
 * position, reports screen events to Firebase and Yandex Metrica, then wires the views; setWebView
 * decides how the content is loaded. Links tapped inside the page go through a WebViewClient that
 * reads their action and name query values, logs ad clicks and opens most links outside the app.
 * Moving to a neighbouring article starts a new instance of this activity with the same list and
 * finishes the current one.
 */
package com.dalmetra.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.WindowCompat;
import androidx.databinding.DataBindingUtil;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalmetra.app.R;
import com.dalmetra.app.databinding.ActivityItemArticleBinding;
import com.dalmetra.app.model.FeedArticle;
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

public class FeedArticleItemActivity extends AppCompatActivity {

    private static final String TAG = "myLogs";

    private Toolbar mToolbar;




    /**
     * Holds either HTML markup or a URL; setWebView tells them apart by an "http" prefix and, for
     * a URL, overwrites this with the rewritten link.
     */
    private String mContent;
    private String mTitle = "";


    private LinearLayout linPrevArticle;
    private LinearLayout linNextArticle;
    private LinearLayout linNavigation;
    private TextView textPrevArticle;
    private TextView textNextArticle;
    private LinearLayout linMain;
    private LinearLayout linLoader;
    /**
     * Zero-based index into the article list from the intent; the navigation listeners change it
     * just before relaunching this activity with the new value.
     */
    private int mPosition;
    private int mArticleId;



    WebView webView;

    private ImageView imageViewAds;





    //analytics
    private FirebaseAnalytics mFirebaseAnalytics;



    /**
     * Splits a query string on "&" and each pair on "=", so "action=open&name=btn" gives
     * {action=open, name=btn}; a pair without "=" throws ArrayIndexOutOfBoundsException, which the
     * WebViewClient's catch turns into opening the link externally.
     */
    public static Map<String, String> getQueryMap(String query)
    {
        String[] params = query.split("&");
        Map<String, String> map = new HashMap<String, String>();
        for (String param : params)
        {
            // Only the text up to a second "=" is kept as the value, so "a=b=c" maps "a" to "b".
            String name = param.split("=")[0];
            String value = param.split("=")[1];
            // A repeated key keeps the value of its last occurrence, since put replaces the
            // earlier entry.
            map.put(name, value);
        }
        return map;
    }




    private void setWebView() {

        StringBuilder text = new StringBuilder();
        // Wraps article HTML in a full page that pulls in a web font and a remote stylesheet, so
        // the body markup is styled the same way for every article.
        text.append("<HTML><HEAD>\n" +
                "<link href='http://fonts.googleapis.com/css?family=Roboto' rel='stylesheet' type='text/css'>\n" +
                "<link rel=\"stylesheet\" type=\"text/css\" href=\"https://forex-tutorials.firebaseapp.com/css/app-style-dark.css\" /></HEAD><body>");
        text.append(mContent.toString());
        text.append("</body></HTML>");
        // Any content starting with "http" is treated as a link to load; everything else is
        // rendered as the HTML page built above, which is discarded in the link case.
        if (!mContent.startsWith("http") && !mContent.startsWith("https")) {


            // An empty base URL means relative links in the article have no site to resolve
            // against, so article links need to be absolute.
            webView.loadDataWithBaseURL("", text.toString(), "text/html", "UTF-8", "");
        } else {
            // The link is rewritten through LinkFormatterReplaceUtil before loading, and the
            // result is stored back into mContent.
            mContent = LinkFormatterReplaceUtil.replace(this, mContent);
            webView.loadUrl(mContent);
        }


    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The locale is set on the resources before setContentView so that strings inflated into
        // the layout and the Translate binding use the chosen language.
        WindowCompat.setDecorFitsSystemWindows(getWindow(),true);

        final String lang = LanguageUtil.getLanguage(this);

        final Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        ActivityItemArticleBinding activityMainBinding = DataBindingUtil.setContentView(this, R.layout.activity_item_article);
        activityMainBinding.setTranslate(new Translate(this));


        //animation open page
        overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
        //analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        AppEventsLogger logger = AppEventsLogger.newLogger(this);


        Intent intent = getIntent();

        Bundle bundleObject = getIntent().getBundleExtra("extra");
        // The list must arrive as a Serializable under "list" inside a bundle extra named "extra";
        // the navigation listeners below build their intents in exactly this shape.
        final ArrayList<FeedArticle> articles = (ArrayList<FeedArticle>) bundleObject.getSerializable("list");

        // Defaults to 0 when the extra is missing, so the first article is shown.
        mPosition = intent.getIntExtra("position",0);



        //analytics
        int userPositionDB = mPosition + 1;
        //открытие страницы приложения -  yandex metrika
        Map<String, Object> eventScreen = new HashMap<>();
        // Analytics use a one-based position: index 0 is reported as "push_articles1", index 4 as
        // "push_articles5".
        eventScreen.put("push_articles", "push_articles" + userPositionDB);
        YandexMetrica.reportEvent("screen", eventScreen);
        //firebase
        Bundle ParamsScreen = new Bundle();
        ParamsScreen.putString("push_articles", "push_articles" + userPositionDB);
        mFirebaseAnalytics.logEvent("screen", ParamsScreen);
        //push - yandex metrika
        if (intent.hasExtra("notification") && intent.getStringExtra("notification").equals("click")) {
            Map<String, Object> eventPushClick = new HashMap<>();
            Map<String, Object> eventPedefinedParametersForScreen = new HashMap<>();
            eventPedefinedParametersForScreen.put("category", "push");
            YandexMetrica.reportEvent("push_click", eventPedefinedParametersForScreen);
        }

        mToolbar = (Toolbar) findViewById(R.id.toolbar);

        imageViewAds = (ImageView) findViewById(R.id.imageViewAds);

        // The button image is chosen by language code, and both cache policies are off, so the
        // image is fetched from the network each time the screen opens.
        Picasso.get().load("https://forex-tutorials.firebaseapp.com/img2/ui/button-"+lang+".png")
        .networkPolicy(NetworkPolicy.NO_CACHE)
        .memoryPolicy(MemoryPolicy.NO_CACHE).into(imageViewAds);
        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle broker_click = new Bundle();
                mFirebaseAnalytics.logEvent("broker_content_button", broker_click);
                YandexMetrica.reportEvent("broker_content_button");
                Map<String, Object> eventParam = new HashMap<>();
                eventParam.put("Start_trading_button", "");
                YandexMetrica.reportEvent("UI_clicks_main_screen", eventParam);
                Map<String, Object> eventParamTwo = new HashMap<>();
                YandexMetrica.reportEvent("native_ad_click", eventParamTwo);

                //Обновлем счетчик нативной рекламы и заносим данные в профиль
                String currentLanguage = LanguageUtil.getLanguage(FeedArticleItemActivity.this);
                // Each tap reads the stored native-ad click counter (0 if absent), adds one and
                // writes it back asynchronously with apply before the profile report reads the
                // same preferences.
                SharedPreferences preferences = FeedArticleItemActivity.this.getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                int clickCount = preferences.getInt(getString(R.string.pref_native_ad_click), 0);
                clickCount++;
                preferences.edit().putInt(getString(R.string.pref_native_ad_click), clickCount).apply();
                //обновляем данные в профиле пользователя
                ProfileUtil.reportUserProfile(FeedArticleItemActivity.this,
                        preferences,
                        currentLanguage);

                int clickId = preferences.getInt(getString(R.string.pref_ext_click_id), 0);
                // The target of the promotional button comes from preferences rather than the
                // article, and is rewritten by the same formatter used for article links before
                // being opened with ACTION_VIEW.
                String link = preferences.getString(getString(R.string.pref_bottom_image_button_content), "");
                link = LinkFormatterReplaceUtil.replace(FeedArticleItemActivity.this, link);
                Intent betIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(link));
                FeedArticleItemActivity.this.startActivity(betIntent);
            }
        });




        linPrevArticle = (LinearLayout) findViewById(R.id.linPrevArticle);
        linNextArticle = (LinearLayout) findViewById(R.id.linNextArticle);
        textPrevArticle = (TextView) findViewById(R.id.textPrevArticle);
        textNextArticle = (TextView) findViewById(R.id.textNextArticle);
        linMain = (LinearLayout) findViewById(R.id.linMain);
         linLoader = (LinearLayout) findViewById(R.id.linLoader);
         linNavigation = (LinearLayout) findViewById(R.id.linNavigation);


        PlayGifView pGif = (PlayGifView) findViewById(R.id.viewGif);
        pGif.setImageResource(R.drawable.loader1);

        //скрываем содержимое экрана
        linMain.setVisibility(View.GONE);
        linLoader.setVisibility(View.VISIBLE);



        //set content
        mArticleId = articles.get(mPosition).getId();
        mTitle = articles.get(mPosition).getTitle();
        mContent = articles.get(mPosition).getContent();




        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // The title may contain HTML, so Html.fromHtml turns its markup and entities into styled
        // text for the toolbar.
        getSupportActionBar().setTitle(Html.fromHtml(mTitle));
        webView = (WebView) findViewById(R.id.webView);

        // включаем поддержку JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes the WebView request resources from the network rather than its
        // cache, including the remote stylesheet.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        // A local copy of the analytics instance is captured for use inside the anonymous
        // WebViewClient.
        final FirebaseAnalytics mNewFirebaseAnalytics = mFirebaseAnalytics;
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // Page loading finished,close your progress

                //показываем содержимое экрана
            linMain.setVisibility(View.VISIBLE);
            linLoader.setVisibility(View.GONE);
            }



            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //analytics обработка переходов
                try {
                    //берем параметры action и name из ссылки

                    Map<String, String> params = new HashMap<String, String>();
                    // With no "?" in the URL, indexOf gives -1 and the substring starts at 0, so
                    // the whole URL is parsed as the query.
                    params = getQueryMap(url.substring(url.indexOf('?') + 1));
                    String actionName = "";
                    String btnName = "";

                    for (Map.Entry<String, String> entry : params.entrySet())
                    {

                        String key = entry.getKey();
                        String val = entry.getValue();

                        if(key.equals("action")){
                            actionName = val;
                        }

                        if(key.equals("name")){
                            btnName = val;
                        }

                    }


                    // Only links carrying both a non-empty action and a non-empty name count as ad
                    // clicks and are logged to Firebase, the Facebook logger and Yandex Metrica
                    // under the same action and name.
                    if(!TextUtils.isEmpty(actionName) && !TextUtils.isEmpty(btnName)) {
                        Bundle params2 = new Bundle();
                        params2.putString("item_category", "Переход на брокера");
                        params2.putString("action", actionName);
                        params2.putString("item_name", "click-ads");
                        mNewFirebaseAnalytics.logEvent("click_ads", params2);
                        //FB event
                        Bundle fbParams = new Bundle();
                        fbParams.putString("fb_content_type", btnName);
                        fbParams.putString("fb_content_id", actionName);
                        logger.logEvent("fb_mobile_content_view", fbParams);

                        //Yandex metrica


                        Map<String, Object> eventPedefinedParametersForClickAds = new HashMap<>();
                        eventPedefinedParametersForClickAds.put("name", btnName);
                        eventPedefinedParametersForClickAds.put("action", actionName);
                        YandexMetrica.reportEvent("click_ads", eventPedefinedParametersForClickAds);

                        // Logged ad links with an http or https scheme leave the app through
                        // ACTION_VIEW; returning true stops the WebView from loading them as well.
                        if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            startActivity(i);
                            return true;
                        } else {
                            // Other schemes on a logged ad link are left to the WebView itself by
                            // returning false.
                            return false;
                        }
                    } else {
                        // Links without both query values are not logged and are always handed to
                        // another app, so ordinary links never open inside this WebView.
                        Intent intent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }



                } catch (Exception e) {
                    //WebView could not load url, do something else
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException ignored) {
                    }
                    return true;
                }

            }


        });

        setWebView();


            //set navigate button
        if (articles.size() == 1) {
            linNavigation.setVisibility(View.GONE);
        } else {
            linNavigation.setVisibility(View.VISIBLE);
            // For example, with three articles at position 2 the next button is made invisible and
            // the previous side shows the title at index 1; INVISIBLE keeps the button's space so
            // the layout does not shift.
            if (mPosition == articles.size() - 1) {
                linNextArticle.setVisibility(View.INVISIBLE);
                textPrevArticle.setText(articles.get(mPosition - 1).getTitle());

            } else if (mPosition == 0) {
                linPrevArticle.setVisibility(View.INVISIBLE);
                textNextArticle.setText(articles.get(mPosition + 1).getTitle());

            } else {
                textPrevArticle.setText(articles.get(mPosition - 1).getTitle());
                textNextArticle.setText(articles.get(mPosition + 1).getTitle());

            }
        }
        // The guard keeps the index from going below zero; the relaunch passes the same list
        // object and the new position in the same extras that onCreate reads.
        linPrevArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPosition > 0) {
                    mPosition = mPosition - 1;
                    Bundle b = new Bundle();
                    b.putSerializable("list", articles);

                    Intent detailsIntent = new Intent(FeedArticleItemActivity.this, FeedArticleItemActivity.class);
                    detailsIntent.putExtra("extra", b);
                    detailsIntent.putExtra("position", mPosition);
                    startActivity(detailsIntent);
                    // Finishing after starting the new instance keeps only one article screen on
                    // the back stack while browsing through the list.
                    FeedArticleItemActivity.this.finish();
                }
            }
        });
        linNextArticle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // No bounds check here; the next button is hidden at the last article, and a list
                // of one hides the whole bar.
                mPosition = mPosition + 1;
                Bundle b = new Bundle();
                b.putSerializable("list", articles);

                Intent detailsIntent = new Intent(FeedArticleItemActivity.this, FeedArticleItemActivity.class);
                detailsIntent.putExtra("extra", b);
                detailsIntent.putExtra("position", mPosition);
                startActivity(detailsIntent);
                FeedArticleItemActivity.this.finish();
            }
        });


    }







    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            // The reverse slide animation is applied after onBackPressed so closing the screen
            // mirrors the opening transition.
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Runs the app's start screen: it sets the interface language, records launch data, reads push
 * extras and link query values, then walks a chain of network steps before opening the next
 * activity. launchPreparation may queue a country lookup and starts a Remote Config fetch. When
 * that fetch completes, processRemoteConfigValues saves the config values and queues the
 * start-content download. That download's reply or failure queues the localized strings download,
 * whose reply or failure calls goToNextScreen. All preference writes in this class go to the one
 * file named by R.string.pref_name, and the fields filled in onCreate must be set before
 * launchPreparation, since the chain reads them on completion.
 */
package com.dalmetra.app.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.dalmetra.app.AppController;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.dalmetra.app.view.PlayGifView;
import com.yandex.metrica.AppMetricaDeviceIDListener;
import com.yandex.metrica.DeferredDeeplinkParametersListener;
import com.yandex.metrica.YandexMetrica;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class SplashScreen extends AppCompatActivity{

    /**
     * Request code passed to the Play services error dialog, so that the dialog's result can be
     * told apart from other activity results returned to this screen.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Only checkPlayServices logs under this field; the other log calls in this class pass the
     * same text as a literal.
     */
    private final String LOG_TAG = "myLogs";
    /**
     * Obtained in onCreate and used by onStart and onStop, so both lifecycle methods rely on
     * onCreate having run first.
     */
    private FirebaseAuth mAuth;
    /**
     * Added in onStart and removed in onStop, so it is registered only while the screen is
     * started; it reads the current user but changes no field of this screen.
     */
    private FirebaseAuth.AuthStateListener mAuthListener;
    /**
     * Read once in onCreate. The same value picks the Locale, is appended to both content file
     * names and is passed with the preferences to the profile report, so all three agree for one
     * launch.
     */
    private String mLanguageValue;
    /**
     * Assigned in launchPreparation before the completion listener is registered, so
     * processRemoteConfigValues, reached only from that listener, always finds it set.
     */
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    /**
     * Becomes true only inside the fetch completion listener, on success or failure. It stays
     * false if the activity stops before the fetch completes, because the listener is bound to the
     * activity; onRestart checks it to decide whether to start the chain again.
     */
    private boolean isRemoteConfigDone;

    //Общие элементы UI
    private LinearLayout linNoInternet;
    /**
     * Shown while the chain runs; launchPreparation and the retry button make it visible and hide
     * linNoInternet in the same step.
     */
    private LinearLayout linLoader;
    /**
     * Its click handler restarts the chain after a one-second delay; the handler is attached at
     * the end of onCreate.
     */
    private Button btnRepeat;
    private ProgressBar progressBar;
    /**
     * Set in onCreate before launchPreparation, so it exists when goToNextScreen logs the
     * everyday_bonus event and when the push_open event is logged.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Starts as no_push and becomes yes_push only when the launching intent carries a push extra
     * equal to click.
     */
    String mPushClick = "no_push";
    //тип запуска, переданный в intent (everyday_bonus, closed_deal)
    String mLoaderType = null;

    /**
     * Filled in onCreate from preferences after Util.setFirstLaunchOrNot has run, and forwarded as
     * is_first_launch on each of the three paths that start an activity in goToNextScreen.
     */
    private boolean isFirstLaunch = false;
    /**
     * Loaded in onCreate from a code that an earlier getCountry reply saved. Empty means no code
     * is stored, which makes launchPreparation queue the lookup. getCountry saves only to
     * preferences and never updates this field, so within one activity each launchPreparation call
     * repeats the lookup until a later onCreate reads the saved code.
     */
    private String mCountryCode ="";

    //для запуска таба при запуске приложения по ссылке
    private int positionTab = 1;
    //для запуска Симулятора при запуске приложения по ссылке
    private boolean launchSimulator = false;
    //для запуска табов Симулятора для запуска приложения по ссылке
    private int positionSimulatorTab = 1;

    /**
     * Tag shared by all three Volley requests in this class when they are added to the app's
     * request queue.
     */
    private final String TAG_STRING_REQ = "SplashScreen";
    private int failedAttempts = 0; // количество неудавшихся запросов


    // Проверяет наличие сервисов Google Play
    private boolean checkPlayServices() {
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        int result = googleAPI.isGooglePlayServicesAvailable(this);
        // Any status other than SUCCESS returns false; the two branches below differ only in
        // whether this screen stays open.
        if (result != ConnectionResult.SUCCESS) {
            // For a problem the user can resolve, such as Play services needing an update, the
            // library shows its own dialog and this screen stays open behind it.
            if (googleAPI.isUserResolvableError(result)) {
                googleAPI
                        .getErrorDialog(this, result,
                                PLAY_SERVICES_RESOLUTION_REQUEST).show();
            } else {
                // An unresolvable status closes the screen without starting any next activity.
                Log.i(LOG_TAG, "This device is not supported.");
                finish();
            }
            return false;
        }
        return true;
    }

    /**
     * Opens SimulatorActivity and finishes this screen. "everyday_bonus" logs a local-push open
     * and opens position 3. "closed_deal" opens position 1 and passes the loader type on. With no
     * loader type, no position is set unless a link names the simulator, and a link that does not
     * opens TabsActivity instead. A non-empty loader type other than these two starts nothing, and
     * this screen stays open.
     */
    private void goToNextScreen(){
        // TextUtils.isEmpty is true for both null and an empty string, so a push that sets
        // loader_type to an empty value takes the link path below, exactly like a launch without
        // the extra.
        if (!TextUtils.isEmpty(mLoaderType)){
            // The comparison ignores case, so Everyday_Bonus or EVERYDAY_BONUS also take this
            // branch.
            if (mLoaderType.equalsIgnoreCase("everyday_bonus")){
                Bundle bundle = new Bundle();
                // Both analytics services get the same event name; the Firebase bundle and the
                // AppMetrica map are empty, so only the event itself is recorded, with no
                // parameters.
                mFirebaseAnalytics.logEvent("local_push_open", bundle);
                YandexMetrica.reportEvent("local_push_open", new HashMap<String, Object>());
                Intent intent = new Intent(SplashScreen.this, SimulatorActivity.class);
                intent.putExtra("position", 3);
                intent.putExtra("is_first_launch", isFirstLaunch);
                startActivity(intent);
                // Finishing right after startActivity removes this screen from the back stack, so
                // Back from the simulator does not return to the splash.
                finish();
            }else if (mLoaderType.equalsIgnoreCase("closed_deal")) {
                Intent intent = new Intent(SplashScreen.this, SimulatorActivity.class);
                intent.putExtra("position", 1);
                intent.putExtra("is_first_launch", isFirstLaunch);
                // Forwarding the type lets the simulator receive the same loader type that this
                // screen was started with.
                intent.putExtra("loader_type", "closed_deal");
                startActivity(intent);
                finish();
            }
        }else {
            // A link opens the tab screen on the tab that its screen= parameter names, or the
            // simulator on the sub-tab that it names.
            boolean isTabLink = getIntent().getData() != null && !launchSimulator;
            // With no link data isTabLink is false and SimulatorActivity opens. A query of
            // screen=tab_crypto gives TabsActivity on tab 3; screen=simulator_tab_broker gives
            // SimulatorActivity with position 2; a link with no screen parameter, or an unknown
            // value, gives TabsActivity on the default tab 1.
            Intent intent = new Intent(SplashScreen.this, isTabLink ? TabsActivity.class : SimulatorActivity.class);
            intent.putExtra("is_first_launch", isFirstLaunch);
            // The tab extra is added on every path of this branch, the simulator included,
            // carrying 1 when no link changed it.
            intent.putExtra(getString(R.string.pref_tab_position), positionTab);
            // Only a link that chose a simulator screen adds position; otherwise SimulatorActivity
            // is started with no position extra at all.
            if (launchSimulator) {
                intent.putExtra("position", positionSimulatorTab);
            }
            startActivity(intent);
            finish();
        }
    }

    /**
     * Starts the launch chain. It is called from onCreate, from the retry button after a
     * one-second delay, and from onRestart while the config fetch has not completed; each call
     * registers its own completion listener.
     */
    private void launchPreparation(){
        // The lookup is queued only when no code is cached. It runs beside the config fetch, and
        // nothing later in the chain waits for its reply or reads its result.
        if (TextUtils.isEmpty(mCountryCode)) {
            getCountry();
        }
        // Shows the loader and hides the no-connection panel, which also resets the screen when
        // the retry button brings control back here.
        linLoader.setVisibility(View.VISIBLE);
        linNoInternet.setVisibility(View.GONE);

        //Инициализация Firebase Remote Config
        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        //Default Config
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        // A minimum fetch interval of 10 seconds means a fetch within 10 seconds of the last
        // successful one is served from the values cached on the device instead of the server.
        FirebaseRemoteConfigSettings remoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(10)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(remoteConfigSettings);
        // The listener runs on both success and failure of the fetch. On failure the getters below
        // return the last activated values or the XML defaults, so startup never stalls here.
        // Binding the listener to this activity means it is dropped if the activity stops first;
        // onRestart then starts the chain again.
        mFirebaseRemoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(@NonNull Task<Boolean> task) {
                // Set before the rest of the chain runs, so a restart after this point does not
                // fetch again even while the downloads below are still in flight.
                isRemoteConfigDone = true;
                processRemoteConfigValues();
            }
        });
    }
    /**
     * Copies Remote Config values into the preferences file and starts the content downloads. Each
     * value is read by key; a key found neither in the fetched values nor in the defaults XML
     * gives the library's fallback: an empty string, 0 or false.
     */
    private void processRemoteConfigValues(){
        // Only queues the first download and returns, so the values below are read and saved
        // without waiting for the network; navigation happens only at the end of the download
        // chain.
        parseContentStart();
        // A string that falls back to empty is saved as an empty string, overwriting any value
        // stored by an earlier launch rather than keeping it.
        String banner = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_banner));
        // The long values read here are later narrowed with (int), which keeps the low 32 bits:
        // 4294967297 would be saved as 1, and 2147483648 as -2147483648.
        long topV3Days = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_top_v3_days));
        long rateAppStep = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_rate_app_step));
        boolean isRateAppShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_rate_app_show));
        long typeAds = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_type_ads));
        String bannerAds = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_ads_banner));
        long stepAds = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_step_ads));
        long simulatorVisitReviewDialog = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_simulator_visit_review_dialog));
        //Демо-счет
        String demoContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_demo_content));
        //Сигналы
        String signalContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_signal_content));
        //Дополнительная вкладка
        String addedTabContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_added_tab_content));
        //Симулятор
        String simulatorTabContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_simulator_tab_content));
        // Boolean flags missing from both the fetched values and the defaults are stored as false,
        // overwriting any true saved earlier.
        boolean isAddedTabShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_added_tab_show));
        boolean isRatingBrokerShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_rating_broker_menu_show));
        boolean isEconomicCalendarShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_economic_calendar_menu_show));
        boolean isPrivacyPolicyShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_privacy_policy_show));

        boolean isTabSimulatorBrokerEnabled = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_tab_simulator_broker_enabled));
        boolean isTabCryptoEnabled = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_tab_crypto_enabled));
        boolean isTabDemoEnabled = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_tab_demo_enabled));
        boolean isStartCryptoTradingEnabled = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_start_crypto_trading_enabled));

        boolean isSimulatorBannerShow = mFirebaseRemoteConfig.getBoolean(getString(R.string.pref_remote_config_is_simulator_banner_show));
        // The simulator banner text and its show flag are read and saved separately; the flag's
        // value does not decide whether the text is saved.
        String simulatorBanner = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_simulator_banner));


        //Экономический календарь
        String economicCalendarContent = mFirebaseRemoteConfig.getString(getString(R.string.pref_remote_config_economic_calendar_content));

        long simulatorAdsNumberClick = mFirebaseRemoteConfig.getLong(getString(R.string.pref_remote_config_simulator_ads_number_click));

        //Рейтинг брокеров
        String ratingBrokerContent1 = mFirebaseRemoteConfig.getString("rating_broker_content1");

        // This name, like rating_broker_content1 to 3 and the two button contents, is a string
        // literal rather than a resource, so it must match the config parameter name exactly, case
        // included.
        String webViewWeekendContent = mFirebaseRemoteConfig.getString("web_view_weekend_content");
        //Нижняя кнопка
        String bottomImageButtonContent = mFirebaseRemoteConfig.getString("bottom_image_button_content");
        String closeDealButtonContent = mFirebaseRemoteConfig.getString("close_deal_button_content");

        String ratingBrokerContent2 = mFirebaseRemoteConfig.getString("rating_broker_content2");
        String ratingBrokerContent3 = mFirebaseRemoteConfig.getString("rating_broker_content3");

        // All values go through one editor and one apply, so they become visible together in
        // memory and are written to disk in the background.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // Each (int) cast here narrows a long read above; see the note on topV3Days for how
        // out-of-range values wrap.
        editor.putInt(getString(R.string.pref_rate_app_step), (int)rateAppStep);
        editor.putInt(getString(R.string.pref_top_v3_days), (int)topV3Days);
        editor.putBoolean(getString(R.string.pref_is_rate_app_show), isRateAppShow);
        editor.putBoolean(getString(R.string.pref_is_rating_broker_show), isRatingBrokerShow);
        editor.putInt(getString(R.string.pref_type_ads), (int)typeAds);
        editor.putInt(getString(R.string.pref_count_step_ads), (int)stepAds);

        editor.putString(getString(R.string.pref_demo_content), demoContent);
        editor.putString(getString(R.string.pref_signal_content), signalContent);
        editor.putString(getString(R.string.pref_added_tab_content), addedTabContent);
        editor.putString(getString(R.string.pref_ads_banner), bannerAds);
        // Same narrowing as above; a config value of 0, or a missing key, is stored as 0.
        editor.putInt(getString(R.string.pref_simulator_ads_number_click), (int)simulatorAdsNumberClick);
        editor.putInt(getString(R.string.pref_simulator_visit_review_dialog), (int)simulatorVisitReviewDialog);
        editor.putBoolean(getString(R.string.pref_is_added_tab_show), isAddedTabShow);
        editor.putBoolean(getString(R.string.pref_is_simulator_banner_show), isSimulatorBannerShow);
        editor.putString(getString(R.string.pref_simulator_banner), simulatorBanner);
        editor.putString(getString(R.string.pref_simulator_tab_content), simulatorTabContent);
        editor.putString(getString(R.string.pref_rating_broker_content1), ratingBrokerContent1);
        editor.putString(getString(R.string.pref_rating_broker_content2), ratingBrokerContent2);
        editor.putString(getString(R.string.pref_rating_broker_content3), ratingBrokerContent3);
        editor.putBoolean(getString(R.string.pref_is_economic_calendar_show), isEconomicCalendarShow);
        editor.putBoolean(getString(R.string.pref_is_privacy_policy_show), isPrivacyPolicyShow);

        editor.putString(getString(R.string.pref_economic_calendar_content), economicCalendarContent);
        editor.putString(getString(R.string.pref_web_view_weekend_content), webViewWeekendContent);
        editor.putString(getString(R.string.pref_bottom_image_button_content), bottomImageButtonContent);
        editor.putString(getString(R.string.pref_close_deal_button_content), closeDealButtonContent);

        // The banner string read first is saved last; order inside one editor does not matter,
        // since apply commits every change at once.
        editor.putString(getString(R.string.pref_remote_config_banner_value), banner);

        editor.putBoolean(getString(R.string.pref_is_tab_simulator_broker_enabled), isTabSimulatorBrokerEnabled);
        editor.putBoolean(getString(R.string.pref_is_tab_crypto_enabled), isTabCryptoEnabled);
        editor.putBoolean(getString(R.string.pref_is_tab_demo_enabled), isTabDemoEnabled);
        editor.putBoolean(getString(R.string.pref_is_start_crypto_trading_enabled), isStartCryptoTradingEnabled);


        // apply returns without waiting for the disk write, and readers of the same preferences
        // file in this process see the new values immediately.
        editor.apply();
    }
    /**
     * Fetches a JSON reply whose country object holds an iso code and caches that code in
     * lowercase. The request skips Volley's cache and uses a 1500 ms timeout, 4 retries and
     * backoff multiplier 1, so each retry doubles the timeout: 1500, 3000, 6000, 12000 and 24000
     * ms, up to five tries and about 46.5 seconds in the worst case.
     */
    public void getCountry() {
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "http://api.sypexgeo.net/json/", new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                if (response != null) {
                    try {
                        JSONObject jObj = new JSONObject(response);
                        // getJSONObject and getString throw when country or iso is missing, and
                        // the catch then leaves any previously cached code untouched. A reply with
                        // country.iso set to RU stores ru.
                        JSONObject country = jObj.getJSONObject("country");
                        String countryCode = country.getString("iso").toLowerCase();

                        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        // Only the preference is written; mCountryCode keeps its old value until a
                        // later onCreate reads it back.
                        editor.putString(getString(R.string.pref_fb_user_country_code), countryCode).apply();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Only errors that carry a message are logged and reported to AppMetrica as
                // http_error tagged response_country. No retry happens beyond the policy, and the
                // launch chain does not depend on this request.
                if (error != null && error.getMessage() != null) {
                    Log.e("myLogs", "Login Error: " + error.getMessage());
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("url","response_country");
                    params.put("error_message", error.getMessage());
                    YandexMetrica.reportEvent("http_error", params);
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // The body is decoded as UTF-8 whatever the response headers say; Volley's default
                // StringRequest parsing uses the header charset and falls back to ISO-8859-1.
                // UTF-8 is a standard charset on every Java platform, so the catch only satisfies
                // the checked exception of the String constructor.
                try {
                    return Response.success(
                            new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                }catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Disabling request caching
        strReq.setShouldCache(false);

        // Request timeout setting
        strReq.setRetryPolicy(new DefaultRetryPolicy(1500, 4, 1f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_STRING_REQ);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here; the same value later names both content files and goes with the profile
        // report.
        mLanguageValue = LanguageUtil.getLanguage(this);

        //Выбор языка интерфейса
        Locale locale = new Locale(mLanguageValue);
        // The Locale is set as the default and on the resources before setContentView, so the
        // inflated layout and every later getString call in this class resolve strings for that
        // language.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getResources().updateConfiguration(config,
                getResources().getDisplayMetrics());

        setContentView(R.layout.activity_splash_screen);

        mAuth = FirebaseAuth.getInstance();
        // The listener only reads the current user's id and stores nothing, so sign-in state has
        // no effect on which screen opens next.
        mAuthListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(@NonNull FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    String userId = user.getUid();

                }
            }
        };
        Util.setAllowShowSimulatorTooltip(SplashScreen.this, false);

        // получение значения deviceID для AppMetrica
        YandexMetrica.requestAppMetricaDeviceID(new AppMetricaDeviceIDListener() {
            @Override
            public void onLoaded(@Nullable String deviceID) {
                // deviceID may be null; Editor.putString with a null value removes the key instead
                // of storing null. onError does nothing, so an id saved by an earlier launch stays
                // in place.
                SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putString(getString(R.string.pref_appmetrica_device_id), deviceID).apply();
            }
            @Override
            public void onError(@NonNull AppMetricaDeviceIDListener.Reason reason) {

            }
        });

        YandexMetrica.requestDeferredDeeplinkParameters(new DeferredDeeplinkParametersListener() {
            @Override
            public void onParametersLoaded(Map<String, String> parameters) {


                // Unknown keys are ignored and missing ones keep these defaults, so a map holding
                // only source=x stores x as the source, 0 for every id and false for the simulator
                // flag.
                try {
                    boolean simulatorLaunch = false;
                    String source = "";
                    String ad_campaign_id = "0";
                    String creative_id = "0";
                    String ts_id = "0";
                    String campaign_id = "0";
                    String offer_id = "0";
                    String landing_id = "0";
                    String click_id = "0";

                    // Keys are matched ignoring case. If the map holds two spellings of one key,
                    // the one iterated last wins, and that order depends on the map
                    // implementation.
                    for (String key : parameters.keySet()){
                        if (key.equalsIgnoreCase("simulator_launch")){
                            // parseBoolean gives true only for the text true in any case; yes, 1
                            // or a missing value all give false.
                            simulatorLaunch = Boolean.parseBoolean(parameters.get(key));
                        }
                        if (key.equalsIgnoreCase("source")){
                            source = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("ad_campaign_id")){
                            ad_campaign_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("creative_id")){
                            creative_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("ts_id")){
                            ts_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("campaign_id")){
                            campaign_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("offer_id")){
                            offer_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("landing_id")){
                            landing_id = parameters.get(key);
                        }
                        if (key.equalsIgnoreCase("click_id")){
                            click_id = parameters.get(key);
                        }
                    }

                    SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(getString(R.string.pref_params_source), source);
                    editor.putString(getString(R.string.pref_params_ad_campaign_id_str), ad_campaign_id);
                    editor.putString(getString(R.string.pref_params_creative_id_str), creative_id);
                    editor.putString(getString(R.string.pref_params_ts_id_str), ts_id);
                    editor.putString(getString(R.string.pref_params_campaign_id_str), campaign_id);
                    editor.putString(getString(R.string.pref_params_offer_id_str), offer_id);
                    editor.putString(getString(R.string.pref_params_landing_id_str), landing_id);
                    editor.putString(getString(R.string.pref_ext_click_id_str), click_id);
                    editor.putBoolean(getString(R.string.pref_deeplink_simulator_launch), simulatorLaunch);
                    editor.apply();
                    // Runs after apply, so the profile report can read the values just saved from
                    // the same preferences object.
                    ProfileUtil.reportUserProfile(SplashScreen.this, preferences, mLanguageValue);

                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(DeferredDeeplinkParametersListener.Error error, String referrer) {
            }
        });

        //Получение значения loader_type из сообщений push-уведомлений
        Intent intent = getIntent();
        // loader_type is read only when the extra is present; otherwise mLoaderType stays null and
        // goToNextScreen takes its link path.
        if (intent.hasExtra("loader_type")) {
            mLoaderType = intent.getStringExtra("loader_type");
        }


        String action = intent.getAction();
        Uri data = intent.getData();

        // Only the screen query parameter is used; values are compared ignoring case and unknown
        // values change nothing. Several screen parameters are read in order and can combine:
        // screen=simulator&screen=tab_crypto ends with launchSimulator true, sub-tab 0 and tab 3,
        // and the simulator opens with position 0.
        if (data != null) {
            try {
                // URLEncodedUtils reads the query part of the URI and decodes names and values as
                // UTF-8; a link without a query yields an empty list, leaving the defaults.
                List<NameValuePair> params = URLEncodedUtils.parse(new URI(data.toString()), "UTF-8");
                for (NameValuePair param : params) {
                    if (param.getName().equalsIgnoreCase("screen")) {
                        String screen = param.getValue();
                        if (screen.equalsIgnoreCase("tab_trading")){
                            positionTab = 1;
                        } else if (screen.equalsIgnoreCase("tab_demo")){
                            positionTab = 2;
                        } else if (screen.equalsIgnoreCase("tab_crypto")){
                            positionTab = 3;
                        } else if (screen.equalsIgnoreCase("simulator")){
                            launchSimulator = true;
                            positionSimulatorTab = 0;
                        } else if (screen.equalsIgnoreCase("simulator_tab_broker")){
                            launchSimulator = true;
                            positionSimulatorTab = 2;
                        }

                    }
                }
            } catch (URISyntaxException e) {
                // A link string that java.net.URI rejects is printed and ignored, keeping tab 1;
                // the intent data is still non-null, so goToNextScreen opens the tab screen.
                e.printStackTrace();
            }
        }
        //Используется для создания(если не создана) DB
        DBHelper myDbHelper = DBHelper.getInstance(this);
        myDbHelper.getWritableDatabase();
        // The same preferences file that every other write in this class uses.
        SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        // Util.setFirstLaunchOrNot stores true on the first launch and false on later ones, so the
        // flag stays set for TabsActivity's tutorial during the first session.
        Util.setFirstLaunchOrNot(SplashScreen.this);
        // The default true applies only when the key is absent. The read comes after
        // Util.setFirstLaunchOrNot, so it sees the value stored for this launch.
        isFirstLaunch = preferences.getBoolean(getString(R.string.pref_is_first_launch), true);
        Util.setCountVisits(SplashScreen.this);
        Util.setToZeroCountClicks(SplashScreen.this);
        Util.setAllowShowRateAppAtThisSession(SplashScreen.this, true);
        //Инициализация Firebase Analytics
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Must be read before launchPreparation at the end of onCreate, which queues getCountry
        // only while this value is empty.
        mCountryCode = preferences.getString(getString(R.string.pref_fb_user_country_code), "");

        Intent intentFromPushListenerService = getIntent();
        // Only a push extra with the exact value click, case included, marks the launch as
        // push-opened and reports push_open with category push to both Firebase and AppMetrica.
        if (intentFromPushListenerService.getExtras() != null) {
            if (getIntent().getExtras().containsKey("push")) {
                if (intentFromPushListenerService.getExtras().containsKey("push")) {
                    String pushType = intentFromPushListenerService.getStringExtra("push");
                    if (pushType.equals("click")) {
                        mPushClick = "yes_push";
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "push");
                        mFirebaseAnalytics.logEvent("push_open", bundle);
                        Map<String, Object> params = new HashMap<String, Object>();
                        params.put("category","push");
                        YandexMetrica.reportEvent("push_open", params);
                    }
                }
            }
        }

        // Views are looked up before launchPreparation, because that call changes the visibility
        // of linLoader and linNoInternet.
        linNoInternet = (LinearLayout)findViewById(R.id.linNoInternet);
        linLoader = (LinearLayout)findViewById(R.id.linLoader);
        btnRepeat = (Button)findViewById(R.id.btnRepeat);
        progressBar = (ProgressBar)findViewById(R.id.progressBar);
        PlayGifView gifLoader = findViewById(R.id.viewGif);
        gifLoader.setImageResource(R.drawable.loader1);
        // Starts the chain. It must come after the fields above, since the chain ends in
        // goToNextScreen, which reads the loader type, positions and first-launch flag.
        launchPreparation();

        // Shows the loader at once and starts the chain again after one second.
        // CountDownTimer(1000, 1000) runs for 1000 ms, its onTick does nothing, and onFinish calls
        // launchPreparation.
        btnRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linLoader.setVisibility(View.VISIBLE);
                linNoInternet.setVisibility(View.GONE);
                new CountDownTimer(1000, 1000) {
                    public void onTick(long millisUntilFinished) {

                    }

                    public void onFinish() {
                        launchPreparation();
                    }
                }.start();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each start adds the listener and the matching onStop removes it, so it is not left
        // registered while the screen is stopped.
        mAuth.addAuthStateListener(mAuthListener);

        // Anonymous sign-in runs only when no user is signed in. Its completion listener is bound
        // to this activity and is dropped if the activity stops first, though the sign-in itself
        // continues.
        if (mAuth.getCurrentUser() == null){
            if (mAuth != null) {
                mAuth.signInAnonymously()
                        .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                            @Override
                            public void onComplete(@NonNull Task<AuthResult> task) {
                                if (task.isSuccessful()) {
                                    FirebaseUser user = mAuth.getCurrentUser();
                                }
                            }
                        });
            }
        }

    }

    @Override
    public void onStop() {
        super.onStop();
        if (mAuthListener != null) {
            mAuth.removeAuthStateListener(mAuthListener);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Once the fetch has completed, a restart does nothing here even if the later downloads
        // are still running.
        if (!isRemoteConfigDone) {
            launchPreparation();
        }
    }

    /**
     * Downloads the start-content JSON for the current language and stores the body as one
     * unparsed string; a language value de requests new_content_start_de.json. Success or failure,
     * it then calls parseContentTranslate, so this download never blocks navigation. The retry
     * policy is 1500 ms, one retry and multiplier 0: two tries of 1500 ms each, about 3 seconds at
     * most.
     */
    public void parseContentStart(){
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://app-content.example/json/new_content_start_" + mLanguageValue + ".json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        // A null body saves nothing and keeps any start content stored by an
                        // earlier launch.
                        if (response != null) {
                            SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                            SharedPreferences.Editor editor = preferences.edit();
                            editor.putString(getString(R.string.pref_content_start), response).apply();
                        }
                        // Called outside the null check, so the chain continues even when nothing
                        // was saved.
                        parseContentTranslate();

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors with a message are logged and reported as http_error tagged
                // response_content_start; the strings download starts either way.
                if (error != null && error.getMessage() != null) {
                    Log.e("myLogs", "Login Error: " + error.getMessage());
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("url","response_content_start");
                    params.put("error_message", error.getMessage());
                    YandexMetrica.reportEvent("http_error", params);
                }
                parseContentTranslate();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Same fixed UTF-8 decoding as the country request, so non-Latin content keeps its
                // characters whatever charset the headers declare.
                try {
                    return Response.success(
                            new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                }catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Disabling request caching
        strReq.setShouldCache(false);

        // Request timeout setting
        strReq.setRetryPolicy(new DefaultRetryPolicy(1500, 1, 0f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_STRING_REQ);
    }
    /**
     * Downloads the localized strings for the current language, strings_values_de.json for a value
     * de, and copies each entry of its data object into the preferences file under a
     * resource-named key. Each of the four handled outcomes, success, a JSON error, a null body
     * and a network error, calls goToNextScreen once. The retry policy matches the country
     * request: up to five tries at 1500, 3000, 6000, 12000 and 24000 ms.
     */
    public void parseContentTranslate(){
        StringRequest strReq = new StringRequest(Request.Method.GET,
                "https://app-content.example/json/strings_values_" + mLanguageValue + ".json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {

                        if (response != null) {
                            SharedPreferences.Editor editor = null;
                            try {
                                JSONObject jData = null;
                                JSONObject jsonObject = new JSONObject(response);
                                // If the body is not JSON or lacks a data object, JSONException is
                                // thrown before the editor exists, so the catch saves nothing at
                                // all.
                                jData = jsonObject.getJSONObject("data");
                                SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
                                // getString throws on the first missing key, so only a prefix is
                                // saved: with simulator_fail missing, every entry up to
                                // simulator_success is saved by the catch, and the rest keep the
                                // values from an earlier launch, if any. A new string added in the
                                // middle makes every later entry depend on it.
                                editor = preferences.edit();
                                //Следующий урок
                                editor.putString(getString(R.string.pref_next_lesson), jData.getString("next_lesson"));
                                //Предыдущий урок
                                editor.putString(getString(R.string.pref_prev_lesson), jData.getString("prev_lesson"));
                                //Следующая статья
                                editor.putString(getString(R.string.pref_next_article), jData.getString("next_article"));
                                //Предыдущая статья
                                editor.putString(getString(R.string.pref_prev_article), jData.getString("prev_article"));
                                //Меню "Язык"
                                editor.putString(getString(R.string.pref_menu_language), jData.getString("menu_language"));
                                //Диалог "Изменение языка"
                                editor.putString(getString(R.string.pref_notification_language_title), jData.getString("notification_language_title"));
                                editor.putString(getString(R.string.pref_notification_language_summary), jData.getString("notification_language_summary"));
                                editor.putString(getString(R.string.pref_notification_language_dialog), jData.getString("notification_language_dialog"));
                                //Вкладка Практика
                                editor.putString(getString(R.string.pref_nav_practic), jData.getString("nav_practic"));
                                //Вкладка Обучение
                                editor.putString(getString(R.string.pref_nav_study), jData.getString("nav_study"));
                                //Вкладка Статьи
                                editor.putString(getString(R.string.pref_nav_articles), jData.getString("nav_articles"));
                                //Вкладка Сигналы
                                editor.putString(getString(R.string.pref_nav_signal), jData.getString("menu_item_signals"));
                                //Вкладка Симулятор
                                editor.putString(getString(R.string.pref_nav_simulator), jData.getString("simulator"));
                                //Рейтинг
                                editor.putString(getString(R.string.pref_nav_rating), jData.getString("nav_rating"));
                                //Настройки
                                editor.putString(getString(R.string.pref_nav_settings), jData.getString("nav_settings"));
                                //Карточка меню "Обучение"
                                editor.putString(getString(R.string.pref_menu_item_study), jData.getString("menu_item_study"));
                                editor.putString(getString(R.string.pref_menu_item_study_hint), jData.getString("menu_item_study_hint"));
                                //Карточка меню "Практика"
                                editor.putString(getString(R.string.pref_menu_item_practic), jData.getString("menu_item_practic"));
                                editor.putString(getString(R.string.pref_menu_item_practic_hint), jData.getString("menu_item_practic_hint"));
                                //Карточка меню "Статьи"
                                editor.putString(getString(R.string.pref_menu_item_articles_hint), jData.getString("menu_item_articles_hint"));
                                editor.putString(getString(R.string.pref_menu_item_articles), jData.getString("menu_item_articles"));

                                //Симулятор
                                //Сделка закрыта успешно
                                editor.putString(getString(R.string.pref_simulator_success), jData.getString("simulator_success"));
                                //Сделка закрыта без успеха
                                editor.putString(getString(R.string.pref_simulator_fail), jData.getString("simulator_fail"));
                                // Доход:
                                editor.putString(getString(R.string.pref_simulator_profit), jData.getString("simulator_profit"));
                                // Убыток:
                                editor.putString(getString(R.string.pref_simulator_loss), jData.getString("simulator_loss"));
                                //Симулятор(заголовок)
                                editor.putString(getString(R.string.pref_simulator), jData.getString("simulator"));
                                //Открыть ордер
                                editor.putString(getString(R.string.pref_simulator_open_order), jData.getString("simulator_open_order"));
                                // The JSON key and the preference key name match in this block, so
                                // a new simulator string needs both a resource key and the same
                                // name in the data object.
                                editor.putString(getString(R.string.pref_simulator_start_cost), jData.getString("simulator_start_cost"));
                                editor.putString(getString(R.string.pref_simulator_current_price), jData.getString("simulator_current_price"));
                                editor.putString(getString(R.string.pref_simulator_limit_profit), jData.getString("simulator_limit_profit"));
                                editor.putString(getString(R.string.pref_simulator_limit_loss), jData.getString("simulator_limit_loss"));
                                //Разместить новый ордер
                                editor.putString(getString(R.string.pref_simulator_place_new_order), jData.getString("simulator_place_new_order"));
                                editor.putString(getString(R.string.pref_simulator_try_your_skills), jData.getString("simulator_try_your_skills"));
                                editor.putString(getString(R.string.pref_simulator_open_demo), jData.getString("simulator_open_demo"));
                                editor.putString(getString(R.string.pref_simulator_limit_profit_and_loss), jData.getString("simulator_limit_profit_and_loss"));
                                editor.putString(getString(R.string.pref_simulator_profit_dollar), jData.getString("simulator_profit_dollar"));
                                editor.putString(getString(R.string.pref_simulator_loss_dollar), jData.getString("simulator_loss_dollar"));
                                editor.putString(getString(R.string.pref_simulator_close_price), jData.getString("simulator_close_price"));
                                //Разместить ордер
                                editor.putString(getString(R.string.pref_simulator_place_order), jData.getString("simulator_place_order"));
                                //Закрыть ордер
                                editor.putString(getString(R.string.pref_simulator_close_order), jData.getString("simulator_close_order"));
                                //Кол-во $ Quantity
                                editor.putString(getString(R.string.pref_simulator_quantity), jData.getString("simulator_quantity"));
                                //Кредитное плечо
                                editor.putString(getString(R.string.pref_simulator_leverage), jData.getString("simulator_leverage"));
                                //Открыть новый ордер
                                editor.putString(getString(R.string.pref_simulator_open_new_order), jData.getString("simulator_open_new_order"));
                                //SELL
                                editor.putString(getString(R.string.pref_simulator_open_down), jData.getString("simulator_open_down"));
                                //BUY
                                editor.putString(getString(R.string.pref_simulator_open_up), jData.getString("simulator_open_up"));
                                //Симулятор. Заголовок окна настройки
                                editor.putString(getString(R.string.pref_simulator_title), jData.getString("simulator_title"));
                                //Диалог "Оцените приложение"
                                editor.putString(getString(R.string.pref_rate_app_dialog_message), jData.getString("rate_app_dialog_message"));
                                editor.putString(getString(R.string.pref_rate_app_cancel), jData.getString("rate_app_cancel"));
                                editor.putString(getString(R.string.pref_rate_app_rate), jData.getString("rate_app_rate"));
                                //Диалог "Оцените приложение в Google Play"
                                editor.putString(getString(R.string.pref_rate_app_dialog_message_on_google_play), jData.getString("rate_app_dialog_message_on_google_play"));
                                editor.putString(getString(R.string.pref_rate_app_on_google_play), jData.getString("rate_app_on_google_play"));
                                //Подключиться
                                editor.putString(getString(R.string.pref_profile_connect_fb), jData.getString("profile_connect_fb"));
                                //Ты
                                editor.putString(getString(R.string.pref_profile_you), jData.getString("profile_you"));
                                //Капитал
                                editor.putString(getString(R.string.pref_profile_capital), jData.getString("profile_capital"));
                                //Деньги
                                editor.putString(getString(R.string.pref_profile_money), jData.getString("profile_money"));
                                //Прибыльные сделки:
                                editor.putString(getString(R.string.pref_profile_profit_deal), jData.getString("profile_profit_deal"));
                                //Всего сделок:
                                editor.putString(getString(R.string.pref_profile_all_deal), jData.getString("profile_all_deal"));
                                //СТАРТ
                                editor.putString(getString(R.string.pref_profile_start), jData.getString("profile_start"));
                                editor.putString(getString(R.string.pref_profile_top_date1), jData.getString("profile_top_date1"));
                                editor.putString(getString(R.string.pref_profile_top_date2), jData.getString("profile_top_date2"));
                                editor.putString(getString(R.string.pref_profile_top1), jData.getString("profile_top1"));
                                editor.putString(getString(R.string.pref_profile_top2), jData.getString("profile_top2"));
                                //Профиль
                                editor.putString(getString(R.string.pref_profile), jData.getString("profile"));
                                //Время сделки, мин
                                editor.putString(getString(R.string.pref_time_deal_m), jData.getString("time_deal_m"));
                                //Cумма инвест. $, s.n.  for small devices
                                editor.putString(getString(R.string.pref_simulator_invest), jData.getString("simulator_invest"));
                                //Время ,мин, s.n.  for small devices
                                editor.putString(getString(R.string.pref_simulator_time), jData.getString("simulator_time"));
                                // Повышение
                                editor.putString(getString(R.string.pref_simulator_up), jData.getString("simulator_up"));
                                // Понижение
                                editor.putString(getString(R.string.pref_simulator_down), jData.getString("simulator_down"));
                                //от 1000 $
                                editor.putString(getString(R.string.pref_simulator_hint_summa1), jData.getString("simulator_hint_summa1"));
                                //до 500 000$
                                editor.putString(getString(R.string.pref_simulator_hint_summa2), jData.getString("simulator_hint_summa2"));
                                //Дополнительная вкладка
                                editor.putString(getString(R.string.pref_added_tab), jData.getString("nav_added_tab"));
                                // Saved from the simulator_edit key, which is separate from
                                // simulator_open_deal_edit saved further down.
                                editor.putString(getString(R.string.pref_simulator_edit), jData.getString("simulator_edit"));
                                //Чем ниже комиссия, тем выгоднее
                                editor.putString(getString(R.string.pref_simulator_commission_broker_rate), jData.getString("simulator_commission_broker_rate"));
                                editor.putString(getString(R.string.pref_simulator_commission_broker), jData.getString("simulator_commission_broker"));
                                //СОХРАНИТЬ
                                editor.putString(getString(R.string.pref_simulator_save), jData.getString("simulator_save"));

                                editor.putString(getString(R.string.pref_leverage_no), jData.getString("leverage_no"));
                                editor.putString(getString(R.string.pref_simulator_bottom_market), jData.getString("simulator_bottom_market"));
                                editor.putString(getString(R.string.pref_simulator_bottom_deal), jData.getString("simulator_bottom_deal"));
                                editor.putString(getString(R.string.pref_simulator_bottom_broker), jData.getString("simulator_bottom_broker"));
                                editor.putString(getString(R.string.pref_simulator_bottom_purse), jData.getString("simulator_bottom_purse"));
                                editor.putString(getString(R.string.pref_simulator_bottom_top_traders), jData.getString("simulator_bottom_top_traders"));
                                //ОПЕРАЦИИ
                                editor.putString(getString(R.string.pref_simulator_operations), jData.getString("simulator_operations"));
                                //Подсказки Симулятора
                                editor.putString(getString(R.string.pref_simulator_tooltip1), jData.getString("simulator_tooltip1"));
                                // Tooltip strings are numbered 1 to 8 and saved one for one;
                                // another tooltip would need its own resource key and line.
                                editor.putString(getString(R.string.pref_simulator_tooltip2), jData.getString("simulator_tooltip2"));
                                editor.putString(getString(R.string.pref_simulator_tooltip3), jData.getString("simulator_tooltip3"));
                                editor.putString(getString(R.string.pref_simulator_tooltip4), jData.getString("simulator_tooltip4"));
                                editor.putString(getString(R.string.pref_simulator_tooltip5), jData.getString("simulator_tooltip5"));
                                editor.putString(getString(R.string.pref_simulator_tooltip6), jData.getString("simulator_tooltip6"));
                                editor.putString(getString(R.string.pref_simulator_tooltip7), jData.getString("simulator_tooltip7"));
                                editor.putString(getString(R.string.pref_simulator_tooltip8), jData.getString("simulator_tooltip8"));

                                // Tab tooltip titles and descriptions are numbered 1 to 3 and
                                // saved as separate entries.
                                editor.putString(getString(R.string.pref_tab_tooltip_title1), jData.getString("tab_tooltip_title1"));
                                editor.putString(getString(R.string.pref_tab_tooltip_title2), jData.getString("tab_tooltip_title2"));
                                editor.putString(getString(R.string.pref_tab_tooltip_title3), jData.getString("tab_tooltip_title3"));
                                editor.putString(getString(R.string.pref_tab_tooltip_description1), jData.getString("tab_tooltip_description1"));
                                editor.putString(getString(R.string.pref_tab_tooltip_description2), jData.getString("tab_tooltip_description2"));
                                editor.putString(getString(R.string.pref_tab_tooltip_description3), jData.getString("tab_tooltip_description3"));
                                editor.putString(getString(R.string.pref_simulator_difference_by_day), jData.getString("simulator_difference_by_day"));
                                editor.putString(getString(R.string.pref_simulator_market_weekend), jData.getString("simulator_market_weekend"));
                                editor.putString(getString(R.string.pref_simulator_no_data), jData.getString("simulator_no_data"));
                                editor.putString(getString(R.string.pref_simulator_date_and_time), jData.getString("simulator_date_and_time"));
                                editor.putString(getString(R.string.pref_simulator_summa), jData.getString("simulator_summa"));
                                editor.putString(getString(R.string.pref_simulator_total_balance), jData.getString("simulator_total_balance"));
                                editor.putString(getString(R.string.pref_simulator_tool), jData.getString("simulator_tool"));
                                editor.putString(getString(R.string.pref_simulator_profit_and_info_about_deal), jData.getString("simulator_profit_and_info_about_deal"));
                                editor.putString(getString(R.string.pref_simulator_not_open_deal), jData.getString("simulator_not_open_deal"));
                                editor.putString(getString(R.string.pref_simulator_active_deals), jData.getString("simulator_active_deals"));
                                editor.putString(getString(R.string.pref_simulator_inactive_deals), jData.getString("simulator_inactive_deals"));
                                editor.putString(getString(R.string.pref_simulator_info_about_deal), jData.getString("simulator_info_about_deal"));
                                editor.putString(getString(R.string.pref_simulator_not_close_deal), jData.getString("simulator_not_close_deal"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info), jData.getString("simulator_closed_deal_info"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_chart), jData.getString("simulator_closed_deal_chart"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_open_price), jData.getString("simulator_closed_deal_open_price"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_number), jData.getString("simulator_closed_deal_info_number"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_volume), jData.getString("simulator_closed_deal_info_volume"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_direction), jData.getString("simulator_closed_deal_info_direction"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_date_opened), jData.getString("simulator_closed_deal_info_date_opened"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_date_closed), jData.getString("simulator_closed_deal_info_date_closed"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_price_opened), jData.getString("simulator_closed_deal_info_price_opened"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_price_closed), jData.getString("simulator_closed_deal_info_price_closed"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_getting_profit), jData.getString("simulator_closed_deal_info_getting_profit"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_commission), jData.getString("simulator_closed_deal_info_commission"));
                                editor.putString(getString(R.string.pref_simulator_closed_deal_info_commission_for_perform_deal), jData.getString("simulator_closed_deal_info_commission_for_perform_deal"));
                                editor.putString(getString(R.string.pref_simulator_take_profit_and_stop_loss), jData.getString("simulator_take_profit_and_stop_loss"));
                                editor.putString(getString(R.string.pref_simulator_close_deal), jData.getString("simulator_close_deal"));
                                editor.putString(getString(R.string.pref_simulator_deal_has_closed_with_result), jData.getString("simulator_deal_has_closed_with_result"));
                                editor.putString(getString(R.string.pref_simulator_dialog_close_deal_cancel), jData.getString("simulator_dialog_close_deal_cancel"));
                                editor.putString(getString(R.string.pref_simulator_dialog_close_deal_done), jData.getString("simulator_dialog_close_deal_done"));
                                editor.putString(getString(R.string.pref_simulator_dialog_success_deal_title), jData.getString("simulator_dialog_success_deal_title"));
                                editor.putString(getString(R.string.pref_simulator_dialog_success_deal_profit), jData.getString("simulator_dialog_success_deal_profit"));
                                editor.putString(getString(R.string.pref_simulator_dialog_success_deal_description), jData.getString("simulator_dialog_success_deal_description"));
                                editor.putString(getString(R.string.pref_simulator_dialog_success_deal_button_open_demo), jData.getString("simulator_dialog_success_deal_button_open_demo"));
                                editor.putString(getString(R.string.pref_simulator_dialog_success_deal_button_close), jData.getString("simulator_dialog_success_deal_button_close"));
                                editor.putString(getString(R.string.pref_simulator_dialog_close_deal_confirmation), jData.getString("simulator_dialog_close_deal_confirmation"));
                                editor.putString(getString(R.string.pref_simulator_dialog_close_deal_hint), jData.getString("simulator_dialog_close_deal_hint"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_direction), jData.getString("simulator_open_deal_direction"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_summa), jData.getString("simulator_open_deal_summa"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_multiplier), jData.getString("simulator_open_deal_multiplier"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_commission), jData.getString("simulator_open_deal_commission"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_wrong_open_price), jData.getString("simulator_open_deal_wrong_open_price"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_enter_sum), jData.getString("simulator_open_deal_enter_sum"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_enter_multiplier), jData.getString("simulator_open_deal_enter_multiplier"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_sum_higher_than_balance), jData.getString("simulator_open_deal_sum_higher_than_balance"));
                                editor.putString(getString(R.string.pref_simulator_open_deal_hint), jData.getString("simulator_open_deal_hint"));

                                editor.putString(getString(R.string.pref_simulator_wallet_balance), jData.getString("simulator_wallet_balance"));
                                editor.putString(getString(R.string.pref_simulator_wallet_score), jData.getString("simulator_wallet_score"));
                                editor.putString(getString(R.string.pref_simulator_wallet_profit), jData.getString("simulator_wallet_profit"));
                                editor.putString(getString(R.string.pref_simulator_wallet_invested), jData.getString("simulator_wallet_invested"));
                                editor.putString(getString(R.string.pref_simulator_wallet_free), jData.getString("simulator_wallet_free"));
                                editor.putString(getString(R.string.pref_simulator_wallet_total), jData.getString("simulator_wallet_total"));
                                editor.putString(getString(R.string.pref_simulator_wallet_operations), jData.getString("simulator_wallet_operations"));
                                editor.putString(getString(R.string.pref_simulator_wallet_button), jData.getString("simulator_wallet_button"));
                                editor.putString(getString(R.string.pref_simulator_wallet_bonus_hint1), jData.getString("simulator_wallet_bonus_hint1"));
                                editor.putString(getString(R.string.pref_simulator_wallet_bonus_hint2), jData.getString("simulator_wallet_bonus_hint2"));
                                editor.putString(getString(R.string.pref_simulator_wallet_bonus_action), jData.getString("simulator_wallet_bonus_action"));
                                //Редактировать
                                editor.putString(getString(R.string.pref_simulator_open_deal_edit), jData.getString("simulator_open_deal_edit"));
                                //Закрыть
                                editor.putString(getString(R.string.pref_simulator_open_deal_close), jData.getString("simulator_open_deal_close"));
                                editor.putString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_title), jData.getString("simulator_dialog_take_profit_stop_loss_title"));
                                editor.putString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_cancel), jData.getString("simulator_dialog_take_profit_stop_loss_cancel"));
                                editor.putString(getString(R.string.pref_simulator_dialog_take_profit_stop_loss_set), jData.getString("simulator_dialog_take_profit_stop_loss_set"));
                                //Стоимость, $
                                editor.putString(getString(R.string.pref_simulator_closed_deal_close_price), jData.getString("simulator_closed_deal_close_price"));
                                editor.putString(getString(R.string.pref_notification_category), jData.getString("notification_category"));
                                //Бонус!
                                editor.putString(getString(R.string.pref_notification_bonus_title), jData.getString("notification_bonus_title"));
                                editor.putString(getString(R.string.pref_notification_bonus_summary), jData.getString("notification_bonus_summary"));
                                //Сделка
                                editor.putString(getString(R.string.pref_notification_deal_title), jData.getString("notification_deal_title"));
                                editor.putString(getString(R.string.pref_notification_deal_summary), jData.getString("notification_deal_summary"));
                                //Стоимость
                                editor.putString(getString(R.string.pref_simulator_current_price_new), jData.getString("simulator_current_price_new"));
                                // The _new variants are saved beside the simulator_open_down and
                                // simulator_open_up entries written earlier, not in place of them.
                                editor.putString(getString(R.string.pref_simulator_open_down_new), jData.getString("simulator_open_down_new"));
                                editor.putString(getString(R.string.pref_simulator_open_up_new), jData.getString("simulator_open_up_new"));

                                editor.putString(getString(R.string.pref_notification_bonus_text), jData.getString("notification_bonus_text"));

                                editor.putString(getString(R.string.pref_notification_bonus_close_deal_text_start), jData.getString("notification_bonus_close_deal_text_start"));
                                editor.putString(getString(R.string.pref_notification_bonus_close_deal_success), jData.getString("notification_bonus_close_deal_success"));
                                editor.putString(getString(R.string.pref_notification_bonus_close_deal_fail), jData.getString("notification_bonus_close_deal_fail"));
                                //Невозможно установить стоп-лосс при открытии сделки
                                editor.putString(getString(R.string.pref_unable_to_set_stop_loss_when_open_deal), jData.getString("unable_to_set_stop_loss_when_open_deal"));

                                editor.putString(getString(R.string.pref_unable_to_set_stop_loss_when_edit_deal), jData.getString("unable_to_set_stop_loss_when_edit_deal"));
                                editor.putString(getString(R.string.pref_unable_to_set_take_profit_when_edit_deal), jData.getString("unable_to_set_take_profit_when_edit_deal"));


                                editor.putString(getString(R.string.pref_chart_type_candlestick), jData.getString("chart_type_candlestick"));
                                editor.putString(getString(R.string.pref_chart_type_line), jData.getString("chart_type_line"));


                                editor.putString(getString(R.string.pref_notification_bonus_get_success), jData.getString("notification_bonus_get_success"));
                                editor.putString(getString(R.string.pref_notification_bonus_get_extra_bonus), jData.getString("notification_bonus_get_extra_bonus"));
                                //Условия бонусного предложения
                                editor.putString(getString(R.string.pref_notification_bonus_get_extra_bonus_conditions), jData.getString("notification_bonus_get_extra_bonus_conditions"));
                                //Нет
                                editor.putString(getString(R.string.pref_notification_bonus_dialog_no), jData.getString("notification_bonus_dialog_no"));
                                //Получить еще бонус
                                editor.putString(getString(R.string.pref_notification_bonus_dialog_button_more_bonus), jData.getString("notification_bonus_dialog_button_more_bonus"));

                                //Вкладка Рейтинг Брокеров
                                editor.putString(getString(R.string.pref_nav_broker_rating), jData.getString("nav_broker_rating"));
                                //Вкладка Экономический календарь
                                editor.putString(getString(R.string.pref_nav_economic_calendar), jData.getString("nav_economic_calendar"));

                                editor.putString(getString(R.string.pref_rating_broker_title1), jData.getString("rating_broker_title1"));
                                editor.putString(getString(R.string.pref_rating_broker_title2), jData.getString("rating_broker_title2"));
                                editor.putString(getString(R.string.pref_rating_broker_title3), jData.getString("rating_broker_title3"));
                                //Политика конфиденциальности
                                editor.putString(getString(R.string.pref_nav_privacy_policy), jData.getString("nav_privacy_policy"));
                                //Соглашение с политикой конфиденциальности
                                editor.putString(getString(R.string.pref_privacy_policy_title1), jData.getString("privacy_policy_title1"));
                                //Пожалуйста, ознакомьтесь с нашими
                                editor.putString(getString(R.string.pref_privacy_policy_description1_1), jData.getString("privacy_policy_description1_1"));
                                //политикой конфиденциальности
                                editor.putString(getString(R.string.pref_privacy_policy_description1_2), jData.getString("privacy_policy_description1_2"));
                                //Нажимая «ДА», Вы подтверждаете, что ознакомились с
                                editor.putString(getString(R.string.pref_privacy_policy_description2), jData.getString("privacy_policy_description2"));
                                //и согласны соблюдать его.
                                editor.putString(getString(R.string.pref_privacy_policy_description3), jData.getString("privacy_policy_description3"));
                                //Я ОЗНАКОМЛЕН
                                editor.putString(getString(R.string.pref_privacy_policy_button_yes), jData.getString("privacy_policy_button_yes"));
                                //НЕТ
                                editor.putString(getString(R.string.pref_privacy_policy_button_no), jData.getString("privacy_policy_button_no"));
                                //Разрешение на использование Google AdMob
                                editor.putString(getString(R.string.pref_privacy_policy2_title), jData.getString("privacy_policy2_title"));
                                // Приложение использует Google AdMob
                                editor.putString(getString(R.string.pref_privacy_policy2_description1), jData.getString("privacy_policy2_description1"));
                                //Мы стремимся улучшить приложение для вас.
                                editor.putString(getString(R.string.pref_privacy_policy2_description2), jData.getString("privacy_policy2_description2"));
                                //ХОРОШО
                                editor.putString(getString(R.string.pref_privacy_policy2_button_ok), jData.getString("privacy_policy2_button_ok"));
                                //Диалог "Оцените приложение"
                                editor.putString(getString(R.string.pref_rate_app_new_title), jData.getString("rate_app_new_title"));
                                editor.putString(getString(R.string.pref_rate_app_new_description), jData.getString("rate_app_new_description"));
                                editor.putString(getString(R.string.pref_rate_app_new_ok), jData.getString("rate_app_new_ok"));
                                editor.putString(getString(R.string.pref_rate_app_new_cancel), jData.getString("rate_app_new_cancel"));
                                //Обучение к Симулятору
                                editor.putString(getString(R.string.pref_simulator_tutorial_first_open_title), jData.getString("simulator_tutorial_first_open_title"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_first_open_description), jData.getString("simulator_tutorial_first_open_description"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_first_open_close), jData.getString("simulator_tutorial_first_open_close"));
                                //Открытие сделки BUY / SELL.
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal1_title), jData.getString("simulator_tutorial_open_deal1_title"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal1_description), jData.getString("simulator_tutorial_open_deal1_description"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal1_close), jData.getString("simulator_tutorial_open_deal1_close"));
                                //Установка стоимости сделки.
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal2_title), jData.getString("simulator_tutorial_open_deal2_title"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal2_description), jData.getString("simulator_tutorial_open_deal2_description"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal2_close), jData.getString("simulator_tutorial_open_deal2_close"));
                                //Открытие сделки
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal3_title), jData.getString("simulator_tutorial_open_deal3_title"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal3_description), jData.getString("simulator_tutorial_open_deal3_description"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_open_deal3_close), jData.getString("simulator_tutorial_open_deal3_close"));
                                //Поздравляем
                                editor.putString(getString(R.string.pref_simulator_tutorial_congratulations_title), jData.getString("simulator_tutorial_congratulations_title"));
                                editor.putString(getString(R.string.pref_simulator_tutorial_congratulations_description), jData.getString("simulator_tutorial_congratulations_description"));
                                //Готово
                                editor.putString(getString(R.string.pref_simulator_tutorial_congratulations_close), jData.getString("simulator_tutorial_congratulations_close"));

                                // The JSON key and the preference key differ here:
                                // notification_bonus_get_extra_bonus_conditions2 fills the _v2
                                // description preference.
                                editor.putString(getString(R.string.pref_extra_bonus_description_v2), jData.getString("notification_bonus_get_extra_bonus_conditions2"));
                                //Бонус возможен только через иконку на графике.
                                editor.putString(getString(R.string.pref_notification_bonus_get_extra_bonus_on_chart), jData.getString("notification_bonus_get_extra_bonus_on_chart"));
                                editor.putString(getString(R.string.pref_nav_top_title), jData.getString("nav_top_title"));
                                //Вкладка "Лидеры торгов"
                                editor.putString(getString(R.string.pref_nav_top_traders), jData.getString("nav_top_traders"));
                                editor.putString(getString(R.string.pref_nav_top_profile), jData.getString("nav_top_profile"));
                                //Станьте лидером и получите
                                editor.putString(getString(R.string.pref_top_get_first_place), jData.getString("top_get_first_place"));
                                //мест свободно
                                editor.putString(getString(R.string.pref_top_free_places), jData.getString("top_free_places"));
                                //Ваша прибыль сегодня:
                                editor.putString(getString(R.string.pref_top_today_profit), jData.getString("top_today_profit"));
                                //Удаление сделки
                                editor.putString(getString(R.string.pref_dialog_remove_deal_title), jData.getString("dialog_remove_deal_title"));
                                //Выбранная сделка будет удалена окончательно.
                                editor.putString(getString(R.string.pref_dialog_remove_deal_description), jData.getString("dialog_remove_deal_description"));
                                //ОК
                                editor.putString(getString(R.string.pref_dialog_remove_deal_ok), jData.getString("dialog_remove_deal_ok"));
                                //Отмена
                                editor.putString(getString(R.string.pref_dialog_remove_deal_cancel), jData.getString("dialog_remove_deal_cancel"));
                                //Готово
                                editor.putString(getString(R.string.pref_dialog_remove_deal_done_title), jData.getString("dialog_remove_deal_done_title"));
                                //Выбранная сделка была удалена.
                                editor.putString(getString(R.string.pref_dialog_remove_deal_done_description), jData.getString("dialog_remove_deal_done_description"));
                                //Понятно
                                editor.putString(getString(R.string.pref_dialog_remove_deal_done_ok), jData.getString("dialog_remove_deal_done_ok"));



                                // Reached only when every key above was present; the first missing
                                // one jumps to the catch instead.
                                editor.apply();
                                // Navigation comes after apply, so the next screen reads these
                                // strings from memory without waiting for the disk write.
                                goToNextScreen();

                            } catch (JSONException e) {
                                // Saves whatever was put before the failing key; editor is null
                                // only when the failure came before the data object was found.
                                if (editor != null) {
                                    editor.apply();
                                }
                                e.printStackTrace();
                                goToNextScreen();
                            }


                        } else {
                            // A null body skips saving and still navigates, leaving the strings
                            // from an earlier launch in place.
                            goToNextScreen();
                        }

                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors with a message are reported as http_error tagged
                // response_string_values. Navigation still follows, so an offline start moves on
                // with whatever the preferences already hold.
                if (error != null && error.getMessage() != null) {
                    Log.e("myLogs", "Login Error: " + error.getMessage());
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("url","response_string_values");
                    params.put("error_message", error.getMessage());
                    YandexMetrica.reportEvent("http_error", params);
                }
                goToNextScreen();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<String, String>();
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Same fixed UTF-8 decoding as the other two requests; a failure here would reach
                // the error listener as a ParseError and still lead to goToNextScreen.
                try {
                    return Response.success(
                            new String(response.data, "UTF-8"),
                            HttpHeaderParser.parseCacheHeaders(response));
                }catch (UnsupportedEncodingException e) {
                    return Response.error(new ParseError(e));
                }
            }
        };
        // Disabling request caching
        strReq.setShouldCache(false);

        // Request timeout setting
        strReq.setRetryPolicy(new DefaultRetryPolicy(1500, 4, 1f));

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq, TAG_STRING_REQ);
    }


}

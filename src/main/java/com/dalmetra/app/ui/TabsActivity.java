/*
 * Builds the app's main tabbed screen. A ViewPager holds up to four fragments, and which ones
 * appear and what they are titled comes from SharedPreferences flags and strings. A navigation
 * drawer either jumps to those pages or opens other activities. Tab selections send analytics
 * events, and many of them are held until an interstitial ad callback fires. onCreate must read
 * the preference flags before it builds the drawer titles, the pager and the tab listener, because
 * all three branch on them; it then runs the first-launch tooltips and the consent flow
 * (loadConsent, then loadForm). SimulatorRealTimeDataService runs only between onResume and
 * onPause.
 */
package com.dalmetra.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.dalmetra.app.R;
import com.dalmetra.app.SimulatorRealTimeDataService;
import com.dalmetra.app.Util;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.dalmetra.app.ui.simulatorv2.SimulatorGraphicFragment;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.LinkFormatterReplaceUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.dalmetra.app.util.ads.interstitial.InterstitialAdLoader;
import com.dalmetra.app.util.ads.interstitial.InterstitialAnalyticsListenerImpl;
import com.yandex.metrica.YandexMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own drawer listener and is registered in onCreate, so drawer taps and the
 * programmatic calls from onCreate and selectedMenuItem all go through onNavigationItemSelected.
 */
public class TabsActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private InfoFormacionFragment formacionFragment;
    private PracticFragment practicFragment;
    private SignalFragment signalFragment;
    private AddedFragment addedFragment;
    /**
     * The page at a given index depends on which optional tabs are enabled, so index-based code
     * here must stay in step with setupViewPager's order.
     */
    ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * Read from preferences in onCreate. When true, the added fragment is appended as the last
     * page and nav_articles jumps to index 4 instead of 3.
     */
    boolean isAddedTabShow;
    /**
     * Starts true and is cleared the first time position 0 is selected. That first switch skips
     * both the interstitial and the click event; every later selection of position 0 goes through
     * showInterstitial.
     */
    boolean isTabsActivityLaunchAtStart = true;
    FirebaseAnalytics mFirebaseAnalytics;
    private CallbackManager callbackManager;
    private ImageView imageSimulator;
    /**
     * Decides whether showSimulatorStartTradingButton shows or hides linAds.
     */
    private boolean isStartCryptoTradingEnabled;
    /**
     * Both values come from intent extras in onCreate, so the initial 1 is only the fallback when
     * the extra is absent. positionSimulator is forwarded to SimulatorActivity as the "position"
     * extra.
     */
    private boolean isLaunchSimulator = false;
    private int positionSimulator = 1;
    /**
     * Assigned in setNavigationViewItemTitles, so it is null until that method has run.
     */
    private MenuItem m_nav_privacy_policy = null;

    /**
     * Both flags are read in onCreate before setNavigationViewItemTitles applies them to the
     * drawer items' visibility.
     */
    private boolean isRatingBrokerMenuShow;
    private boolean isEconomicCalendarShow;
    private String mLanguageValue;
    /**
     * onActivityResult forwards a result to InfoFormacionFragment only for this code. These
     * constants are static but not final, so other code could reassign them.
     */
    public static int REQUEST_CODE_TEST = 101;
    public static int REQUEST_CODE_RUN_TEST = 102;
    private String mTooltipDescription1, mTooltipDescription2, mTooltipDescription3;
    private String mTooltipTitle1, mTooltipTitle2, mTooltipTitle3;
    //my ads
    private ImageView imageViewAds;
    /**
     * Together with isTabDemoEnabled, this decides which pages setupViewPager adds and which
     * branch the tab listener takes for positions 1 and 2.
     */
    boolean isTabCryptoEnabled;
    boolean isTabDemoEnabled;
    /**
     * Container around imageViewAds. Its visibility is toggled both by
     * showSimulatorStartTradingButton and directly inside the tab listener.
     */
    LinearLayout linAds;

    /**
     * Created and activated in onCreate and destroyed in onDestroy. showInterstitial registers and
     * removes listeners on it under one fixed key.
     */
    private InterstitialAdLoader interstitialAdLoader;

    /**
     * consentInformation is set in loadConsent and then read by loadForm, so loadForm depends on
     * loadConsent having run first. consentForm keeps the most recently loaded form.
     */
    private ConsentForm consentForm;
    private ConsentInformation consentInformation;

    /**
     * Requests a consent info update with the under-age tag set to false. On success it loads the
     * form only if one is available. The failure listener is empty, so a failed update leads to no
     * form and no further action.
     */
    private void loadConsent(boolean isCheck) {

        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .build();

        // Stored in the field because loadForm's success callback later checks its consent status.
        consentInformation = UserMessagingPlatform.getConsentInformation(this);
        consentInformation.requestConsentInfoUpdate(
                this,
                params,
                new ConsentInformation.OnConsentInfoUpdateSuccessListener() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        // A form is loaded only when one is available. Whether it is actually
                        // shown is decided later in loadForm by the REQUIRED status.
                        if (consentInformation.isConsentFormAvailable()) {
                            loadForm();
                        }
                    }
                },
                new ConsentInformation.OnConsentInfoUpdateFailureListener() {
                    @Override
                    public void onConsentInfoUpdateFailure(FormError formError) {
                    }
                });
    }

    /**
     * Used as the post-interstitial callback for positions 1 and 2 when their flags are off, and
     * for position 4. It logs the "tab_push_articles" screen event to both analytics services plus
     * a click event, then refreshes the start-trading button. It never changes the pager's page
     * itself.
     */
    final void setAddedTab() {
        Map<String, Object> myMap = new HashMap<>();
        myMap.put("tabs", "tab_push_articles");
        YandexMetrica.reportEvent("screen", myMap);
        Bundle bundle = new Bundle();
        bundle.putString("tabs", "tab_push_articles");
        mFirebaseAnalytics.logEvent("screen", bundle);
        Map<String, Object> params = new HashMap<>();
        params.put("tabs", "tab_push_articles");
        YandexMetrica.reportEvent("UI_clicks_main_screen", params);
        showSimulatorStartTradingButton();
    }

    /**
     * Each drawer title comes from a preference key and falls back to a string resource, so
     * server-pushed titles can override local ones. The page-jump items are then hidden, and the
     * broker-rating and calendar items follow their flags. Those flags must already be loaded,
     * which onCreate does before calling this.
     */
    private void setNavigationViewItemTitles() {
        Menu menu = navigationView.getMenu();
        MenuItem nav_study = menu.findItem(R.id.nav_study);
        MenuItem nav_practic = menu.findItem(R.id.nav_practic);
        MenuItem nav_signal = menu.findItem(R.id.nav_signal);
        MenuItem nav_added_tab = menu.findItem(R.id.nav_added_tab);
        MenuItem nav_articles = menu.findItem(R.id.nav_articles);
        MenuItem nav_broker_rating = menu.findItem(R.id.nav_broker_rating);
        MenuItem nav_simulator = menu.findItem(R.id.nav_simulator);
        MenuItem nav_rating = menu.findItem(R.id.nav_rating);
        MenuItem nav_settings = menu.findItem(R.id.nav_settings);
        MenuItem nav_economic_calendar = menu.findItem(R.id.nav_economic_calendar);
        // Kept in a field rather than a local, unlike the other items found here.
        m_nav_privacy_policy = menu.findItem(R.id.nav_privacy_policy);

        SharedPreferences sp = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        String nav_study_item_title = sp.getString(getString(R.string.pref_nav_study), getString(R.string.nav_study));
        String nav_practic_item_title = sp.getString(getString(R.string.pref_nav_practic), getString(R.string.nav_practic));
        String nav_signal_item_title = sp.getString(getString(R.string.pref_nav_signal), getString(R.string.nav_signal));
        String nav_added_tab_item_title = sp.getString(getString(R.string.pref_added_tab), getString(R.string.nav_added_tab));
        String nav_articles_item_title = sp.getString(getString(R.string.pref_nav_articles), getString(R.string.nav_articles));
        String nav_broker_rating_item_title = sp.getString(getString(R.string.pref_nav_broker_rating), getString(R.string.nav_broker_rating));
        String nav_simulator_item_title = sp.getString(getString(R.string.pref_nav_simulator), getString(R.string.simulator));
        String nav_rating_item_title = sp.getString(getString(R.string.pref_nav_rating), getString(R.string.nav_rating));
        String nav_settings_item_title = sp.getString(getString(R.string.pref_nav_settings), getString(R.string.nav_settings));
        String nav_economic_calendar_item_title = sp.getString(getString(R.string.pref_nav_economic_calendar), getString(R.string.nav_economic_calendar));
        String nav_privacy_policy_item_title = sp.getString(getString(R.string.pref_nav_privacy_policy), getString(R.string.nav_privacy_policy));
        nav_study.setTitle(nav_study_item_title);
        nav_practic.setTitle(nav_practic_item_title);
        nav_signal.setTitle(nav_signal_item_title);
        nav_added_tab.setTitle(nav_added_tab_item_title);
        nav_articles.setTitle(nav_articles_item_title);
        nav_broker_rating.setTitle(nav_broker_rating_item_title);
        nav_simulator.setTitle(nav_simulator_item_title);
        nav_rating.setTitle(nav_rating_item_title);
        nav_settings.setTitle(nav_settings_item_title);
        nav_economic_calendar.setTitle(nav_economic_calendar_item_title);
        m_nav_privacy_policy.setTitle(nav_privacy_policy_item_title);

        nav_study.setVisible(false);
        nav_practic.setVisible(false);
        nav_signal.setVisible(false);
        nav_added_tab.setVisible(false);
        nav_broker_rating.setVisible(false);
        nav_articles.setVisible(false);
        // This runs after the unconditional hide a few calls above, so the broker rating item's
        // final visibility is simply the flag.
        nav_broker_rating.setVisible(isRatingBrokerMenuShow);
        nav_economic_calendar.setVisible(isEconomicCalendarShow);
    }

    /**
     * Keeps fragments and titles in two parallel lists that are only grown together in
     * addFragment, so index i in both lists always describes the same page.
     */
    class ViewPagerAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }


        @Override
        public Fragment getItem(int position) {
            // Returns the prebuilt instance that was passed to addFragment rather than creating a
            // new fragment for each call.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Appending to both lists in one call keeps getPageTitle aligned with getItem. Adding to
         * only one list would mislabel every later tab.
         */
        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TabLayout.setupWithViewPager reads these titles to label its tabs.
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Pages are added in a fixed order: study always first, then practice if the demo flag is on,
     * signals if the crypto flag is on, and the added tab if shown, so there are at most four
     * pages (indices 0–3). Example: demo off, crypto on, added on gives study=0, signals=1,
     * added=2. Titles come from the same preference keys the drawer uses.
     */
    private ViewPagerAdapter setupViewPager(ViewPager viewPager) {
        SharedPreferences sp = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        String nav_study_item_title = sp.getString(getString(R.string.pref_nav_study), getString(R.string.nav_study));
        String nav_practic_item_title = sp.getString(getString(R.string.pref_nav_practic), getString(R.string.nav_practic));
        String nav_articles_item_title = sp.getString(getString(R.string.pref_nav_articles), getString(R.string.nav_articles));
        String nav_signal_item_title = sp.getString(getString(R.string.pref_nav_signal), getString(R.string.nav_signal));
        String nav_added_tab_item_title = sp.getString(getString(R.string.pref_added_tab), getString(R.string.nav_added_tab));

        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(formacionFragment, nav_study_item_title);
        if (isTabDemoEnabled) {
            adapter.addFragment(practicFragment, nav_practic_item_title);
        }
        if (isTabCryptoEnabled) {
            adapter.addFragment(signalFragment, nav_signal_item_title);

        }

        if (isAddedTabShow) {
            adapter.addFragment(addedFragment, nav_added_tab_item_title);

        }

        // The adapter is installed here and also returned, so onCreate can size the offscreen
        // limit from its page count.
        viewPager.setAdapter(adapter);
        return adapter;
    }

    /**
     * Registers a one-shot listener under the SimulatorGraphicFragment key and then asks the
     * loader to show. The runnable runs only when the loader invokes that listener, and the
     * listener removes itself right after, so every call registers afresh. Any page switch passed
     * in is therefore delayed until the loader fires.
     */
    final void showInterstitial(Runnable runnable) {
        interstitialAdLoader.addListener(SimulatorGraphicFragment.class.getSimpleName(), () -> {
            runnable.run();
            interstitialAdLoader.removeListener(SimulatorGraphicFragment.class.getSimpleName());
        });
        interstitialAdLoader.show(SimulatorGraphicFragment.class.getSimpleName());
    }

    /**
     * Shows or hides the button container purely from the preference flag read in onCreate, so it
     * must not be called before that flag and linAds are set.
     */
    final void showSimulatorStartTradingButton() {
        if (isStartCryptoTradingEnabled) {
            linAds.setVisibility(View.VISIBLE);
        } else {
            linAds.setVisibility(View.GONE);
        }
    }


    /**
     * Steps run in dependency order: load the language, build the ad loader and analytics, set up
     * views, read preference flags, build the drawer and pager, attach the tab listener, then
     * handle tooltips and the launch-specific consent and simulator logic.
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read first because both remote button images below build their URLs from this language
        // code.
        mLanguageValue = LanguageUtil.getLanguage(this);
        setContentView(R.layout.activity_tabs);

        // The loader is activated before any tab listener exists, so it is ready by the time
        // showInterstitial can be called.
        interstitialAdLoader = new InterstitialAdLoader(this);
        interstitialAdLoader.analyticsListener = new InterstitialAnalyticsListenerImpl(this);
        interstitialAdLoader.activate();

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        callbackManager = CallbackManager.Factory.create();

        // Set before any drawer selection can happen, so the first call from onCreate moves the
        // pager.
        isPerform = true;
        toolbar = (Toolbar) findViewById(R.id.mToolbar);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        imageSimulator = (ImageView) toolbar.findViewById(R.id.imageSimulator);
        // Loads the language-specific simulator button image with both network and memory caching
        // turned off, so each onCreate fetches it again.
        Picasso.get().load("https://assets.example/img2/ui/simulator-button-" + mLanguageValue + ".png").networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageSimulator);
        // Opens SimulatorActivity without the "position" extra, unlike the launches at the end of
        // onCreate.
        imageSimulator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Map<String, Object> myMap = new HashMap<>();
                myMap.put("Simulator_launch", "");
                YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                startActivity(new Intent(TabsActivity.this, SimulatorActivity.class));
            }
        });

        // Every flag defaults to false, so without stored preferences only the study page exists,
        // the optional drawer items are hidden and the start button is gone.
        SharedPreferences sp = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
        isAddedTabShow = sp.getBoolean(getString(R.string.pref_is_added_tab_show), false);
        isRatingBrokerMenuShow = sp.getBoolean(getString(R.string.pref_is_rating_broker_show), false);
        isEconomicCalendarShow = sp.getBoolean(getString(R.string.pref_is_economic_calendar_show), false);
        isStartCryptoTradingEnabled = sp.getBoolean(getString(R.string.pref_is_start_crypto_trading_enabled), false);
        isTabCryptoEnabled = sp.getBoolean(getString(R.string.pref_is_tab_crypto_enabled), false);
        isTabDemoEnabled = sp.getBoolean(getString(R.string.pref_is_tab_demo_enabled), false);
        // Tooltip texts use the same override-then-resource fallback as the drawer titles. Texts 1
        // and 3 are used in both tooltip sequences, text 2 only when the demo tab is on.
        mTooltipTitle1 = sp.getString(getString(R.string.pref_tab_tooltip_title1), getString(R.string.tab_tooltip_title1));
        mTooltipTitle2 = sp.getString(getString(R.string.pref_tab_tooltip_title2), getString(R.string.tab_tooltip_title2));
        mTooltipTitle3 = sp.getString(getString(R.string.pref_tab_tooltip_title3), getString(R.string.tab_tooltip_title3));
        mTooltipDescription1 = sp.getString(getString(R.string.pref_tab_tooltip_description1), getString(R.string.tab_tooltip_description1));
        mTooltipDescription2 = sp.getString(getString(R.string.pref_tab_tooltip_description2), getString(R.string.tab_tooltip_description2));
        mTooltipDescription3 = sp.getString(getString(R.string.pref_tab_tooltip_description3), getString(R.string.tab_tooltip_description3));

        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle only adds a Sidebar screen event when the drawer opens. Closing just defers
        // to the superclass.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                Map<String, Object> myMap = new HashMap<>();
                myMap.put("Sidebar", "");
                YandexMetrica.reportEvent("screen", myMap);
                Bundle bundle = new Bundle();
                bundle.putString("Sidebar", "");
                mFirebaseAnalytics.logEvent("screen", bundle);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        // Makes the toolbar's drawer icon match the drawer's current open or closed state after
        // the toggle is attached.
        drawerToggle.syncState();


        imageViewAds = (ImageView) findViewById(R.id.imageViewAds);

        linAds = (LinearLayout) findViewById(R.id.linAds);
        // Same cache-bypassing load as the simulator button, using a different language-specific
        // image.
        Picasso.get().load("https://assets.example/img2/ui/button-" + mLanguageValue + ".png").networkPolicy(NetworkPolicy.NO_CACHE).memoryPolicy(MemoryPolicy.NO_CACHE)
                .into(imageViewAds);
        // On click it logs several events, increments a persisted click counter, reports the user
        // profile, then opens the link stored in preferences after LinkFormatterReplaceUtil has
        // rewritten it.
        imageViewAds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                mFirebaseAnalytics.logEvent("broker_content_button", bundle);
                YandexMetrica.reportEvent("broker_content_button");

                Map<String, Object> myMap = new HashMap<>();
                myMap.put("Start_trading_button", "");
                YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                YandexMetrica.reportEvent("native_ad_click", new HashMap<>());
                String language = LanguageUtil.getLanguage(TabsActivity.this);

                SharedPreferences sp = TabsActivity.this.getSharedPreferences(TabsActivity.this.getString(R.string.pref_name), MODE_PRIVATE);
                int clickNum = sp.getInt(getString(R.string.pref_native_ad_click), 0);
                // The pre-increment stores the new value, so a stored 0 becomes 1 after the first
                // click. apply writes it asynchronously.
                sp.edit().putInt(getString(R.string.pref_native_ad_click), ++clickNum).apply();

                ProfileUtil.reportUserProfile(TabsActivity.this, sp, language);

                int linkCount = sp.getInt(getString(R.string.pref_ext_click_id), 0);

                String imageBottomButtonContent;
                // Only ActivityNotFoundException is caught, so when no app can handle the view
                // intent the click just prints the stack trace and the activity stays open.
                try {
                    imageBottomButtonContent = sp.getString(getString(R.string.pref_bottom_image_button_content), "");

                    imageBottomButtonContent = LinkFormatterReplaceUtil.replace(TabsActivity.this, imageBottomButtonContent);


                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(imageBottomButtonContent));
                    startActivity(i);

                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });


        // The listener is registered before the titles are set, and both happen before the
        // programmatic drawer selection further down.
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        setNavigationViewItemTitles();


        Intent intent = getIntent();
        // The same index is reused later as a drawer menu item index, not only as a pager
        // position.
        int currentTabLayoutIdIndex = intent.getIntExtra(getString(R.string.pref_tab_position), 0);   // для получения позиции текущей вкладки в tabLayout
        boolean isFirstLaunch = intent.getBooleanExtra("is_first_launch", false);
        isLaunchSimulator = intent.getBooleanExtra("is_launch_simulator", false);
        // Defaults to 1 when the launching intent carries no simulator tab position.
        positionSimulator = intent.getIntExtra("position_simulator_tab", 1);

        Bundle bundle = new Bundle();
        bundle.putString(getString(R.string.key_session_id), "test");
        // The fragments must exist before setupViewPager runs, because it adds them by field
        // reference.
        formacionFragment = new InfoFormacionFragment();
        practicFragment = new PracticFragment();
        signalFragment = new SignalFragment();
        addedFragment = new AddedFragment();

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter viewPagerAdapter = setupViewPager(viewPager);
        // Count minus one keeps every page alive once created. For example, 3 pages give a limit
        // of 2. With only the study page the value is 0, which ViewPager raises to its default of
        // 1.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getCount() - 1);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page, labelled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // This runs before the custom tab listener is added, so the initial page selection here
        // fires none of that listener's analytics or interstitials.
        viewPager.setCurrentItem(currentTabLayoutIdIndex);

        List<String> listTabLayoutTitle = new ArrayList<>();
        listTabLayoutTitle.add("\u041e\u0431\u0443\u0447\u0435\u043d\u0438\u0435");
        listTabLayoutTitle.add("\u041f\u0440\u0430\u043a\u0442\u0438\u043a\u0430");
        listTabLayoutTitle.add("\u0421\u0438\u0433\u043d\u0430\u043b\u044b");
        listTabLayoutTitle.add("\u0421\u0442\u0430\u0442\u044c\u0438");
        if (isAddedTabShow) {
            listTabLayoutTitle.add("\u041a\u0443\u0440\u0441\u044b");
        }

        // tabLayout/////////////////////////////////////////////////
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int selectedPosition = tab.getPosition();

                // The first-launch branch switches the page directly. Later selections switch only
                // after the interstitial callback.
                if (selectedPosition == 0) {
                    if (isTabsActivityLaunchAtStart) {
                        isTabsActivityLaunchAtStart = false;
                        TabsActivity.this.viewPager.setCurrentItem(selectedPosition);
                    } else {
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("tabs", "tab1");
                        YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                        showInterstitial(() -> TabsActivity.this.viewPager.setCurrentItem(selectedPosition));
                    }

                    // These screen events and the button refresh run at once, whichever branch was
                    // taken, without waiting for the interstitial.
                    Map<String, Object> myMap = new HashMap<>();
                    myMap.put("tabs", "tab1");
                    YandexMetrica.reportEvent("screen", myMap);
                    Bundle bundle = new Bundle();
                    bundle.putString("tabs", "tab1");
                    mFirebaseAnalytics.logEvent("screen", bundle);
                    showSimulatorStartTradingButton();
                } else if (selectedPosition == 1) {
                    // With both flags off there is no practice or signals page, so position 1
                    // falls to the else branch and runs setAddedTab after the interstitial.
                    if (isTabDemoEnabled || isTabCryptoEnabled) {
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("tabs", "tab2");
                        YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                        myMap = new HashMap<>();
                        myMap.put("tabs", "tab2");
                        YandexMetrica.reportEvent("screen", myMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("tabs", "tab2");
                        mFirebaseAnalytics.logEvent("screen", bundle);
                        YandexMetrica.reportEvent("native_ad_view", new HashMap<>());
                        // Hidden on this page, whereas positions 0 and 4 restore it from the flag
                        // via showSimulatorStartTradingButton.
                        linAds.setVisibility(View.GONE);
                        TabsActivity.this.viewPager.setCurrentItem(selectedPosition);
                    } else {
                        showInterstitial(() -> setAddedTab());
                    }
                } else if (selectedPosition == 2) {
                    // Both flags are needed for position 2 to be the signals page. Example: demo
                    // on, crypto off, added on gives study, practice, added, so position 2 takes
                    // the else branch.
                    if (isTabDemoEnabled && isTabCryptoEnabled) {
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("tabs", "tab3");
                        YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                        myMap = new HashMap<>();
                        myMap.put("tabs", "tab3");
                        YandexMetrica.reportEvent("screen", myMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("tabs", "tab3");
                        mFirebaseAnalytics.logEvent("screen", bundle);
                        YandexMetrica.reportEvent("native_ad_view", new HashMap<>());
                        linAds.setVisibility(View.GONE);
                        showInterstitial(() -> TabsActivity.this.viewPager.setCurrentItem(selectedPosition));
                    } else {
                        showInterstitial(() -> setAddedTab());
                    }
                } else if (selectedPosition == 3) {
                    // Hidden first and shown again only in the branch where the added-tab flag is
                    // false.
                    linAds.setVisibility(View.GONE);
                    if (!isAddedTabShow) {
                        linAds.setVisibility(View.VISIBLE);
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("tabs", "tab_push_articles");
                        YandexMetrica.reportEvent("screen", myMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("tabs", "tab_push_articles");
                        mFirebaseAnalytics.logEvent("screen", bundle);
                        myMap = new HashMap<>();
                        myMap.put("tabs", "tab_push_articles");
                        YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                        showInterstitial(() -> TabsActivity.this.viewPager.setCurrentItem(selectedPosition));
                    } else {
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("tabs", "tab_add");
                        YandexMetrica.reportEvent("screen", myMap);
                        myMap = new HashMap<>();
                        myMap.put("tabs", "tab_add");
                        YandexMetrica.reportEvent("UI_clicks_main_screen", myMap);
                        Bundle bundle = new Bundle();
                        bundle.putString("tabs", "tab_add");
                        mFirebaseAnalytics.logEvent("screen", bundle);
                        YandexMetrica.reportEvent("native_ad_view", new HashMap<>());
                        // In this branch the page switches immediately, with no interstitial.
                        TabsActivity.this.viewPager.setCurrentItem(selectedPosition);
                    }
                } else if (selectedPosition == 4) {
                    showInterstitial(() -> setAddedTab());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        }); //tabLayout/////////////////////////////////////////////////

        // When the extra is not 5, the drawer item at the same index is selected through
        // onNavigationItemSelected. That checks the item, may move the pager because isPerform is
        // true, and closes the drawer.
        if (currentTabLayoutIdIndex != 5) {
            onNavigationItemSelected(navigationView.getMenu().getItem(currentTabLayoutIdIndex));
        }

        //tooltips
        if (Util.isFirstLaunchOrNot(this)) {
            // The first-launch marker is set before the sequence starts, so the tooltips are
            // offered only on this launch even if the user leaves early.
            Util.setFirstLaunchOrNot(this);
            if (isTabDemoEnabled) {
                // The casts walk TabLayout's view tree: child 0 is taken as the tab strip, each of
                // its children as a tab view, and child 1 of a tab as its label TextView. A
                // different tab layout would throw ClassCastException here. The demo flag
                // guarantees a second tab exists to target.
                startTooltips1And2(
                        (TextView) ((LinearLayout) ((LinearLayout) this.tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1),
                        (TextView) ((LinearLayout) ((LinearLayout) this.tabLayout.getChildAt(0)).getChildAt(1)).getChildAt(1),
                        imageSimulator
                );
            } else {
                startTooltipsOnly1(
                        (TextView) ((LinearLayout) ((LinearLayout) this.tabLayout.getChildAt(0)).getChildAt(0)).getChildAt(1),
                        imageSimulator
                );
            }
        } //tooltips


        // On both paths consent is requested once; only the launch-simulator cases also start
        // SimulatorActivity. The first-launch path adds a preference check for a deep-link launch,
        // which opens the simulator without a position extra.
        if (isFirstLaunch) {
            SharedPreferences preferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            boolean isFromRealTime = preferences.getBoolean(getString(R.string.pref_deeplink_simulator_launch), false);
            if (isFromRealTime) {
                // requestConsentInfoUpdate is asynchronous, so SimulatorActivity starts without
                // waiting for any consent form.
                loadConsent(false);
                startActivity(new Intent(TabsActivity.this, SimulatorActivity.class));
            } else {
                if (isLaunchSimulator) {
                    loadConsent(false);
                    Intent intentSimulator = new Intent(TabsActivity.this, SimulatorActivity.class);
                    intentSimulator.putExtra("position", positionSimulator);
                    startActivity(intentSimulator);
                } else {
                    loadConsent(true);
                }
            }

        } else {
            if (isLaunchSimulator) {
                loadConsent(false);
                Intent intentSimulator = new Intent(TabsActivity.this, SimulatorActivity.class);
                intentSimulator.putExtra("position", positionSimulator);
                startActivity(intentSimulator);
            } else {
                loadConsent(false);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad loader that was created and activated in onCreate.
        interstitialAdLoader.destroy();
    }

    /**
     * Gates only the page-jump branches of onNavigationItemSelected. selectedMenuItem sets it to
     * false for a single call, and every call resets it to true at the end.
     */
    boolean isPerform;

    /**
     * Returns true for every item, so the tapped item stays checked. The item is checked before
     * dispatch, page items move the pager only when isPerform is set, and the drawer closes at the
     * end on every path.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();
        menuItem.setChecked(true);

        View backgroundImg;

        // Changes the action bar colour and the drawer's background drawable instead of navigating
        // anywhere.
        if (id == R.id.nav_main_menu) {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color.colorTabs)));
            backgroundImg = (View) drawer;
            backgroundImg.setBackground(ContextCompat.getDrawable(this, R.drawable.main_background));
        } else if (id == R.id.nav_study) {
            if (isPerform) {
                viewPager.setCurrentItem(0);
            }
        } else if (id == R.id.nav_practic) {
            if (isPerform) {
                viewPager.setCurrentItem(1);
            }
        } else if (id == R.id.nav_signal) {
            if (isPerform) {
                viewPager.setCurrentItem(2);
            }
        } else if (id == R.id.nav_articles) {
            // The articles item targets index 4 when the added tab is shown and index 3 otherwise.
            if (isPerform) {
                if (isAddedTabShow) {
                    viewPager.setCurrentItem(4);
                } else {
                    viewPager.setCurrentItem(3);
                }
            }
        } else if (id == R.id.nav_added_tab) {
            if (isPerform) {
                viewPager.setCurrentItem(4);
            }
        } else if (id == R.id.nav_simulator) {
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("Simulator_launch", "");
            YandexMetrica.reportEvent("UI_clicks_Sidebar", myMap);
            Bundle bundle = new Bundle();
            bundle.putString("Simulator_launch", "");
            mFirebaseAnalytics.logEvent("UI_clicks_Sidebar", bundle);

            startActivity(new Intent(TabsActivity.this, SimulatorActivity.class));
        } else if (id == R.id.nav_rating) {
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("Rate_app", "open_window");
            YandexMetrica.reportEvent("UI_clicks_Sidebar", myMap);
            Bundle bundle = new Bundle();
            bundle.putString("Rate_app", "open_window");
            mFirebaseAnalytics.logEvent("UI_clicks_Sidebar", bundle);
            // The rating dialog is shown after the Sidebar click event has been logged to both
            // analytics services.
            Util.showDialogRateApp1(this, true);
        } else if (id == R.id.nav_settings) {
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("Settings", "open_window");
            YandexMetrica.reportEvent("UI_clicks_Sidebar", myMap);
            Bundle bundle = new Bundle();
            bundle.putString("Settings", "open_window");
            mFirebaseAnalytics.logEvent("UI_clicks_Sidebar", bundle);

            Intent languagesSettings = new Intent(TabsActivity.this, LanguagesSettingsActivity.class);
            startActivity(languagesSettings);
        } else if (id == R.id.nav_broker_rating) {
            Intent intent = new Intent(TabsActivity.this, BrokerRatingActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_economic_calendar) {
            Map<String, Object> myMap = new HashMap<>();
            myMap.put("Calendar", "");
            YandexMetrica.reportEvent("UI_clicks_Sidebar", myMap);
            Bundle bundle = new Bundle();
            bundle.putString("Calendar", "");
            mFirebaseAnalytics.logEvent("UI_clicks_Sidebar", bundle);

            Intent intent = new Intent(TabsActivity.this, EconomicCalendarActivity.class);
            startActivity(intent);
        } else if (id == R.id.nav_privacy_policy) {
            // Runs the consent flow again. loadForm shows the form only if the status is still
            // REQUIRED, so this may show nothing.
            loadConsent(true);
        }

        // Reached from every branch, including the programmatic calls from onCreate and
        // selectedMenuItem.
        drawer.closeDrawer(Gravity.START);
        // Restores the default, so a false set by selectedMenuItem affects only one selection.
        isPerform = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager receives every result first, before the fragment-specific
        // forwarding below.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        // The fragment is looked up by tag rather than through the pager adapter. instanceof is
        // false for null, so a missing fragment simply skips forwarding.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("fragment_tag");

        try {
            if (fragment instanceof InfoFormacionFragment) {
                if (fragment != null) {
                    // Forwards only a successful result for REQUEST_CODE_TEST. Other codes and
                    // cancelled results are not passed to the fragment.
                    if (resultCode == RESULT_OK) {
                        if (requestCode == REQUEST_CODE_TEST) {
                            ((InfoFormacionFragment) fragment).onActivityResult(requestCode, resultCode, data);
                        }
                    }
                }
            }
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    /**
     * Logs step "01", then runs a three-step sequence over the first tab label, the second tab
     * label and the simulator button, with ids 1 to 3. The listener uses those ids to log
     * progress.
     */
    private void startTooltips1And2(TextView firstTabLabel, TextView secondTabLabel, ImageView simulatorButton) {
        Map<String, Object> myMap = new HashMap<>();
        myMap.put("01", "");
        YandexMetrica.reportEvent("main_tutorial_path", myMap);

        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        tapTargetSequence
                .targets(
                        TapTarget.forView(firstTabLabel, mTooltipTitle1, mTooltipDescription1)
                                // All options below are optional
                                .id(1)
                                .outerCircleColor(R.color.colorCheckedPopup)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        TapTarget.forView(secondTabLabel, mTooltipTitle2, mTooltipDescription2)
                                // All options below are optional
                                .id(2)
                                .outerCircleColor(R.color.colorCheckedPopup)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        TapTarget.forView(simulatorButton, mTooltipTitle3, mTooltipDescription3)
                                // All options below are optional
                                .id(3)
                                .outerCircleColor(R.color.colorCheckedPopup)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                                .targetRadius(40)                  // Specify the target radius (in dp)
                )
                .listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting(tm) events happen in regards
                    // to the sequence
                    @Override
                    public void onSequenceFinish() {
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        // Adds one to get the next step's number. Finishing id 1 logs "02", id 2
                        // logs "03", and id 3 gives 4, which is over the limit, so the last step
                        // logs nothing.
                        int targetId = lastTarget.id() + 1;
                        if (targetId <= 3) {
                            String targetIdStr = "0" + targetId;
                            Map<String, Object> myMap = new HashMap<>();
                            myMap.put(targetIdStr, "");
                            YandexMetrica.reportEvent("main_tutorial_path", myMap);
                        }
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        // Cancelling at any step logs a single skip event, with no record of which
                        // step was reached.
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("skip_tutorial", "");
                        YandexMetrica.reportEvent("main_tutorial_path", myMap);
                    }
                })
                .start();
    }

    /**
     * Two-step variant used when the demo tab is off: the first tab label, then the simulator
     * button with the third tooltip's texts. Ids run from 1 to 2.
     */
    private void startTooltipsOnly1(TextView firstTabLabel, ImageView simulatorButton) {
        Map<String, Object> myMap = new HashMap<>();
        myMap.put("01", "");
        YandexMetrica.reportEvent("main_tutorial_path", myMap);

        TapTargetSequence tapTargetSequence = new TapTargetSequence(this);
        tapTargetSequence
                .targets(
                        TapTarget.forView(firstTabLabel, mTooltipTitle1, mTooltipDescription1)
                                // All options below are optional
                                .id(1)
                                .outerCircleColor(R.color.colorCheckedPopup)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                                .targetRadius(40),                  // Specify the target radius (in dp)
                        TapTarget.forView(simulatorButton, mTooltipTitle3, mTooltipDescription3)
                                // All options below are optional
                                .id(2)
                                .outerCircleColor(R.color.colorCheckedPopup)      // Specify a color for the outer circle
                                .outerCircleAlpha(0.96f)            // Specify the alpha amount for the outer circle
                                .targetCircleColor(R.color.white)   // Specify a color for the target circle
                                .titleTextSize(20)                  // Specify the size (in sp) of the title text
                                .titleTextColor(R.color.white)      // Specify the color of the title text
                                .descriptionTextSize(15)            // Specify the size (in sp) of the description text
                                .descriptionTextColor(R.color.white)  // Specify the color of the description text
                                .textColor(R.color.white)            // Specify a color for both the title and description text
                                .textTypeface(Typeface.SANS_SERIF)  // Specify a typeface for the text
                                .dimColor(R.color.black)            // If set, will dim behind the view with 30% opacity of the given color
                                .drawShadow(true)                   // Whether to draw a drop shadow or not
                                .cancelable(true)                  // Whether tapping outside the outer circle dismisses the view
                                .tintTarget(true)                   // Whether to tint the target view's color
                                .transparentTarget(true)           // Specify whether the target is transparent (displays the content underneath)
                                .targetRadius(40)                  // Specify the target radius (in dp)
                )
                .listener(new TapTargetSequence.Listener() {
                    // This listener will tell us when interesting(tm) events happen in regards
                    // to the sequence
                    @Override
                    public void onSequenceFinish() {
                    }

                    @Override
                    public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {
                        // Same numbering as the three-step version with a limit of 2. Finishing id
                        // 1 logs "02", and finishing id 2 gives 3, which is skipped.
                        int targetId = lastTarget.id() + 1;
                        if (targetId <= 2) {
                            String targetIdStr = "0" + targetId;
                            Map<String, Object> myMap = new HashMap<>();
                            myMap.put(targetIdStr, "");
                            YandexMetrica.reportEvent("main_tutorial_path", myMap);
                        }
                    }

                    @Override
                    public void onSequenceCanceled(TapTarget lastTarget) {
                        Map<String, Object> myMap = new HashMap<>();
                        myMap.put("skip_tutorial", "");
                        YandexMetrica.reportEvent("main_tutorial_path", myMap);
                    }
                })
                .start();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stopping here pairs with the start in onResume, so the data service runs only while this
        // screen is in the foreground.
        stopService(new Intent(this, SimulatorRealTimeDataService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // startService throws IllegalStateException when the platform refuses a background service
        // start. Catching it lets onResume finish without the service.
        try {
            startService(new Intent(this, SimulatorRealTimeDataService.class));
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the drawer item at menu index i and closes the drawer without moving the pager,
     * because isPerform is false for this one call. Non-page items such as the simulator or
     * settings still open their activities.
     */
    public void selectedMenuItem(int i) {
        isPerform = false;
        onNavigationItemSelected(navigationView.getMenu().getItem(i));
    }

    /**
     * Loads a form and shows it only while consent status is REQUIRED. Each dismissal calls
     * loadForm again, so the form keeps reappearing until the status changes. Load failures do
     * nothing.
     */
    public void loadForm() {
        UserMessagingPlatform.loadConsentForm(
                this,
                new UserMessagingPlatform.OnConsentFormLoadSuccessListener() {
                    @Override
                    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
                        // Keeps a reference to the latest loaded form in the activity field. This
                        // field is separate from the form variable declared at the bottom of the
                        // class.
                        TabsActivity.this.consentForm = consentForm;
                        if(consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
                            consentForm.show(
                                    TabsActivity.this,
                                    new ConsentForm.OnConsentFormDismissedListener() {
                                        @Override
                                        public void onConsentFormDismissed(@Nullable FormError formError) {
                                            // Re-entering loadForm reloads the form, and the
                                            // status check inside decides whether it is shown
                                            // again.
                                            loadForm();
                                        }
                                    });
                        }
                    }
                },
                new UserMessagingPlatform.OnConsentFormLoadFailureListener() {
                    @Override
                    public void onConsentFormLoadFailure(FormError formError) {
                    }
                }
        );
    }
    ConsentForm form = null;
}

/*
 * Hosts the simulator's fragments in containerView and keeps the toolbar balance current. Tab
 * switches, the tutorial's move to the chart and the return to the deal list all empty the
 * fragment back stack and then replace the container. The open, close and closed-deal screens are
 * pushed onto the back stack instead, so Back returns to the tab beneath them. The balance is
 * refreshed on resume and on each local "receiver_update_balance" broadcast. That receiver is
 * registered only between onResume and onPause, the same window in which
 * SimulatorRealTimeDataService runs.
 */
package com.dalmetra.app.ui.simulatorv2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.SimulatorRealTimeDataService;
import com.dalmetra.app.Util;
import com.dalmetra.app.listener.DialogClickListener;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.model.TimeChart;
import com.dalmetra.app.ui.BrokerRatingActivity;
import com.dalmetra.app.ui.BrokerRatingFragment;
import com.dalmetra.app.ui.EconomicCalendarActivity;
import com.dalmetra.app.ui.LanguagesSettingsActivity;
import com.dalmetra.app.ui.TabsActivity;
import com.dalmetra.app.ui.dialog.SimulatorTutorialAlertDialog;
import com.dalmetra.app.util.ads.reward.RewardAdLoader;
import com.dalmetra.app.util.ads.reward.RewardedAdHolder;
import com.dalmetra.app.util.ads.reward.RewardedAnalyticsListenerImpl;

import java.util.Locale;

/**
 * Simulator screen: toolbar with the current capital, bottom navigation over market, deals,
 * broker, purse and top traders, and a drawer leading back to the main tabs.
 */
public class SimulatorActivity extends AppCompatActivity implements DialogClickListener {

    /**
     * Static so other classes can reach the loader without a reference to this activity. Each
     * onCreate replaces it with one built on the new instance.
     */
    public static RewardAdLoader rewardAdLoader;

    private TextView textToolbarTitle;
    private TextView textToolbarCurrentCapital;
    private DrawerLayout drawerLayout;
    private BottomNavigationView bottomNavigationView;
    private DBHelper dbHelper;
    private SharedPreferences mSharedPreferences;

    /**
     * Active only while registered in onResume; any local broadcast on that action refreshes the
     * capital text.
     */
    private final BroadcastReceiver mReceiverUpdateBalance = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateCurrentBalanceInToolbar();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simulator_v2);

        dbHelper = DBHelper.getInstance(this);
        mSharedPreferences = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);

        // The analytics listener is attached before activate, and the loader is built on the
        // activated holder.
        RewardedAdHolder rewardedAdHolder = new RewardedAdHolder(this);
        rewardedAdHolder.analyticsListener = new RewardedAnalyticsListenerImpl(this);
        rewardedAdHolder.activate(this);
        rewardAdLoader = new RewardAdLoader(this, rewardedAdHolder);

        Toolbar toolbar = findViewById(R.id.mToolbar);
        textToolbarTitle = findViewById(R.id.textToolbarTitle);
        textToolbarCurrentCapital = findViewById(R.id.textToolbarCurrentCapital);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The toggle is added as a drawer listener and synced so the toolbar icon matches the
        // drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // The drawer is closed first on every choice, including unknown ids, which still
                // return true.
                drawerLayout.closeDrawer(GravityCompat.START);
                int id = item.getItemId();
                if (id == R.id.nav_main_menu) {
                    // A hub below is brought back instead of stacking a new one.
                    startActivity(new Intent(SimulatorActivity.this, TabsActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    // Finishes the simulator so Back from the tabs doesn't come back here.
                    finish();
                } else if (id == R.id.nav_broker_rating) {
                    startActivity(new Intent(SimulatorActivity.this, BrokerRatingActivity.class));
                } else if (id == R.id.nav_economic_calendar) {
                    startActivity(new Intent(SimulatorActivity.this, EconomicCalendarActivity.class));
                } else if (id == R.id.nav_settings) {
                    startActivity(new Intent(SimulatorActivity.this, LanguagesSettingsActivity.class));
                } else if (id == R.id.nav_rating) {
                    Util.showDialogRateApp1(SimulatorActivity.this, true);
                }
                return true;
            }
        });
        // Each title uses the stored preference when present and the bundled string otherwise. The
        // broker rating and calendar entries stay hidden unless their flags are stored as true.
        Menu navMenu = navigationView.getMenu();
        navMenu.findItem(R.id.nav_broker_rating).setTitle(mSharedPreferences.getString(getString(R.string.pref_nav_broker_rating), getString(R.string.nav_broker_rating)));
        navMenu.findItem(R.id.nav_economic_calendar).setTitle(mSharedPreferences.getString(getString(R.string.pref_nav_economic_calendar), getString(R.string.nav_economic_calendar)));
        navMenu.findItem(R.id.nav_settings).setTitle(mSharedPreferences.getString(getString(R.string.pref_nav_settings), getString(R.string.nav_settings)));
        navMenu.findItem(R.id.nav_rating).setTitle(mSharedPreferences.getString(getString(R.string.pref_nav_rating), getString(R.string.nav_rating)));
        navMenu.findItem(R.id.nav_privacy_policy).setTitle(mSharedPreferences.getString(getString(R.string.pref_nav_privacy_policy), getString(R.string.nav_privacy_policy)));
        navMenu.findItem(R.id.nav_broker_rating).setVisible(mSharedPreferences.getBoolean(getString(R.string.pref_is_rating_broker_show), false));
        navMenu.findItem(R.id.nav_economic_calendar).setVisible(mSharedPreferences.getBoolean(getString(R.string.pref_is_economic_calendar_show), false));
        // The consent form is asked for by TabsActivity, which the main-menu entry leads to.
        navMenu.findItem(R.id.nav_privacy_policy).setVisible(false);

        bottomNavigationView = findViewById(R.id.bottomNavigationView);
        Menu menu = bottomNavigationView.getMenu();
        menu.findItem(R.id.action_market).setTitle(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_market), getString(R.string.simulator_bottom_market)));
        menu.findItem(R.id.action_deal).setTitle(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_deal), getString(R.string.simulator_bottom_deal)));
        menu.findItem(R.id.action_broker).setTitle(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_broker), getString(R.string.simulator_bottom_broker)));
        menu.findItem(R.id.action_purse).setTitle(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_purse), getString(R.string.simulator_bottom_purse)));
        menu.findItem(R.id.action_top_traders).setTitle(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_top_traders), getString(R.string.simulator_bottom_top_traders)));
        // The broker tab shows the first broker-rating page and only when Remote Config enables it.
        menu.findItem(R.id.action_broker).setVisible(mSharedPreferences.getBoolean(getString(R.string.pref_is_tab_simulator_broker_enabled), false));

        // A user tab switch always opens the deals tab at its first tab (position 0).
        bottomNavigationView.setOnItemSelectedListener(item -> {
            openTab(item.getItemId(), 0);
            return true;
        });

        // Picks the starting tab from the intent. For example, position 1 with loader_type
        // "closed_deal" in any case opens the deals tab at tab 1. Position 2 while the broker tab
        // is hidden, or position 7, falls back to the market tab. A missing loader_type gives 0,
        // since equalsIgnoreCase(null) is false.
        int position = getIntent().getIntExtra("position", 0);
        int dealsPosition = "closed_deal".equalsIgnoreCase(getIntent().getStringExtra("loader_type")) ? 1 : 0;
        int[] ids = {R.id.action_market, R.id.action_deal, R.id.action_broker, R.id.action_purse, R.id.action_top_traders};
        int itemId = position >= 0 && position < ids.length && menu.findItem(ids[position]).isVisible() ? ids[position] : R.id.action_market;
        // Only on a fresh start; after recreation the FragmentManager restores the fragment that
        // was shown.
        if (savedInstanceState == null) {
            bottomNavigationView.getMenu().findItem(itemId).setChecked(true);
            openTab(itemId, dealsPosition);
        }

        if (getIntent().getBooleanExtra("is_first_launch", false) && itemId == R.id.action_market) {
            // Posted so it runs on a later pass of the main thread, after the transaction above
            // has had its turn. The instanceof and view checks skip the tooltip when no chart
            // fragment with a view is there.
            bottomNavigationView.post(() -> {
                Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.containerView);
                if (fragment instanceof SimulatorGraphicFragment && fragment.getView() != null) {
                    ((SimulatorGraphicFragment) fragment).setTooltipForFragment();
                }
            });
        }
    }

    /**
     * Unknown ids fall through to the market chart. Only the broker branch sets the toolbar title
     * here. Clearing the back stack first drops any deal screens pushed on top of the old tab.
     */
    private void openTab(int itemId, int dealsPosition) {
        Fragment fragment;
        if (itemId == R.id.action_deal) {
            fragment = new SimulatorAllDealsFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("position", dealsPosition);
            fragment.setArguments(bundle);
        } else if (itemId == R.id.action_broker) {
            fragment = new BrokerRatingFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("tab_count", 1);
            fragment.setArguments(bundle);
            setTitleToolbar(mSharedPreferences.getString(getString(R.string.pref_simulator_bottom_broker), getString(R.string.simulator_bottom_broker)));
        } else if (itemId == R.id.action_purse) {
            fragment = new HistoryBalanceFragment();
        } else if (itemId == R.id.action_top_traders) {
            fragment = new SimulatorTopTradersFragment();
        } else {
            fragment = SimulatorGraphicFragment.newInstance();
        }
        clearFragmentBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver never outlives the foreground.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiverUpdateBalance, new IntentFilter("receiver_update_balance"));
        // Refreshed here too because any broadcast sent while paused was missed.
        updateCurrentBalanceInToolbar();
        // As in TabsActivity: the real-time data service runs while this screen is in the foreground.
        startService(new Intent(this, SimulatorRealTimeDataService.class));
    }

    @Override
    protected void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiverUpdateBalance);
        stopService(new Intent(this, SimulatorRealTimeDataService.class));
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer instead of leaving the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    public void setCurrencyTitleToolbar(String title) {
        textToolbarTitle.setText(title);
    }

    public void setTitleToolbar(String title) {
        textToolbarTitle.setText(title);
    }

    public void updateCurrentBalanceInToolbar() {
        String capital = mSharedPreferences.getString(getString(R.string.pref_simulator_current_capital), "");
        // Locale.US keeps a dot as the decimal mark. For example, a capital label "Capital:" and a
        // balance of 1234.5 give "Capital: $1234.50". An empty label gives " $1234.50", which trim
        // turns into "$1234.50".
        textToolbarCurrentCapital.setText((capital + " $" + String.format(Locale.US, "%.2f", dbHelper.getBalance())).trim());
    }

    public void clearFragmentBackStack() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // popBackStack would throw once the state is saved, so the entries are left in place then.
        // It is also skipped when the stack is already empty.
        if (fragmentManager.getBackStackEntryCount() > 0 && !fragmentManager.isStateSaved()) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void showTutorialDialog(String tutorialName, PairCurrency pairCurrency, boolean isMoveFragment) {
        SimulatorTutorialAlertDialog dialog = new SimulatorTutorialAlertDialog(this, tutorialName, pairCurrency, isMoveFragment);
        // The dialog reports its OK press back through onClickOK on this activity.
        dialog.setDialogClickListener(this);
        dialog.show();
    }

    /**
     * A deal step of the tutorial moves to the market chart of the pair it names.
     */
    @Override
    public void onClickOK(int resultCode, PairCurrency pairCurrency, boolean isMoveFragment) {
        // The result code isn't used; nothing happens unless a move is asked for and a pair is
        // given.
        if (isMoveFragment && pairCurrency != null) {
            Fragment fragment = SimulatorGraphicFragment.newInstance();
            // Expects newInstance to have given the fragment an arguments Bundle, and adds the
            // chosen pair to it.
            fragment.getArguments().putParcelable("pair_currency", pairCurrency);
            // Marks the market tab by hand, since the fragment is replaced directly below rather
            // than through openTab.
            bottomNavigationView.getMenu().findItem(R.id.action_market).setChecked(true);
            clearFragmentBackStack();
            getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
        }
    }

    /**
     * Pushed with a back stack entry, so Back returns to the chart it was opened from.
     */
    public void openFragmentOpenDeal(String direction, PairCurrency pairCurrency, TimeChart timeChart, double price) {
        Bundle bundle = new Bundle();
        bundle.putString("direction", direction);
        bundle.putParcelable("pair_currency", pairCurrency);
        bundle.putParcelable("time_chart", timeChart);
        bundle.putDouble("price", price);
        openFragmentWithBackStack(new SimulatorOpenDealFragment(), bundle);
    }

    public void openFragmentCloseDeal(Deal deal) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("deal", deal);
        openFragmentWithBackStack(new SimulatorCloseDealFragment(), bundle);
    }

    public void openFragmentAlreadyClosedDeal(Deal deal) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("deal", deal);
        openFragmentWithBackStack(new SimulatorAlreadyClosedDealFragment(), bundle);
    }

    /**
     * Opens the deals tabs at the given tab, as the deal screens do once a deal is opened or closed.
     */
    public void openFragmentAllDeals(int position, boolean isAfterOpenDeal) {
        Fragment fragment = new SimulatorAllDealsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        // Flag that the deals screen is shown right after a deal was opened; clearing the back
        // stack below stops Back from returning to the deal form.
        bundle.putBoolean("is_after_open_deal", isAfterOpenDeal);
        fragment.setArguments(bundle);
        bottomNavigationView.getMenu().findItem(R.id.action_deal).setChecked(true);
        clearFragmentBackStack();
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).commit();
    }

    private void openFragmentWithBackStack(Fragment fragment, Bundle bundle) {
        fragment.setArguments(bundle);
        // The null-named entries added here are what clearFragmentBackStack pops inclusively.
        getSupportFragmentManager().beginTransaction().replace(R.id.containerView, fragment).addToBackStack(null).commit();
    }
}

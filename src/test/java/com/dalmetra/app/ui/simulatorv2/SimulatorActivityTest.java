/*
 * Robolectric tests for SimulatorActivity. They cover which tab the position extra opens, live
 * price broadcasts reaching the chart, the pair picker and its favourite star, and the price reset
 * on a pair switch. They also cover the rewarded bonus and the main-menu return to TabsActivity
 * with the price service still running. The static helpers that start the activity, idle the main
 * looper and find the current fragment are reused by SimulatorDealsTest.
 */
package com.dalmetra.app.ui.simulatorv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.Util;
import com.dalmetra.app.ui.TabsActivity;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.app.util.ads.Ads;
import com.dalmetra.stub.StubAds;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimulatorActivityTest {

    private Context context;
    /**
     * Database handle from DBHelper.getInstance, used to check favourites, deals and balance after
     * UI actions.
     */
    private DBHelper db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = DBHelper.getInstance(context);
        // Market chart on a crypto pair, so it is open whatever the day.
        ArrayList<PairCurrency> pairs = db.getArrayListPairCurrency(0);
        // The pair's index in the list for argument 0 is stored as the selected pair index; if the
        // pair were absent, indexOf would give -1 and that would be stored.
        int btc = pairs.indexOf(db.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD"));
        context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                .putInt(context.getString(R.string.pref_selected_pair_currency_index), btc).commit();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the activity, runs setup and idles, so the returned activity has its first fragment
     * in place; a null loaderType leaves that extra off.
     */
    static SimulatorActivity start(int position, String loaderType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimulatorActivity.class).putExtra("position", position);
        if (loaderType != null) intent.putExtra("loader_type", loaderType);
        SimulatorActivity activity = Robolectric.buildActivity(SimulatorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The fragment shown in the main container, used to tell which tab or screen is open.
     */
    static Fragment current(SimulatorActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void positionExtraOpensItsTabAndToolbarShowsBalance() {
        assertTrue(current(start(0, null)) instanceof SimulatorGraphicFragment);
        assertTrue(current(start(3, null)) instanceof HistoryBalanceFragment);
        // Position 1 with the closed_deal loader type, as the push test sends, opens the deals
        // screen on its second page, index 1.
        SimulatorActivity deals = start(1, "closed_deal");
        assertTrue(current(deals) instanceof SimulatorAllDealsFragment);
        assertEquals(1, ((ViewPager) deals.findViewById(R.id.viewpager)).getCurrentItem());
        // The toolbar is expected to end with the fresh balance, $5000.00, since no deal has been
        // opened.
        assertTrue(((TextView) deals.findViewById(R.id.textToolbarCurrentCapital)).getText().toString().endsWith("$5000.00"));

        // Signs in and idles so the sign-in callbacks run, then stores the current user's
        // top-trader entry, the one row the top-traders list is expected to show.
        FirebaseAuth.getInstance().signInAnonymously();
        idle();
        Util.addRealTimeDatabaseTopTraderInfo(context);
        SimulatorActivity top = start(4, null);
        assertTrue(current(top) instanceof SimulatorTopTradersFragment);
        assertEquals(1, ((RecyclerView) top.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void liveTickReachesTheMarketChart() {
        SimulatorActivity activity = start(0, null);
        // The pair key joins the two codes with the app's splitter string, the same key form the
        // deal tests use for Firestore.
        Intent tick = new Intent("receiver_simulator_real_time_data")
                .putExtra("pair_currency", "BTC" + context.getString(R.string.simulator_pair_currency_splitter) + "USD")
                .putExtra("value", 123.45).putExtra("timestamp", System.currentTimeMillis());
        LocalBroadcastManager.getInstance(activity).sendBroadcast(tick);
        idle();
        assertEquals("123.45", ((TextView) activity.findViewById(R.id.textCurrentPrice)).getText().toString());
    }

    /**
     * Searches every tab of the picker dialog fragment tagged "dialog" for the row titled title,
     * and returns null when none matches.
     */
    private static View pickerRow(SimulatorActivity activity, String title) {
        Fragment picker = activity.getSupportFragmentManager().findFragmentByTag("dialog");
        for (Fragment tab : picker.getChildFragmentManager().getFragments()) {
            RecyclerView list = tab.requireView().findViewById(R.id.recyclerView);
            list.measure(0, 0);
            // A 5000 px tall layout binds every row, since findViewHolderForAdapterPosition
            // returns null for rows that were not laid out.
            list.layout(0, 0, 1000, 5000);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = list.findViewHolderForAdapterPosition(i).itemView;
                if (title.contentEquals(((TextView) row.findViewById(R.id.textTitle)).getText())) return row;
            }
        }
        return null;
    }

    @Test
    public void pickerSwitchesThePairAndItsStarKeepsFavourites() {
        SimulatorActivity activity = start(0, null);
        activity.findViewById(R.id.linCurrency).performClick();
        idle();
        // The star toggles the favourite in the database: the first click sets it and the second
        // clears it.
        pickerRow(activity, "ETH/USD").findViewById(R.id.imageView).performClick();
        idle();
        assertTrue(db.getPairCurrencyByFirstAndSecondCurrency("ETH", "USD").isFavorite());
        pickerRow(activity, "ETH/USD").findViewById(R.id.imageView).performClick();
        idle();
        assertFalse(db.getPairCurrencyByFirstAndSecondCurrency("ETH", "USD").isFavorite());

        // Tapping the title instead of the star switches the selected pair, which then shows in
        // the big currency label.
        pickerRow(activity, "ETH/USD").findViewById(R.id.textTitle).performClick();
        idle();
        assertEquals("ETH/USD", ((TextView) activity.findViewById(R.id.textCurrencyBig)).getText().toString());
    }

    @Test
    public void pairSwitchDropsTheOldPriceSoUpIsRefusedUntilTheNewOneArrives() {
        SimulatorActivity activity = start(0, null);
        // A BTC price arrives first, so the check below shows that the switch cleared it instead
        // of carrying it over to ETH.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receiver_simulator_real_time_data")
                .putExtra("pair_currency", "BTC" + context.getString(R.string.simulator_pair_currency_splitter) + "USD")
                .putExtra("value", 57734.0).putExtra("timestamp", System.currentTimeMillis()));
        idle();
        activity.findViewById(R.id.linCurrency).performClick();
        idle();
        pickerRow(activity, "ETH/USD").findViewById(R.id.textTitle).performClick();
        idle();
        assertEquals("-", ((TextView) activity.findViewById(R.id.textCurrentPrice)).getText().toString());

        activity.findViewById(R.id.relativeDealOnUp).performClick();
        idle();
        // The open-deal screen's main button is expected to refuse, since there is no ETH price to
        // open at, leaving no open deal.
        current(activity).requireView().findViewById(R.id.relativeMainButton).performClick();
        idle();
        assertTrue(db.getArrayListDeals(true).isEmpty());
        assertEquals(context.getString(R.string.simulator_open_deal_wrong_open_price), ShadowToast.getTextOfLatestToast());
    }

    static SimulatorActivity startWithAdReady(int position) throws InterruptedException {
        Ads.isInitializedAds = true;
        SimulatorActivity activity = start(position, null);
        // Polls up to 100 times at 20 ms, about 2 s, and returns the activity even if the ad never
        // became ready.
        for (int i = 0; i < 100 && !SimulatorActivity.rewardAdLoader.isReady(); i++) {
            Thread.sleep(20); // the holder's ticker runs on a timer thread
            idle();
        }
        return activity;
    }

    @Test
    public void rewardedAdGivesTheBonusOnlyWhenRewarded() throws InterruptedException {
        // Sets whether the stub ad reports a reward when shown; without one the balance stays at
        // DBHelper.START_BALANCE and an error toast appears.
        StubAds.setRewardOnShow(false);
        startWithAdReady(0).findViewById(R.id.linGetExtraBonus).performClick();
        idle();
        assertEquals(DBHelper.START_BALANCE, db.getBalance(), 1e-9);
        assertEquals(context.getString(R.string.Error), ShadowToast.getTextOfLatestToast());

        StubAds.setRewardOnShow(true);
        startWithAdReady(0).findViewById(R.id.linGetExtraBonus).performClick();
        idle();
        // 5300 is the 5000 start plus a 300 bonus, credited only by the rewarded show.
        assertEquals(5300, db.getBalance(), 1e-9);

        RecyclerView history = start(3, null).findViewById(R.id.recyclerView);
        // The history tab lists one entry, the rewarded bonus; the refused attempt adds none.
        assertEquals(1, history.getAdapter().getItemCount());
    }

    @Test
    public void mainMenuReturnsToTheHubWithThePriceServiceRunning() {
        // A stored label for the settings entry is expected to replace that menu item's title, as
        // checked below.
        context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE).edit()
                .putString(context.getString(R.string.pref_nav_settings), "Ajustes").commit();
        ActivityController<SimulatorActivity> simulator = Robolectric.buildActivity(SimulatorActivity.class).setup();
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        NavigationView nav = simulator.get().findViewById(R.id.nav_view);
        assertEquals("Ajustes", nav.getMenu().findItem(R.id.nav_settings).getTitle().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_main_menu, 0);
        Intent hub = app.getNextStartedActivity();
        // CLEAR_TOP brings back an existing TabsActivity instead of stacking another one.
        assertTrue((hub.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        // Pausing the simulator stops the price service. Clearing the started-services record
        // afterwards lets the next check see only starts made from here on.
        simulator.pause();
        assertTrue(app.getNextStoppedService() != null);
        app.clearStartedServices();
        Robolectric.buildActivity(TabsActivity.class, hub).setup();
        simulator.stop().destroy();
        // The hub starts the service again, and destroying the simulator afterwards does not stop
        // it.
        assertTrue(app.getNextStartedService() != null);
        assertNull(app.getNextStoppedService());
    }
}

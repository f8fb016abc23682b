/*
 * Robolectric tests for deal handling in the simulator. They cover opening a deal from the form
 * with a chosen multiplier, refusing a sum above the balance, closing deals when ticks reach
 * take-profit or stop-loss, editing levels, and closing by hand. They also cover deleting a losing
 * deal after a rewarded ad, the closed-deal info screen and a closed market's countdown. Deals are
 * written straight into DBHelper, and prices come as local broadcasts or as Firestore writes that
 * the real-time service reads. Util's clock is replaced by reflection where a test needs a fixed
 * instant and is reset after every test.
 */
package com.dalmetra.app.ui.simulatorv2;

import static com.dalmetra.app.ui.simulatorv2.SimulatorActivityTest.current;
import static com.dalmetra.app.ui.simulatorv2.SimulatorActivityTest.idle;
import static com.dalmetra.app.ui.simulatorv2.SimulatorActivityTest.start;
import static com.dalmetra.app.ui.simulatorv2.SimulatorActivityTest.startWithAdReady;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalmetra.app.DBHelper;
import com.dalmetra.app.R;
import com.dalmetra.app.SimulatorRealTimeDataService;
import com.dalmetra.app.Util;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.PairCurrency;
import com.dalmetra.stub.StubAds;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.FirebaseFirestore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Clock;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SimulatorDealsTest {

    private Context context;
    private DBHelper db;
    private PairCurrency btc;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        db = DBHelper.getInstance(context);
        btc = db.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD");
    }

    // Util.clock is package-private; the market's hours follow it.
    private static void setClock(Clock clock) throws ReflectiveOperationException {
        Field field = Util.class.getDeclaredField("clock");
        field.setAccessible(true);
        // The field is static, so set takes a null receiver.
        field.set(null, clock);
    }

    @After
    public void resetClock() throws ReflectiveOperationException {
        // Restores system UTC time so a fixed instant from one test cannot carry into the next.
        setClock(Clock.systemUTC());
    }

    /**
     * Inserts an up deal on BTC/USD with open price 100, sum 100 and multiplier 10, where a zero
     * level means unset. The balances expected below add each sum back on top of the start
     * balance, so this insert does not debit it.
     */
    private Deal insertDeal(int takeProfit, int stopLoss) {
        Deal deal = new Deal();
        deal.setPairCurrency(btc);
        deal.setDirection("up");
        deal.setOpenPrice(100);
        deal.setSum(100);
        deal.setMultiplier(10);
        deal.setTakeProfitSet(takeProfit != 0);
        deal.setTakeProfit(takeProfit);
        deal.setStopLossSet(stopLoss != 0);
        deal.setStopLoss(stopLoss);
        deal.setId(db.insertDeal(deal));
        return deal;
    }

    private void tick(double value) {
        Map<String, Object> price = new HashMap<>();
        price.put("value", value);
        // The timestamp is written in seconds, not milliseconds.
        price.put("timestamp", System.currentTimeMillis() / 1000);
        // Writes the price to the "current" collection of the secondary Firebase app's Firestore
        // under the splitter-joined pair key; idling then runs the callbacks posted to the main
        // thread.
        FirebaseFirestore.getInstance(FirebaseApp.getInstance("secondary")).collection("current")
                .document("BTC" + context.getString(R.string.simulator_pair_currency_splitter) + "USD").set(price);
        idle();
    }

    private SimulatorOpenDealFragment openDealScreen(SimulatorActivity activity) {
        // Opens the up-deal form on BTC/USD at price 100 with the first entry from
        // getArrayListTimeChart(context, 1).
        activity.openFragmentOpenDeal("up", btc, Util.getArrayListTimeChart(context, 1).get(0), 100.0);
        idle();
        return (SimulatorOpenDealFragment) current(activity);
    }

    @Test
    public void openDealWithMultiplierFromTheListTakesTheSum() {
        SimulatorActivity activity = start(3, null);
        View root = openDealScreen(activity).requireView();
        ((EditText) root.findViewById(R.id.editSumma)).setText("200");
        root.findViewById(R.id.linMultiplier).performClick();
        idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Row 3 of the multiplier dialog is expected to be multiplier 10, as asserted below.
        list.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.linBackground).performClick();
        root.findViewById(R.id.relativeMainButton).performClick();
        idle();

        Deal deal = db.getArrayListDeals(true).get(0);
        assertEquals(200, deal.getSum());
        assertEquals(10, deal.getMultiplier());
        // 5000 - 200 = 4800: opening debits the sum, and the history records it as -200.
        assertEquals(4800, db.getBalance(), 1e-9);
        assertEquals(-200, db.getHistoryBalance().get(0).getSum(), 1e-9);
        assertTrue(current(activity) instanceof SimulatorAllDealsFragment);
    }

    @Test
    public void sumAboveTheBalanceIsRefused() {
        View root = openDealScreen(start(3, null)).requireView();
        ((EditText) root.findViewById(R.id.editSumma)).setText("20000");
        root.findViewById(R.id.relativeMainButton).performClick();
        idle();
        assertTrue(db.getArrayListDeals(true).isEmpty());
        // 20000 is above the 5000 balance, so no deal is opened and the refusal toast appears.
        assertEquals(context.getString(R.string.simulator_open_deal_sum_higher_than_balance), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricesMoveProfitAndTakeProfitOrStopLossCloseEachDealOnce() {
        Deal takeProfit = insertDeal(50, 0);
        // The edit dialog accepts a negative take-profit, so both levels can be reached in one tick.
        Deal both = insertDeal(-5, 1);
        Deal stopLoss = insertDeal(0, 2);
        Deal plain = insertDeal(0, 0);
        // Starts the price service so the Firestore writes made by tick reach the open deals.
        ServiceController<SimulatorRealTimeDataService> service = Robolectric.buildService(SimulatorRealTimeDataService.class).create().startCommand(0, 1);

        tick(99.7); // profit (10 - 1000 / 99.7) * 99.7 = -3
        // At -3 the deal with both levels has passed its take-profit of -5 and its stop-loss of 1,
        // and a loss of 3 also passes the stop-loss of 2.
        assertFalse(db.getArrayListDeals(true).contains(both));
        assertFalse(db.getArrayListDeals(true).contains(stopLoss));
        // The plain deal stays open at -3, and the take-profit of 50 is still out of reach.
        assertEquals(-3, db.getArrayListDeals(true).get(db.getArrayListDeals(true).indexOf(plain)).getProfit(), 1e-6);
        tick(110); // profit 100
        assertFalse(db.getArrayListDeals(true).contains(takeProfit));

        // Three history entries, one per closed deal, show that the deal with both levels closed
        // once. Each close credits sum plus profit: 100 - 3 = 97 twice, and 100 + 100 = 200.
        assertEquals(3, db.getHistoryBalance().size());
        assertEquals(DBHelper.START_BALANCE + 97 + 97 + 200, db.getBalance(), 1e-6);
        // Only the plain deal is still open, now at 10 * 110 - 1000 = 100.
        assertEquals(100, db.getArrayListDeals(true).get(0).getProfit(), 1e-6);
        service.destroy();
    }

    /**
     * Lays the list out 3000 px tall so the row's view holder exists, then clicks the view with
     * viewId inside it.
     */
    private static void clickInRow(RecyclerView list, int position, int viewId) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId).performClick();
    }

    @Test
    public void editDialogStartsFromItsOwnDealsLevels() {
        Deal withTakeProfit = insertDeal(40, 0);
        Deal plain = insertDeal(0, 0);
        SimulatorActivity activity = start(1, null);
        RecyclerView list = null;
        for (Fragment tab : current(activity).getChildFragmentManager().getFragments()) {
            if (tab instanceof SimulatorAllOpenDealsFragment) list = tab.requireView().findViewById(R.id.recyclerView);
        }
        // Newest first: row 0 is the plain deal, row 1 the one with a take-profit.
        clickInRow(list, 1, R.id.btnEdit);
        // Pressing Set without touching the fields saves what the dialog loaded, so the assertions
        // show which deal's levels each dialog started from.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();
        clickInRow(list, 0, R.id.btnEdit);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSet).performClick();

        // Had the plain deal's dialog reused the previous deal's take-profit, it would now have
        // one set.
        assertFalse(db.getArrayListDeals(true).get(db.getArrayListDeals(true).indexOf(plain)).isTakeProfitSet());
        assertTrue(db.getArrayListDeals(true).get(db.getArrayListDeals(true).indexOf(withTakeProfit)).isTakeProfitSet());
    }

    /**
     * Opens the close screen, broadcasts one profit update carrying profit and price 101, and
     * confirms the close. It returns whichever dialog is showing last, such as a follow-up offer.
     */
    private Dialog confirmClose(SimulatorActivity activity, Deal deal, double profit) {
        activity.openFragmentCloseDeal(deal);
        idle();
        // Takes the first open deal, so callers must have exactly one open.
        Deal tick = db.getArrayListDeals(true).get(0);
        tick.setProfit(profit);
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("receiver_simulator_profit").putExtra("item", tick).putExtra("value", 101.0));
        idle();
        activity.findViewById(R.id.relativeCloseDeal).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOk).performClick();
        idle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void manualCloseCreditsSumPlusLiveProfit() {
        SimulatorActivity activity = start(3, null);
        Deal deal = insertDeal(0, 0);
        confirmClose(activity, deal, 25);
        Deal closed = db.getArrayListDeals(false).get(0);
        assertEquals(deal.getId(), closed.getId());
        assertEquals(25, closed.getProfit(), 1e-9);
        // 5125 = 5000 + the 100 sum + the 25 profit, taken from the broadcast rather than from the
        // stored deal.
        assertEquals(5125, db.getBalance(), 1e-9);
        assertTrue(current(activity) instanceof SimulatorAllDealsFragment);
    }

    @Test
    public void losingDealIsDeletedAfterTheRewardedAd() throws InterruptedException {
        StubAds.setRewardOnShow(true);
        SimulatorActivity activity = startWithAdReady(3);
        Deal deal = insertDeal(0, 0);
        // A loss of 30 is expected to bring up an offer dialog whose OK button shows the rewarded
        // ad.
        Dialog offer = confirmClose(activity, deal, -30);
        offer.findViewById(R.id.btnOk).performClick();
        idle();
        assertTrue(db.getArrayListDeals(true).isEmpty());
        assertTrue(db.getArrayListDeals(false).isEmpty());
        // 5100 is the start plus the returned 100 sum without the 30 loss, and the deal is gone
        // from both the open and the closed lists.
        assertEquals(5100, db.getBalance(), 1e-9);
    }

    @Test
    public void closedDealInfoShowsItsPricesAndProfit() {
        SimulatorActivity activity = start(3, null);
        Deal deal = insertDeal(0, 0);
        // Stores profit 12.5 and close price 101.25, then marks the deal closed so it appears in
        // the closed list.
        db.updateProfitOfDDealAndClosedPrice(deal.getId(), 12.5, 101.25);
        db.insertClosedDeal(deal.getId(), System.currentTimeMillis());
        activity.openFragmentAlreadyClosedDeal(db.getArrayListDeals(false).get(0));
        idle();
        Fragment info = current(activity).getChildFragmentManager().getFragments().get(0);
        assertTrue(info instanceof SimulatorAlreadyClosedDealInfoFragment);
        View root = info.requireView();
        // The open price 100 is shown as a double, and the profit as dollars with two decimals.
        assertEquals("100.0", ((TextView) root.findViewById(R.id.textOpenPrice)).getText().toString());
        assertEquals("101.25", ((TextView) root.findViewById(R.id.textClosePrice)).getText().toString());
        assertEquals("$12.50", ((TextView) root.findViewById(R.id.textProfit)).getText().toString());
    }

    @Test
    public void leavingAClosedForexDealsChartOnSundayLeavesNoCountdownRunning() throws ReflectiveOperationException {
        setClock(Clock.fixed(Instant.parse("2026-12-13T23:59:58Z"), ZoneOffset.UTC)); // Sunday, 2 s before forex opens
        Deal deal = new Deal();
        deal.setPairCurrency(db.getPairCurrencyByFirstAndSecondCurrency("EUR", "USD"));
        deal.setDirection("up");
        // The deal is inserted and at once marked closed, on a forex pair whose market is shut at
        // the fixed instant.
        db.insertClosedDeal(db.insertDeal(deal), System.currentTimeMillis());
        SimulatorActivity activity = start(3, null);
        activity.openFragmentAlreadyClosedDeal(db.getArrayListDeals(false).get(0));
        idle();
        activity.getSupportFragmentManager().popBackStackImmediate();
        // Advancing the looper by 3 s moves past the moment the market opens and runs any timer
        // the chart posted; the history screen must still be the one shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(current(activity) instanceof HistoryBalanceFragment);
    }

    @Test
    public void levelsPastTheIntRangeAreRefusedWithoutACrash() {
        insertDeal(0, 0);
        SimulatorActivity activity = start(1, null);
        RecyclerView list = null;
        for (Fragment tab : current(activity).getChildFragmentManager().getFragments()) {
            if (tab instanceof SimulatorAllOpenDealsFragment) list = tab.requireView().findViewById(R.id.recyclerView);
        }
        clickInRow(list, 0, R.id.btnEdit);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText takeProfit = dialog.findViewById(R.id.editTakeProfit);
        // 30000000000 is past Integer.MAX_VALUE, 2147483647, and the plus button is expected to
        // leave the text as it is rather than throw.
        takeProfit.setText("30000000000");
        dialog.findViewById(R.id.btnPlusTakeProfit).performClick();
        assertEquals("30000000000", takeProfit.getText().toString());

        // 3000000000 is also past the int range, so saving must leave both levels unset instead of
        // storing an overflowed value.
        takeProfit.setText("3000000000");
        ((EditText) dialog.findViewById(R.id.editStopLoss)).setText("3000000000");
        dialog.findViewById(R.id.btnSet).performClick();
        Deal deal = db.getArrayListDeals(true).get(0);
        assertFalse(deal.isTakeProfitSet());
        assertFalse(deal.isStopLossSet());
    }
}

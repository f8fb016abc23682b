/*
 * Robolectric tests of DBHelper covering the deal lifecycle with take-profit and stop-loss,
 * balance history, deal counters after deletion, favourite pairs and parceling of a deal. setUp
 * gets the singleton helper and the BTC/USD pair that every deal and lookup uses. The assertions
 * read the first list entries and exact counts, so each test expects a database with no deals and
 * the start balance.
 */
package com.dalmetra.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Parcel;

import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.HistoryBalance;
import com.dalmetra.app.model.PairCurrency;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {

    private DBHelper db;
    private PairCurrency btc;

    @Before
    public void setUp() {
        db = DBHelper.getInstance(RuntimeEnvironment.getApplication());
        // The pair must already exist in the seeded pair table, because the tests take its id and
        // type from it.
        btc = db.getPairCurrencyByFirstAndSecondCurrency("BTC", "USD");
    }

    /**
     * Opens an "up" deal on BTC with fixed price, sum, multiplier, commission and open time, and
     * returns the id from insertDeal; a takeProfit of 0 means no take-profit flag.
     */
    private int openDeal(int takeProfit) {
        Deal deal = new Deal();
        deal.setPairCurrency(btc);
        deal.setDirection("up");
        deal.setOpenPrice(100);
        deal.setSum(100);
        deal.setMultiplier(10);
        deal.setCommission(0.001);
        deal.setTakeProfitSet(takeProfit != 0);
        deal.setTakeProfit(takeProfit);
        deal.setTimestampOpenDeal(1000);
        return db.insertDeal(deal);
    }

    @Test
    public void dealOpensTakesLimitsAndCloses() {
        int id = openDeal(50);
        Deal open = db.getArrayListOpenDealsForSpecificPairCurrency(btc.getId()).get(0);
        assertEquals(id, open.getId());
        assertTrue(open.isTakeProfitSet());
        assertEquals(50, open.getTakeProfit());
        assertEquals("currency_type_crypto", open.getPairCurrency().getType());

        // Adding a stop loss and then removing the take profit checks that the two are stored
        // independently.
        db.insertOrUpdateStopLossForDeal(id, 30);
        db.removeTakeProfitForDeal(id);
        open = db.getArrayListDeals(true).get(0);
        assertFalse(open.isTakeProfitSet());
        assertTrue(open.isStopLossSet());
        assertEquals(30, open.getStopLoss());

        // A profit of 12.5, which is positive, is what makes the deal count as a profit deal at
        // the end.
        db.updateProfitOfDDealAndClosedPrice(id, 12.5, 101.5);
        // Closing moves the deal out of the open list returned by getArrayListDeals(true) and into
        // the closed list.
        db.insertClosedDeal(id, 5000);
        assertTrue(db.getArrayListDeals(true).isEmpty());
        Deal closed = db.getArrayListDeals(false).get(0);
        assertFalse(closed.isDealOpen());
        assertEquals(12.5, closed.getProfit(), 0);
        assertEquals(101.5, closed.getClosePrice(), 0);
        assertEquals(5000, closed.getTimestampCloseDeal());
        assertEquals(1, db.getCountAllProfitDeals());
        assertEquals(0, db.getCountAllLoseDeals());
    }

    @Test
    public void balanceFollowsItsHistory() {
        assertEquals(DBHelper.START_BALANCE, db.getBalance(), 0);
        // Each call passes the change, the resulting balance, an action and a timestamp;
        // getBalance then reports the latest resulting balance, START_BALANCE + 200.
        db.setBalance(-100, DBHelper.START_BALANCE - 100, "open", 1);
        db.setBalance(300, DBHelper.START_BALANCE + 200, "bonus", 2);
        assertEquals(DBHelper.START_BALANCE + 200, db.getBalance(), 0);
        ArrayList<HistoryBalance> history = db.getHistoryBalance();
        assertEquals(2, history.size());
        // History comes newest first: the "bonus" entry with timestamp 2 precedes the -100 "open"
        // entry.
        assertEquals("bonus", history.get(0).getAction());
        assertEquals(-100, history.get(1).getSum(), 0);
    }

    @Test
    public void deletedDealStillCountsAsPerformed() {
        openDeal(0);
        int second = openDeal(0);
        db.deleteDeal(second);
        // Deleting lowers the count of all deals but not the performed count, which stays at both
        // inserted deals.
        assertEquals(1, db.getCountAllDeals());
        assertEquals(2, db.getCountAllPerformedDeals());
    }

    @Test
    public void favouriteMarksThePairInItsTypeList() {
        db.insertFavoritePairCurrency(btc.getId());
        ArrayList<PairCurrency> crypto = db.getArrayListPairCurrencyByType(btc, "currency_type_crypto");
        // indexOf finds the entry through PairCurrency.equals; it is selected because btc is
        // passed in as the current pair.
        PairCurrency item = crypto.get(crypto.indexOf(btc));
        assertTrue(item.isFavorite());
        assertTrue(item.isSelected());
        db.removeFavoritePairCurrency(btc.getId());
        // Reads the entry at position id - 1, which relies on pair ids matching their 1-based
        // positions in this list.
        assertFalse(db.getArrayListPairCurrency(0).get(btc.getId() - 1).isFavorite());
    }

    @Test
    public void openDealKeepsItsOpenFlagAndPairTypeThroughAParcel() {
        openDeal(0);
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(db.getArrayListDeals(true).get(0), 0);
        // Rewinds the parcel so the read starts at the written deal.
        parcel.setDataPosition(0);
        Deal back = parcel.readParcelable(Deal.class.getClassLoader());
        assertTrue(back.isDealOpen());
        assertTrue(Util.isPairCurrencyCrypto(back.getPairCurrency()));
    }
}

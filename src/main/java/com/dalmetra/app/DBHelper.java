/*
 * Keeps the trading simulator's local SQLite store: currency pairs seeded from resources,
 * favourites, deals with optional take-profit, stop-loss and close rows, balance history and an
 * articles table. One process-wide instance comes from getInstance, and every query runs on its
 * readable or writable database. Deals are read by joining deals with pair_currency and
 * left-joining the three per-deal side tables, so a deal with no side rows still appears, with
 * those columns null. Opening, closing and deleting a deal each run in one transaction, so a
 * failure leaves no half-written deal. The balance is not a column; it is taken from the newest
 * balance_history row.
 */
package com.dalmetra.app;

import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dalmetra.app.model.Deal;
import com.dalmetra.app.model.HistoryBalance;
import com.dalmetra.app.model.PairCurrency;

import java.util.ArrayList;

public class DBHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "simulator.db";
    private static final int DATABASE_VERSION = 1;

    // стартовый капитал, пока нет записей в истории баланса
    public static final double START_BALANCE = 5000;

    private static DBHelper sInstance;

    private final Context mContext;

    /**
     * queryDeals reads these columns by position: deal fields 0-9, close time 10, take-profit 11,
     * stop-loss 12, and pair id, currencies and type 13-16 for readPairCurrency. Adding or
     * reordering a column shifts every one of those indexes. Each side table has deal_id as its
     * primary key, so a deal matches at most one row in each left join and is never duplicated.
     */
    private static final String DEAL_COLUMNS = "SELECT d._id, d.direction, d.open_price, d.close_price, d.sum, d.multiplier,"
            + " d.commission, d.profit, d.timestamp_open, d.is_open, c.timestamp_close, tp.value, sl.value,"
            + " p._id, p.first_currency, p.second_currency, p.type"
            + " FROM deals d JOIN pair_currency p ON p._id = d.pair_id"
            + " LEFT JOIN closed_deals c ON c.deal_id = d._id"
            + " LEFT JOIN take_profit tp ON tp.deal_id = d._id"
            + " LEFT JOIN stop_loss sl ON sl.deal_id = d._id";

    /**
     * Keyed on the application context: a call with a different application object closes the old
     * helper before a new one replaces it. Synchronized so two threads cannot both build a helper.
     */
    public static synchronized DBHelper getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != appContext) {
            // новый процесс приложения (так в тестовом хосте): прежнее подключение закрывается
            if (sInstance != null) sInstance.close();
            sInstance = new DBHelper(appContext);
        }
        return sInstance;
    }

    /**
     * Private so callers go through getInstance; mContext keeps the application context that
     * onCreate uses to read the seed arrays.
     */
    private DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs once, when the database file is first created. favorite_pair_currency, take_profit,
        // stop_loss and closed_deals use the referenced id as their primary key, so each pair or
        // deal has at most one row in each of them.
        db.execSQL("CREATE TABLE pair_currency (_id INTEGER PRIMARY KEY AUTOINCREMENT, first_currency TEXT NOT NULL,"
                + " second_currency TEXT NOT NULL, type TEXT NOT NULL, title TEXT)");
        db.execSQL("CREATE TABLE favorite_pair_currency (pair_id INTEGER PRIMARY KEY REFERENCES pair_currency(_id))");
        db.execSQL("CREATE TABLE deals (_id INTEGER PRIMARY KEY AUTOINCREMENT, pair_id INTEGER NOT NULL REFERENCES pair_currency(_id),"
                + " direction TEXT NOT NULL, open_price REAL, close_price REAL, sum INTEGER, multiplier INTEGER,"
                + " commission REAL, profit REAL DEFAULT 0, timestamp_open INTEGER, is_open INTEGER NOT NULL DEFAULT 1)");
        db.execSQL("CREATE TABLE take_profit (deal_id INTEGER PRIMARY KEY REFERENCES deals(_id), value INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE stop_loss (deal_id INTEGER PRIMARY KEY REFERENCES deals(_id), value INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE closed_deals (deal_id INTEGER PRIMARY KEY REFERENCES deals(_id), timestamp_close INTEGER)");
        db.execSQL("CREATE TABLE balance_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, sum REAL, available_balance REAL,"
                + " action TEXT, timestamp INTEGER)");
        db.execSQL("CREATE TABLE ArticlesTable (_id INTEGER PRIMARY KEY AUTOINCREMENT, id_article INTEGER, title TEXT, content TEXT)");

        // пары валют из ресурсов, id по порядку массивов
        Resources resources = mContext.getResources();
        String[] first = resources.getStringArray(R.array.array_pair_first_currency);
        String[] second = resources.getStringArray(R.array.array_pair_second_currency);
        String[] type = resources.getStringArray(R.array.array_pair_currency_type);
        String[] title = resources.getStringArray(R.array.array_pair_currency_title);
        // The four arrays are read in step by index, so second, type and title need at least as
        // many entries as first, or this throws ArrayIndexOutOfBoundsException. On the fresh
        // AUTOINCREMENT table the ids come out as 1, 2, 3..., i.e. array index plus one.
        for (int i = 0; i < first.length; i++) {
            ContentValues values = new ContentValues();
            values.put("first_currency", first[i]);
            values.put("second_currency", second[i]);
            values.put("type", type[i]);
            values.put("title", title[i]);
            db.insert("pair_currency", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // первая версия схемы
    }

    /**
     * Reads four consecutive columns starting at from: id, first currency, second currency, type.
     * queryPairCurrency passes 0 and queryDeals passes 13, so both queries must keep that column
     * order.
     */
    private PairCurrency readPairCurrency(Cursor c, int from) {
        PairCurrency pairCurrency = new PairCurrency(c.getInt(from), c.getString(from + 1), c.getString(from + 2));
        pairCurrency.setType(c.getString(from + 3));
        return pairCurrency;
    }

    /**
     * where is appended raw and must be empty or start with a space; args bind its ? placeholders.
     * Column 4 is non-null only when the left join found a favourite row. selectedId -1 selects
     * nothing, since AUTOINCREMENT ids are positive.
     */
    private ArrayList<PairCurrency> queryPairCurrency(String where, String[] args, int selectedId) {
        ArrayList<PairCurrency> arrayList = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery("SELECT p._id, p.first_currency, p.second_currency, p.type, f.pair_id"
                + " FROM pair_currency p LEFT JOIN favorite_pair_currency f ON f.pair_id = p._id"
                + where + " ORDER BY p._id", args)) {
            while (c.moveToNext()) {
                PairCurrency pairCurrency = readPairCurrency(c, 0);
                pairCurrency.setFavorite(!c.isNull(4));
                pairCurrency.setSelected(pairCurrency.getId() == selectedId);
                arrayList.add(pairCurrency);
            }
        }
        return arrayList;
    }

    // все пары; выбрана пара с индексом selectedIndex
    public ArrayList<PairCurrency> getArrayListPairCurrency(int selectedIndex) {
        ArrayList<PairCurrency> arrayList = queryPairCurrency("", null, -1);
        // Selection here is by list position, not by pair id: index 0 is the pair with the
        // smallest id. An index outside the list leaves every pair unselected.
        if (selectedIndex >= 0 && selectedIndex < arrayList.size()) {
            arrayList.get(selectedIndex).setSelected(true);
        }
        return arrayList;
    }

    public ArrayList<PairCurrency> getArrayListPairCurrencyByType(PairCurrency selected, String type) {
        // Here the selected pair is matched by id rather than by position; a null selected selects
        // none.
        return queryPairCurrency(" WHERE p.type = ?", new String[]{type}, selected == null ? -1 : selected.getId());
    }

    public PairCurrency getPairCurrencyByFirstAndSecondCurrency(String first, String second) {
        ArrayList<PairCurrency> arrayList = queryPairCurrency(" WHERE p.first_currency = ? AND p.second_currency = ?", new String[]{first, second}, -1);
        // The schema has no unique constraint on the currency pair, so if duplicates exist the one
        // with the smallest id is returned; null means no match.
        return arrayList.isEmpty() ? null : arrayList.get(0);
    }

    public void insertFavoritePairCurrency(int pairId) {
        ContentValues values = new ContentValues();
        values.put("pair_id", pairId);
        // pair_id is the primary key, so CONFLICT_IGNORE makes a repeated favourite a no-op
        // instead of an error.
        getWritableDatabase().insertWithOnConflict("favorite_pair_currency", null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public void removeFavoritePairCurrency(int pairId) {
        // Removing a pair that is not a favourite just deletes no rows.
        getWritableDatabase().delete("favorite_pair_currency", "pair_id = ?", new String[]{String.valueOf(pairId)});
    }

    // новая открытая сделка; возвращает её id
    public int insertDeal(Deal deal) {
        ContentValues values = new ContentValues();
        values.put("pair_id", deal.getPairCurrency().getId());
        values.put("direction", deal.getDirection());
        values.put("open_price", deal.getOpenPrice());
        values.put("close_price", deal.getClosePrice());
        values.put("sum", deal.getSum());
        values.put("multiplier", deal.getMultiplier());
        values.put("commission", deal.getCommission());
        values.put("profit", deal.getProfit());
        values.put("timestamp_open", deal.getTimestampOpenDeal());
        // is_open is written as 1 no matter what the Deal object holds.
        values.put("is_open", 1);
        SQLiteDatabase db = getWritableDatabase();
        // The deal row and its optional limits are written together; putDealLimit gets the same
        // writable database, so its inserts join this transaction. If insertOrThrow or a limit
        // insert throws, setTransactionSuccessful is skipped and endTransaction rolls all of it
        // back.
        db.beginTransaction();
        try {
            // The new row id, cast to int, becomes deal_id in the limit tables and is the method's
            // result.
            int id = (int) db.insertOrThrow("deals", null, values);
            if (deal.isTakeProfitSet()) insertOrUpdateTakeProfitForDeal(id, deal.getTakeProfit());
            if (deal.isStopLossSet()) insertOrUpdateStopLossForDeal(id, deal.getStopLoss());
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    /**
     * where is appended after the joins and must begin with a space; it carries the filter and the
     * ORDER BY. args bind its placeholders.
     */
    private ArrayList<Deal> queryDeals(String where, String[] args) {
        ArrayList<Deal> arrayList = new ArrayList<>();
        try (Cursor c = getReadableDatabase().rawQuery(DEAL_COLUMNS + where, args)) {
            while (c.moveToNext()) {
                Deal deal = new Deal();
                deal.setId(c.getInt(0));
                deal.setDirection(c.getString(1));
                deal.setOpenPrice(c.getDouble(2));
                deal.setClosePrice(c.getDouble(3));
                deal.setSum(c.getInt(4));
                deal.setMultiplier(c.getInt(5));
                deal.setCommission(c.getDouble(6));
                deal.setProfit(c.getDouble(7));
                deal.setTimestampOpenDeal(c.getLong(8));
                deal.setDealOpen(c.getInt(9) != 0);
                // No closed_deals row means a null close time, which maps to 0.
                deal.setTimestampCloseDeal(c.isNull(10) ? 0 : c.getLong(10));
                // The set flags come from whether a row exists, not from its value, so a stored
                // limit of 0 still counts as set.
                deal.setTakeProfitSet(!c.isNull(11));
                deal.setTakeProfit(c.isNull(11) ? 0 : c.getInt(11));
                deal.setStopLossSet(!c.isNull(12));
                deal.setStopLoss(c.isNull(12) ? 0 : c.getInt(12));
                deal.setPairCurrency(readPairCurrency(c, 13));
                arrayList.add(deal);
            }
        }
        return arrayList;
    }

    // открытые (true) - новые сверху; закрытые (false) - по времени закрытия, последние сверху
    public ArrayList<Deal> getArrayListDeals(boolean open) {
        if (open) {
            return queryDeals(" WHERE d.is_open = 1 ORDER BY d._id DESC", null);
        }
        // Closed deals with the same close time are ordered by newest id first.
        return queryDeals(" WHERE d.is_open = 0 ORDER BY c.timestamp_close DESC, d._id DESC", null);
    }

    public ArrayList<Deal> getArrayListOpenDealsForSpecificPairCurrency(int pairId) {
        // Oldest first here, unlike getArrayListDeals(true).
        return queryDeals(" WHERE d.is_open = 1 AND d.pair_id = ? ORDER BY d._id", new String[]{String.valueOf(pairId)});
    }

    /**
     * Changes only profit and close_price; it does not mark the deal closed, which
     * insertClosedDeal does. An unknown dealId updates no row.
     */
    public void updateProfitOfDDealAndClosedPrice(int dealId, double profit, double closePrice) {
        ContentValues values = new ContentValues();
        values.put("profit", profit);
        values.put("close_price", closePrice);
        getWritableDatabase().update("deals", values, "_id = ?", new String[]{String.valueOf(dealId)});
    }

    // сделка закрыта: отметка в deals и время закрытия
    public void insertClosedDeal(int dealId, long timestampClose) {
        // Both writes share one transaction, so is_open and closed_deals cannot disagree.
        // CONFLICT_REPLACE means closing an already closed deal overwrites its close time instead
        // of failing.
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            ContentValues open = new ContentValues();
            open.put("is_open", 0);
            db.update("deals", open, "_id = ?", new String[]{String.valueOf(dealId)});
            ContentValues values = new ContentValues();
            values.put("deal_id", dealId);
            values.put("timestamp_close", timestampClose);
            db.insertWithOnConflict("closed_deals", null, values, SQLiteDatabase.CONFLICT_REPLACE);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    // убыточная сделка удаляется целиком (счётчик открытых за всё время не уменьшается)
    public void deleteDeal(int dealId) {
        // The side tables are cleared before the deals row, in one transaction, so no deal_id is
        // left referring to a deleted deal.
        SQLiteDatabase db = getWritableDatabase();
        String[] args = new String[]{String.valueOf(dealId)};
        db.beginTransaction();
        try {
            db.delete("take_profit", "deal_id = ?", args);
            db.delete("stop_loss", "deal_id = ?", args);
            db.delete("closed_deals", "deal_id = ?", args);
            db.delete("deals", "_id = ?", args);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void insertOrUpdateTakeProfitForDeal(int dealId, int takeProfit) {
        putDealLimit("take_profit", dealId, takeProfit);
    }

    public void removeTakeProfitForDeal(int dealId) {
        getWritableDatabase().delete("take_profit", "deal_id = ?", new String[]{String.valueOf(dealId)});
    }

    public void insertOrUpdateStopLossForDeal(int dealId, int stopLoss) {
        putDealLimit("stop_loss", dealId, stopLoss);
    }

    public void removeStopLossForDeal(int dealId) {
        getWritableDatabase().delete("stop_loss", "deal_id = ?", new String[]{String.valueOf(dealId)});
    }

    /**
     * table is take_profit or stop_loss. CONFLICT_REPLACE on the deal_id primary key turns a
     * second call into an update: setting 50 and then 80 leaves one row holding 80.
     */
    private void putDealLimit(String table, int dealId, int value) {
        ContentValues values = new ContentValues();
        values.put("deal_id", dealId);
        values.put("value", value);
        getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    // баланс = доступная сумма последней записи истории
    public double getBalance() {
        // AUTOINCREMENT ids only grow, so _id DESC picks the newest row. An empty history yields
        // START_BALANCE, i.e. 5000 before anything is recorded.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT available_balance FROM balance_history ORDER BY _id DESC LIMIT 1", null)) {
            return c.moveToFirst() ? c.getDouble(0) : START_BALANCE;
        }
    }

    /**
     * Appends a row rather than updating one. The caller computes newAvailableBalance, and
     * getBalance returns it from the next call on; sumChange is only kept for the history list.
     */
    public void setBalance(double sumChange, double newAvailableBalance, String action, long timestamp) {
        ContentValues values = new ContentValues();
        values.put("sum", sumChange);
        values.put("available_balance", newAvailableBalance);
        values.put("action", action);
        values.put("timestamp", timestamp);
        getWritableDatabase().insert("balance_history", null, values);
    }

    public ArrayList<HistoryBalance> getHistoryBalance() {
        ArrayList<HistoryBalance> arrayList = new ArrayList<>();
        // Newest first, the same order getBalance relies on.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT _id, sum, available_balance, action, timestamp FROM balance_history ORDER BY _id DESC", null)) {
            while (c.moveToNext()) {
                arrayList.add(new HistoryBalance(c.getInt(0), c.getDouble(1), c.getDouble(2), c.getString(3), c.getLong(4)));
            }
        }
        return arrayList;
    }

    // сделки в базе (открытые и закрытые)
    public int getCountAllDeals() {
        // Counts only the rows present, so deals removed by deleteDeal are not included.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "deals");
    }

    // сколько сделок открыто за всё время, включая удалённые
    public int getCountAllPerformedDeals() {
        // sqlite_sequence keeps the highest id AUTOINCREMENT has handed out for deals, and deletes
        // do not lower it; before the first deal it has no row for deals and IFNULL gives 0.
        // Example: open 3 deals and delete one, and this returns 3 while getCountAllDeals returns
        // 2.
        return (int) DatabaseUtils.longForQuery(getReadableDatabase(),
                "SELECT IFNULL((SELECT seq FROM sqlite_sequence WHERE name = 'deals'), 0)", null);
    }

    public int getCountAllProfitDeals() {
        // Only closed deals count. A deal closed at exactly 0 profit falls into neither this count
        // nor getCountAllLoseDeals.
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "deals", "is_open = 0 AND profit > 0");
    }

    public int getCountAllLoseDeals() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), "deals", "is_open = 0 AND profit < 0");
    }

    // прибыль сделок, закрытых начиная с timestamp
    public double getProfitOfDealsClosedSince(long timestamp) {
        // The inner join skips deals with no closed_deals row. The bound is inclusive and is
        // compared with timestamp_close in whatever units the caller stored. SUM over no rows is
        // null, which IFNULL turns into 0.
        try (Cursor c = getReadableDatabase().rawQuery("SELECT IFNULL(SUM(d.profit), 0) FROM deals d"
                + " JOIN closed_deals c ON c.deal_id = d._id WHERE c.timestamp_close >= ?", new String[]{String.valueOf(timestamp)})) {
            return c.moveToFirst() ? c.getDouble(0) : 0;
        }
    }
}

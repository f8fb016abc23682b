/*
 * Runs a background simulator that streams quotes for currency, metal and crypto pairs and settles
 * the user's open simulated deals against them. Prices arrive two ways. A Timer polls an HTTP
 * price endpoint for seven crypto symbols every 15 seconds, and Firestore snapshot listeners on
 * the secondary app push updates for up to seventeen named pairs. Both paths publish the quote as
 * a local broadcast and hand it to workWithOpenDeals, which recomputes each open deal's profit
 * from the local database. It closes deals that lose their whole stake or reach take-profit or
 * stop-loss, crediting the balance and reporting analytics. onCreate prepares the broadcast
 * manager, database helper and analytics before onStartCommand starts both feeds, and onDestroy
 * cancels the timer and removes the listeners.
 */
package com.dalmetra.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.database.annotations.Nullable;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.dalmetra.app.model.Deal;
import com.dalmetra.app.ui.SplashScreen;
import com.dalmetra.app.util.LanguageUtil;
import com.dalmetra.app.util.ProfileUtil;
import com.yandex.metrica.YandexMetrica;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unbound service: onBind returns null, so clients start it and read its results only from the
 * local broadcasts it sends.
 */
public class SimulatorRealTimeDataService extends Service {

    /**
     * Poll period for the HTTP price feed in milliseconds: 15000 means one request every 15
     * seconds, with the first sent at once.
     */
    private final long INTERVAL_UPDATE_CURRENCY = 15000;
    /**
     * Volley tag attached to every poll request, so all polls share one key in the app's request
     * queue.
     */
    private final String REQUEST_CODE_ONLINE = "request_code_online";
    private DBHelper dbHelper;
    /**
     * Single timer shared by onStartCommand, which schedules the poll on it, and onDestroy, which
     * cancels it; a cancelled Timer cannot accept new tasks.
     */
    private Timer timer = new Timer();
    /**
     * Assigned in onCreate; every send method below uses it, so none may run before the service is
     * created.
     */
    private LocalBroadcastManager mLocalBroadcastManager;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * One registration per Firestore pair listener, filled by setPairCurrencyListener; each stays
     * null until its pair is registered, which is why onDestroy null-checks before remove().
     */
    private ListenerRegistration mListenerRegistrationAUDUSD,mListenerRegistrationEURGBP, mListenerRegistrationEURUSD, mListenerRegistrationGBPUSD, mListenerRegistrationNZDUSD, mListenerRegistrationUSDCAD, mListenerRegistrationUSDJPY, mListenerRegistrationUSDRUB, mListenerRegistrationXAGUSD, mListenerRegistrationXAUUSD;
    /**
     * Crypto pairs also receive prices from the HTTP poll, so their deals can be evaluated from
     * both sources.
     */
    private ListenerRegistration mListenerRegistrationBCHUSD, mListenerRegistrationBTCUSD, mListenerRegistrationDASHUSD, mListenerRegistrationETHUSD, mListenerRegistrationLTCUSD, mListenerRegistrationXRPUSD, mListenerRegistrationZECUSD;

    /**
     * Reports a failed emulator lot close under the same event name to both Firebase Analytics and
     * Yandex Metrica, so the two dashboards count closes alike; only the result value differs from
     * logEventLotCloseSuccess.
     */
    private void logEventLotCloseFail(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundleCloseFail = new Bundle();
        bundleCloseFail.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "emulator");
        bundleCloseFail.putString(FirebaseAnalytics.Param.ITEM_NAME, "emulator lot closed");
        bundleCloseFail.putString("result", "fail");
        mFirebaseAnalytics.logEvent("emulator_lot_closed", bundleCloseFail);

        HashMap<String, Object> eventCloseFail = new HashMap<>();
        eventCloseFail.put("category", "emulator");
        eventCloseFail.put("result", "fail");
        YandexMetrica.reportEvent("emulator_lot_closed", eventCloseFail);
    }

    /**
     * Success counterpart of logEventLotCloseFail; workWithOpenDeals calls it only when a
     * take-profit close fires.
     */
    private void logEventLotCloseSuccess(FirebaseAnalytics mFirebaseAnalytics) {
        Bundle bundleCloseSuccess = new Bundle();
        bundleCloseSuccess.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "emulator");
        bundleCloseSuccess.putString(FirebaseAnalytics.Param.ITEM_NAME, "emulator lot closed");
        bundleCloseSuccess.putString("result", "success");
        mFirebaseAnalytics.logEvent("emulator_lot_closed", bundleCloseSuccess);

        HashMap<String, Object> eventCloseSuccess = new HashMap<>();
        eventCloseSuccess.put("category", "emulator");
        eventCloseSuccess.put("result", "success");
        YandexMetrica.reportEvent("emulator_lot_closed", eventCloseSuccess);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null makes the service start-only: nothing can bind to it.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);
        // Shared database helper used by workWithOpenDeals for pair lookup, open deals, profit
        // updates, balance and close records.
        dbHelper = DBHelper.getInstance(this);
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling first stops new poll ticks before the Firestore listeners are detached below.
        timer.cancel();

        // Each Firestore listener is removed so snapshots stop arriving after the service is gone;
        // fields whose pair was never registered are null and skipped.
        if (mListenerRegistrationBCHUSD != null) {
            mListenerRegistrationBCHUSD.remove();
        }

        if (mListenerRegistrationBTCUSD != null) {
            mListenerRegistrationBTCUSD.remove();
        }

        if (mListenerRegistrationDASHUSD != null) {
            mListenerRegistrationDASHUSD.remove();
        }

        if (mListenerRegistrationETHUSD != null) {
            mListenerRegistrationETHUSD.remove();
        }

        if (mListenerRegistrationLTCUSD != null) {
            mListenerRegistrationLTCUSD.remove();
        }

        if (mListenerRegistrationXRPUSD != null) {
            mListenerRegistrationXRPUSD.remove();
        }

        if (mListenerRegistrationZECUSD != null) {
            mListenerRegistrationZECUSD.remove();
        }

        if (mListenerRegistrationAUDUSD != null) {
            mListenerRegistrationAUDUSD.remove();
        }

        if (mListenerRegistrationEURUSD != null) {
            mListenerRegistrationEURUSD.remove();
        }

        if (mListenerRegistrationEURGBP != null) {
            mListenerRegistrationEURGBP.remove();
        }

        if (mListenerRegistrationGBPUSD != null) {
            mListenerRegistrationGBPUSD.remove();
        }

        if (mListenerRegistrationUSDCAD != null) {
            mListenerRegistrationUSDCAD.remove();
        }

        if (mListenerRegistrationUSDJPY != null) {
            mListenerRegistrationUSDJPY.remove();
        }

        if (mListenerRegistrationUSDRUB != null) {
            mListenerRegistrationUSDRUB.remove();
        }

        if (mListenerRegistrationNZDUSD != null) {
            mListenerRegistrationNZDUSD.remove();
        }

        if (mListenerRegistrationXAUUSD != null) {
            mListenerRegistrationXAUUSD.remove();
        }

        if (mListenerRegistrationXAGUSD != null) {
            mListenerRegistrationXAGUSD.remove();
        }
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        // Polls at a fixed rate on the Timer's own background thread: delay 0 sends the first
        // request immediately, then one follows every INTERVAL_UPDATE_CURRENCY ms.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                makeRequestGetDataFromServer();
            }
        }, 0, INTERVAL_UPDATE_CURRENCY);

        // Registers the Firestore listeners after the poll is scheduled; both feeds then run
        // independently until onDestroy.
        startParseData();

        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Broadcasts a deal's freshly computed profit together with the quote and millisecond
     * timestamp that produced it; only in-process receivers registered for this action get it.
     */
    public void sendResultProfit(Deal deal, double value, long timestamp) {
        Intent intent = new Intent("receiver_simulator_profit");
        intent.putExtra("item", deal);
        intent.putExtra("value", value);
        intent.putExtra("timestamp", timestamp);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Broadcasts one quote for a pair named with the splitter resource; Firestore quotes send 0
     * for high, low and change because those documents supply only value and timestamp.
     */
    public void sendResultRealtimeData(String namePairCurrency, double value, long timestamp, double high, double low, double change) {
        Intent intent = new Intent("receiver_simulator_real_time_data");
        intent.putExtra("pair_currency", namePairCurrency);
        intent.putExtra("value", value);
        intent.putExtra("timestamp", timestamp);
        intent.putExtra("high", high);
        intent.putExtra("low", low);
        intent.putExtra("change", change);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Carries no extras, so receivers must read the balance again themselves.
     */
    public void sendResultUpdateBalance() {
        Intent intent = new Intent("receiver_update_balance");
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Sent after a deal has been marked closed, carrying the deal with its close time and final
     * profit.
     */
    public void sendResultUpdateDeal(Deal deal) {
        Intent intent = new Intent("receiver_simulator_update_deal_list");
        intent.putExtra("item", deal);
        mLocalBroadcastManager.sendBroadcast(intent);
    }

    /**
     * Fetches full price data for seven crypto symbols quoted in USD. JSON errors are printed and
     * network errors are ignored, so a failed tick is dropped and the next timer tick is the only
     * retry.
     */
    private void makeRequestGetDataFromServer() {
        StringRequest request = new StringRequest(Request.Method.GET, "https://min-api.cryptocompare.com/data/pricemultifull?fsyms=BCH,BTC,DASH,ETH,LTC,XRP,ZEC&tsyms=USD",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            processOnlineData(json);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        // Disables Volley's response cache so each tick reads live prices rather than a stored
        // body.
        request.setShouldCache(false);

        // Queued on the application-wide queue from AppController; on success the body is parsed
        // and passed to processOnlineData.
        AppController.getInstance().addToRequestQueue(request, REQUEST_CODE_ONLINE);
    }

    /**
     * Walks the pair resource arrays by index, relying on array_pair_first_currency and
     * array_pair_currency_type having the same order and length, and handles only entries typed
     * currency_type_crypto.
     */
    private void processOnlineData(JSONObject jsonObject) {
        try {
            // Expects the shape RAW, then symbol, then USD, then the price fields; because the
            // catch sits outside the loop, one missing key stops all remaining pairs for this
            // response.
            JSONObject raw = jsonObject.getJSONObject("RAW");

            String[] arrayPairFirstCurrency = getResources().getStringArray(R.array.array_pair_first_currency);
            String[] arrayPairCurrencyType = getResources().getStringArray(R.array.array_pair_currency_type);

            for (int i = 0; i < arrayPairFirstCurrency.length; i++) {
                if (arrayPairCurrencyType[i].equalsIgnoreCase("currency_type_crypto")) {
                    String namePairCurrency = arrayPairFirstCurrency[i];
                    // Each crypto entry is looked up by its first-currency symbol, so the resource
                    // symbols must match the keys in the response, such as BTC.
                    JSONObject json = raw.getJSONObject(namePairCurrency);
                    JSONObject usd = json.getJSONObject("USD");
                    double value = usd.getDouble("PRICE");
                    // LASTUPDATE is treated as seconds; processSnapshotCrypto multiplies it by
                    // 1000.
                    long timestamp = usd.getLong("LASTUPDATE");
                    double high24Hour = usd.getDouble("HIGH24HOUR");
                    double low24Hour = usd.getDouble("LOW24HOUR");
                    double change24Hour = usd.getDouble("CHANGEPCT24HOUR");
                    String firstCurrency = namePairCurrency;
                    // The quote currency is fixed to USD because the request asks only for
                    // tsyms=USD.
                    String secondCurrency = "USD";
                    processSnapshotCrypto(value, timestamp, firstCurrency, secondCurrency, high24Hour, low24Hour, change24Hour);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds the quote figures, then publishes and settles with the rounded price, so deal profits
     * use exactly the value that is broadcast.
     */
    private void processSnapshotCrypto(double value, long timestamp, String mFirstCurrency, String mSecondCurrency, double high24Hour, double low24Hour, double change24Hour) {
        String namePairCurrency = mFirstCurrency + getString(R.string.simulator_pair_currency_splitter) + mSecondCurrency;

        double valueRound;
        // Prices below 1 keep five decimals and the rest keep two, with HALF_UP: 0.123456 becomes
        // 0.12346 and 42123.456 becomes 42123.46. A negative input also takes the five-decimal
        // branch.
        if (value < 1) {
            valueRound = BigDecimal.valueOf(value).setScale(5, RoundingMode.HALF_UP).doubleValue();
        } else {
            valueRound = BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        double high24HourRound;
        if (high24Hour < 1) {
            high24HourRound = BigDecimal.valueOf(high24Hour).setScale(5, RoundingMode.HALF_UP).doubleValue();
        } else {
            high24HourRound = BigDecimal.valueOf(high24Hour).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        double low24HourRound;
        if (low24Hour < 1) {
            low24HourRound = BigDecimal.valueOf(low24Hour).setScale(5, RoundingMode.HALF_UP).doubleValue();
        } else {
            low24HourRound = BigDecimal.valueOf(low24Hour).setScale(2, RoundingMode.HALF_UP).doubleValue();
        }

        // The percentage change always keeps two decimals, so -3.14159 becomes -3.14.
        double change24HourRound = BigDecimal.valueOf(change24Hour).setScale(2, RoundingMode.HALF_UP).doubleValue();

        // Seconds to milliseconds: 120 becomes 120000; timestamp is a long, so the product is
        // computed in long arithmetic.
        long timestampMiliseconds = 1000 * timestamp;
        sendResultRealtimeData(namePairCurrency, valueRound, timestampMiliseconds, high24HourRound, low24HourRound, change24HourRound);
        // The quote is broadcast before deals are settled, so a database error inside
        // workWithOpenDeals does not suppress the price update.
        workWithOpenDeals(mFirstCurrency, mSecondCurrency, valueRound, timestampMiliseconds);
    }

    /**
     * Handles Firestore updates for a pair. Only an existing document is used, its value is passed
     * on unrounded, and its timestamp is treated as seconds.
     */
    private void processSnapshotFirestore(@Nullable DocumentSnapshot snapshot, String mFirstCurrency, String secondCurrency) {
        try {
            String namePairCurrency = mFirstCurrency + getString(R.string.simulator_pair_currency_splitter) + secondCurrency;
            if (snapshot != null && snapshot.exists()) {
                // getDouble and getLong return boxed values; a missing field unboxes null and
                // throws NullPointerException, which the catch below turns into a skipped update.
                double value = snapshot.getDouble("value");
                long timestampServer = snapshot.getLong("timestamp");
                long timestampServerMiliseconds = 1000 * timestampServer;

                // Unlike the HTTP path, no rounding is applied; the stored value is broadcast and
                // settled as is.
                sendResultRealtimeData(namePairCurrency, value, timestampServerMiliseconds, 0, 0, 0);
                workWithOpenDeals(mFirstCurrency, secondCurrency, value, timestampServerMiliseconds);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a live listener on a document in the current collection of the Firestore instance for
     * the FirebaseApp named secondary, which must already be initialised. The pair name, matched
     * ignoring case, picks the registration field that holds the handle so onDestroy can remove
     * it. A pair outside the seventeen listed gets no listener.
     */
    private void setPairCurrencyListener(final String mFirstCurrency, final String mSecondCurrency) {
        String namePairCurrency = mFirstCurrency + getString(R.string.simulator_pair_currency_splitter) + mSecondCurrency;
        // Document IDs are pair names built with the splitter resource, so changing that resource
        // changes which documents are read.
        DocumentReference docRef = FirebaseFirestore.getInstance(FirebaseApp.getInstance("secondary")).collection("current").document(namePairCurrency);

        if (namePairCurrency.equalsIgnoreCase("AUD" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationAUDUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    // On a listen error the event is only logged and dropped; the registration
                    // stays in its field and is still removed in onDestroy.
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("EUR" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationEURUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("EUR" + getString(R.string.simulator_pair_currency_splitter) + "GBP")) {
            mListenerRegistrationEURGBP = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("GBP" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationGBPUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("USD" + getString(R.string.simulator_pair_currency_splitter) + "CAD")) {
            mListenerRegistrationUSDCAD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("USD" + getString(R.string.simulator_pair_currency_splitter) + "JPY")) {
            mListenerRegistrationUSDJPY = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("USD" + getString(R.string.simulator_pair_currency_splitter) + "RUB")) {
            mListenerRegistrationUSDRUB = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("NZD" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationNZDUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("XAU" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationXAUUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("XAG" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationXAGUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("BCH" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationBCHUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("BTC" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationBTCUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("DASH" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationDASHUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("ETH" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationETHUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("LTC" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationLTCUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("XRP" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationXRPUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        } else if (namePairCurrency.equalsIgnoreCase("ZEC" + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
            mListenerRegistrationZECUSD = docRef.addSnapshotListener(new EventListener<DocumentSnapshot>() {
                @Override
                public void onEvent(@Nullable DocumentSnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                    if (e != null) {
                        Log.w("myLogs", "Listen failed.", e);
                        return;
                    }
                    processSnapshotFirestore(snapshot, mFirstCurrency, mSecondCurrency);
                }
            });
        }
    }

    /**
     * Pairs come from two index-aligned resource arrays of first and second currencies. Only names
     * matching one of the seventeen listed pairs, compared ignoring case, get a listener, and all
     * other entries are skipped without notice.
     */
    void startParseData() {
        String[] array_currency = getResources().getStringArray(R.array.array_pair_first_currency);
        String[] array_currency2 = getResources().getStringArray(R.array.array_pair_second_currency);

        for (int i = 0; i < array_currency.length; i++) {
            String mFirstCurrency = array_currency[i];
            String mSecondCurrency = array_currency2[i];
            String namePairCurrency = mFirstCurrency + getString(R.string.simulator_pair_currency_splitter) + mSecondCurrency;
            if (namePairCurrency.equalsIgnoreCase("AUD"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("EUR"
                    + getString(R.string.simulator_pair_currency_splitter) + "GBP")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("EUR"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("GBP"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("NZD"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("USD"
                    + getString(R.string.simulator_pair_currency_splitter) + "CAD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("USD"
                    + getString(R.string.simulator_pair_currency_splitter) + "JPY")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("USD"
                    + getString(R.string.simulator_pair_currency_splitter) + "RUB")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("XAG"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("XAU"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("BCH"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("BTC"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("DASH"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("ETH"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("LTC"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("XRP"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            } else if (namePairCurrency.equalsIgnoreCase("ZEC"
                    + getString(R.string.simulator_pair_currency_splitter) + "USD")) {
                setPairCurrencyListener(mFirstCurrency, mSecondCurrency);
            }
        }
    }

    /**
     * Serves as both the notification channel ID and the loader_type extra that SplashScreen
     * receives when the notification is tapped.
     */
    private final String NOTIFICATION_CHANNEL_CLOSED_DEAL = "closed_deal";

    /**
     * Builds the closed-deal text from strings the named preferences may override, falling back to
     * the bundled resources when a key is absent.
     */
    private void showNotificationClosedDeal(Context context, String firstCurrency, String secondCurrency, double profit) {
        SharedPreferences sPref = context.getSharedPreferences(context.getString(R.string.pref_name), MODE_PRIVATE);
        String preferencesTextStart = sPref.getString(context.getString(R.string.pref_notification_bonus_close_deal_text_start), context.getString(R.string.notification_bonus_close_deal_text_start));
        String preferencesTextSuccess = sPref.getString(context.getString(R.string.pref_notification_bonus_close_deal_success), context.getString(R.string.notification_bonus_close_deal_success));
        String preferencesTextFail = sPref.getString(context.getString(R.string.pref_notification_bonus_close_deal_fail), context.getString(R.string.notification_bonus_close_deal_fail));

        // The pair is joined with a slash here, not with the splitter resource used for broadcasts
        // and Firestore IDs.
        String pairCurrency = firstCurrency + "/" + secondCurrency;
        String message = "";
        // Three message forms: 0 prints $0.00, 99.0 prints $99.0 through Double's default
        // formatting, and -100.0 prints -$100.0 after the sign is flipped.
        if (profit == 0) {
            message = preferencesTextStart + " " + pairCurrency + " " + preferencesTextSuccess + " $" + "0.00";
        } else if (profit > 0) {
            message = preferencesTextStart + " " + pairCurrency + " " + " " + preferencesTextSuccess + " " + "$" + profit;
        } else if (profit < 0) {
            message = preferencesTextStart + " " + pairCurrency + " " + preferencesTextFail + " " + "-$" + profit * -1;
        }

        Intent intent = new Intent(context, SplashScreen.class);
        intent.putExtra("loader_type", NOTIFICATION_CHANNEL_CLOSED_DEAL);
        // Tapping opens SplashScreen. FLAG_IMMUTABLE fixes the PendingIntent's contents, and
        // Android 12 and later require a mutability flag. Request code 0 gives every closed-deal
        // notification the same PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);

        // Sets an ID for the notification, so it can be updated.
        int notifyID = 1;
        // The closed-deal constant serves as channel ID so the channel created below and the
        // builder refer to the same channel.
        String CHANNEL_ID = NOTIFICATION_CHANNEL_CLOSED_DEAL;

        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // if android Oreo
            //create notificationChannel
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel that already exists leaves the importance the user may have set
            // unchanged, so this can run on every close.
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), importance);
            mChannel.setDescription(context.getString(R.string.app_name));
            mNotifyMgr.createNotificationChannel(mChannel);
        }

        // Lights, vibration pattern and sound take effect before Android O; from O the channel's
        // settings govern them. Auto-cancel removes the notification when tapped, and the constant
        // ID passed to notify makes each close replace the previous notification rather than
        // stack.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setLights(Color.RED, 1000, 1000)
                .setVibrate(new long[]{0, 400, 250, 400})
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // A small icon is required for the platform to post the notification.
        mBuilder.setSmallIcon(R.drawable.ic_forex_push);

        // Builds the notification and issues it.
        mNotifyMgr.notify(notifyID, mBuilder.build());
    }

    /**
     * Settles every open deal of one pair against a new price. It computes the profit, stores it
     * with the price as the deal's close price and broadcasts it. It then closes the deal if it
     * lost its whole stake, reached take-profit or reached stop-loss. SQLite errors are printed
     * and end processing for this price.
     */
    private void workWithOpenDeals(String firstCurrency, String secondCurrency, double value, long timestamp) {
        try {
            //get preferences
            // Get the shared preferences
            SharedPreferences sPrefDefault = PreferenceManager.getDefaultSharedPreferences(this);//global
            // The notification switch lives in the default shared preferences and is true when
            // unset, while the texts below come from the app's named preferences file.
            boolean sPrefNotificationEnabled = sPrefDefault.getBoolean(getString(R.string.pref_notification_closed_deal_enabled), true);//default is true

            // The pair's database id selects the open deals this price applies to.
            int idPairCurrency = dbHelper.getPairCurrencyByFirstAndSecondCurrency(firstCurrency, secondCurrency).getId();

            SharedPreferences sPref = getSharedPreferences(getString(R.string.pref_name), MODE_PRIVATE);
            String preferencesTextDialogCloseDealHint = sPref.getString(getString(R.string.pref_simulator_dialog_close_deal_hint), getString(R.string.simulator_dialog_close_deal_hint));

            // Open deals are read from the database on each price rather than held in the service.
            ArrayList<Deal> arrayListOpenDeals = dbHelper.getArrayListOpenDealsForSpecificPairCurrency(idPairCurrency);
            for (Deal deal : arrayListOpenDeals) {
                double commission = deal.getCommission();
                double openPrice = deal.getOpenPrice();
                int sum = deal.getSum();
                int multiplier = deal.getMultiplier();
                // A zero open price or quote would divide by zero in the formulas below, so such a
                // deal is skipped entirely, including its balance broadcast.
                if (openPrice != 0 && value != 0) {
                    boolean takeProfit = deal.isTakeProfitSet();
                    boolean stopLoss = deal.isStopLossSet();
                    double profit = 0;
                    // Position volume is stake times multiplier, and commission is a fraction of
                    // that volume: sum 100, multiplier 10 and commission 0.001 give amount 1000
                    // and commissionInMoney 1.0.
                    double amount = sum * multiplier;//объем
                    double commissionInMoney = amount * commission;
                    String direction = deal.getDirection();
                    String firstCurrencyOpenDeal = deal.getPairCurrency().getFirstCurrency();
                    // Directions are matched case-sensitively as down or up, and any other value
                    // leaves profit at 0. With USD as base currency, profit is the price
                    // difference times volume divided by the current price. With any other base,
                    // it is the change in base-currency units the volume buys, valued at the
                    // current price.
                    if (direction.equals("down")) {
                        if (firstCurrencyOpenDeal.equalsIgnoreCase("USD")) {
                            // USD base, down: open 110, now 100, amount 1000 gives (110000 -
                            // 100000) / 100 = 100, minus 1.0 commission = 99.0.
                            profit = (((openPrice * amount) - (value * amount)) / value) - commissionInMoney;
                        } else {
                            profit = ((amount / value) - (amount / openPrice)) * value - commissionInMoney;
                        }
                    } else if (direction.equals("up")) {
                        if (firstCurrencyOpenDeal.equalsIgnoreCase("USD")) {
                            // USD base, up: open 100, now 110, amount 1000 gives (110000 - 100000)
                            // / 110 = 90.909, minus 1.0 commission = 89.909.
                            profit = (((value * amount) - (openPrice * amount)) / value) - commissionInMoney;
                        } else {
                            // Non-USD base, up: open 1.10, now 1.21, amount 1000 gives (909.0909 -
                            // 826.4463) * 1.21 = 100.0, minus 1.0 commission = 99.0. Down swaps
                            // the two terms.
                            profit = ((amount / openPrice) - (amount / value)) * value - commissionInMoney;
                        }
                    }
                    // Profit is kept to five decimals with HALF_UP and written to the deal object
                    // before any close check, so receivers always get the latest figure.
                    double profitRound = BigDecimal.valueOf(profit).setScale(5, RoundingMode.HALF_UP).doubleValue();
                    deal.setProfit(profitRound);
                    deal.setClosePrice(value);
                    sendResultProfit(deal, value, timestamp);

                    // Persists the running profit and latest price as close price for every
                    // evaluated deal, whether it stays open or closes below.
                    dbHelper.updateProfitOfDDealAndClosedPrice(deal.getId(), profitRound, value);

                    // The loss floor is minus the stake: a 100 stake gives -100, and any rounded
                    // profit at or below it closes the deal as fully lost.
                    int sumInt = sum;
                    double sumMinus = sumInt * (-1);
                    if (profitRound <= sumMinus) {//пример 100$ ставка и прибыль -100$ (лот сгорел)
                        Map<String, Object> eventParamsEmulatorClose = new HashMap<>();
                        eventParamsEmulatorClose.put("trade_closed_by", "TP/SL");
                        eventParamsEmulatorClose.put("trade result", "lost");
                        eventParamsEmulatorClose.put("lot closed", "");
                        YandexMetrica.reportEvent("UI_clicks_Trade", eventParamsEmulatorClose);

                        // Overwrites the profit just stored with exactly the negative stake, so a
                        // deal never records losing more than was put in.
                        dbHelper.updateProfitOfDDealAndClosedPrice(deal.getId(), sumMinus, value);

                        // Close time comes from the device clock, not from the quote timestamp.
                        long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                        deal.setDealOpen(false);
                        deal.setTimestampCloseDeal(currentTimestamp);
                        deal.setProfit(sumMinus);

                        double balance = dbHelper.getBalance();
                        // Credit is stake plus capped profit, 100 + (-100) = 0, so this entry adds
                        // nothing to the balance; setBalance receives the credited amount and the
                        // new total.
                        double profitWithdraw = deal.getSum() + sumMinus;
                        String typeWithdraw = preferencesTextDialogCloseDealHint + " " + deal.getPairCurrency().getFirstCurrency() + "/" + deal.getPairCurrency().getSecondCurrency();
                        dbHelper.setBalance(profitWithdraw, balance + profitWithdraw, typeWithdraw, currentTimestamp);

                        // The deal is broadcast as closed, with its open flag cleared and close
                        // time set, before the close row is inserted.
                        sendResultUpdateDeal(deal);
                        dbHelper.insertClosedDeal(deal.getId(), currentTimestamp);

                        Util.addRealTimeDatabaseTopTraderInfo(this);

                        logEventLotCloseFail(mFirebaseAnalytics);

                        // Reports the user profile with the named preferences and current language
                        // after the balance has changed.
                        ProfileUtil.reportUserProfile(this, sPref, LanguageUtil.getLanguage(this));

                        if (sPrefNotificationEnabled) {
                            // The notification shows the capped loss, not the raw computed profit.
                            showNotificationClosedDeal(this, firstCurrency, secondCurrency, sumMinus);
                        }
                    } else {
                        // проверяем на достижение TakeProfit
                        if (takeProfit) {
                            double takeProfitDouble = deal.getTakeProfit();
                            // Take-profit closes at or above the target: stake 100, target 50 and
                            // profit 55 credit 100 + 55 = 155 to the balance.
                            if (profitRound >= takeProfitDouble) {
                                Map<String, Object> eventParamsEmulatorClose = new HashMap<>();
                                eventParamsEmulatorClose.put("trade_closed_by", "TP/SL");
                                eventParamsEmulatorClose.put("trade result", "won");
                                eventParamsEmulatorClose.put("lot closed", "");
                                YandexMetrica.reportEvent("UI_clicks_Trade", eventParamsEmulatorClose);

                                long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                                deal.setDealOpen(false);
                                deal.setTimestampCloseDeal(currentTimestamp);

                                // The same close sequence as the full-loss branch follows, except
                                // the credit uses the uncapped rounded profit.
                                double balance = dbHelper.getBalance();
                                double profitWithdraw = deal.getSum() + profitRound;
                                String typeWithdraw = preferencesTextDialogCloseDealHint + " " + deal.getPairCurrency().getFirstCurrency() + "/" + deal.getPairCurrency().getSecondCurrency();
                                dbHelper.setBalance(profitWithdraw, balance + profitWithdraw, typeWithdraw, currentTimestamp);

                                sendResultUpdateDeal(deal);
                                dbHelper.insertClosedDeal(deal.getId(), currentTimestamp);

                                Util.addRealTimeDatabaseTopTraderInfo(this);

                                logEventLotCloseSuccess(mFirebaseAnalytics);

                                ProfileUtil.reportUserProfile(this, sPref, LanguageUtil.getLanguage(this));

                                if (sPrefNotificationEnabled) {
                                    showNotificationClosedDeal(this, firstCurrency, secondCurrency, profitRound);
                                }
                            }
                        }
                        // проверяем на достижение StopLoss
                        if (stopLoss && !(takeProfit && profitRound >= deal.getTakeProfit())) {
                            double stopLossDouble = deal.getStopLoss();
                            // Stop-loss is stored as a positive distance and compared negated: a
                            // stop-loss of 30 closes at profit -30 or lower, so -32 credits 100 -
                            // 32 = 68 back.
                            if (profitRound <= (stopLossDouble * (-1))) {
                                Map<String, Object> eventParamsEmulatorClose = new HashMap<>();
                                eventParamsEmulatorClose.put("trade_closed_by", "TP/SL");
                                eventParamsEmulatorClose.put("trade result", "lost");
                                eventParamsEmulatorClose.put("lot closed", "");
                                YandexMetrica.reportEvent("UI_clicks_Trade", eventParamsEmulatorClose);

                                long currentTimestamp = Calendar.getInstance().getTimeInMillis();
                                deal.setDealOpen(false);
                                deal.setTimestampCloseDeal(currentTimestamp);

                                double balance = dbHelper.getBalance();
                                double profitWithdraw = deal.getSum() + profitRound;
                                String typeWithdraw = preferencesTextDialogCloseDealHint + " " + deal.getPairCurrency().getFirstCurrency() + "/" + deal.getPairCurrency().getSecondCurrency();
                                dbHelper.setBalance(profitWithdraw, balance + profitWithdraw, typeWithdraw, currentTimestamp);

                                sendResultUpdateDeal(deal);
                                dbHelper.insertClosedDeal(deal.getId(), currentTimestamp);

                                Util.addRealTimeDatabaseTopTraderInfo(this);

                                logEventLotCloseFail(mFirebaseAnalytics);

                                ProfileUtil.reportUserProfile(this, sPref, LanguageUtil.getLanguage(this));

                                if (sPrefNotificationEnabled) {
                                    showNotificationClosedDeal(this, firstCurrency, secondCurrency, profitRound);
                                }
                            }
                        }
                    }
                    // Sent once per evaluated deal on every price, whether or not the deal closed,
                    // so balance views refresh as profits move.
                    sendResultUpdateBalance();
                }
            }
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }
}

// Stand-in for the forex price server, which writes the prices the app reads from the Firestore of the
// FirebaseApp named "secondary" (the in-memory store of com.google.firebase.firestore), for every forex pair
// (R.array.array_pair_currency_type) and every period of R.array.array_chart_short_collection:
//   candles/<FIRST><splitter><SECOND>/<period>/<X>   {X: candle start in seconds, Y: [open, high, low, close, close]},
//                                                    the last 60 candles of the period's length (array_chart_seconds)
//   current/<FIRST><splitter><SECOND>                {value, timestamp in seconds}
// Prices are StubServer's, computed from the time. Every few seconds while it runs it writes the price again
// and the candles that hold the time. Crypto pairs are left to the price API of StubServer.
package com.dalmetra.stub;

import android.content.Context;
import android.content.res.Resources;

import com.dalmetra.app.R;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public final class StubPriceServer {
    private static final int CANDLES = 60;
    private static final long TICK_MILLIS = 2000;

    private final FirebaseFirestore db = FirebaseFirestore.getInstance(FirebaseApp.getInstance("secondary"));
    private final List<String[]> pairs = new ArrayList<>();
    private final String[] periods;
    private final int[] seconds;
    private final String splitter;
    private final Timer timer = new Timer("StubPriceServer", true);

    private StubPriceServer(Context context) {
        Resources res = context.getResources();
        String[] first = res.getStringArray(R.array.array_pair_first_currency);
        String[] second = res.getStringArray(R.array.array_pair_second_currency);
        String[] type = res.getStringArray(R.array.array_pair_currency_type);
        for (int i = 0; i < first.length; i++) {
            if (type[i].equalsIgnoreCase("currency_type_forex")) {
                pairs.add(new String[]{first[i], second[i]});
            }
        }
        periods = res.getStringArray(R.array.array_chart_short_collection);
        seconds = res.getIntArray(R.array.array_chart_seconds);
        splitter = context.getString(R.string.simulator_pair_currency_splitter);
        write(System.currentTimeMillis() / 1000, CANDLES);
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                write(System.currentTimeMillis() / 1000, 1);
            }
        }, TICK_MILLIS, TICK_MILLIS);
    }

    /** Fills the "secondary" Firestore, which AppController's FirebaseApp must already have, and keeps it moving. */
    public static StubPriceServer start(Context context) {
        return new StubPriceServer(context);
    }

    public void stop() {
        timer.cancel();
    }

    /** For each forex pair, the last count candles of every period (the newest holds now) and the price at now. */
    private void write(long now, int count) {
        for (String[] pair : pairs) {
            String name = pair[0] + splitter + pair[1];
            for (int p = 0; p < periods.length; p++) {
                CollectionReference candles = db.collection("candles").document(name).collection(periods[p]);
                long last = now - Math.floorMod(now, seconds[p]);
                for (int i = count - 1; i >= 0; i--) {
                    long start = last - (long) i * seconds[p];
                    double[] c = StubServer.candle(pair[0], pair[1], start, Math.min(start + seconds[p], now));
                    Map<String, Object> candle = new HashMap<>();
                    candle.put("X", start);
                    candle.put("Y", Arrays.asList(c[0], c[1], c[2], c[3], c[3]));
                    candles.document(String.valueOf(start)).set(candle);
                }
            }
            Map<String, Object> price = new HashMap<>();
            price.put("value", StubServer.price(pair[0], pair[1], now));
            price.put("timestamp", now);
            db.collection("current").document(name).set(price);
        }
    }
}

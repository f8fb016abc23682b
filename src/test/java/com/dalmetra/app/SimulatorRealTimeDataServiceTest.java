/*
 * Starts SimulatorRealTimeDataService under Robolectric and checks that it broadcasts a positive
 * price for a pair. One test uses a crypto price served by the local stub server, and the other
 * uses a forex price from StubPriceServer. The shared helper registers a local receiver, starts
 * the service and polls the main looper until a matching broadcast arrives or time runs out.
 */
package com.dalmetra.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dalmetra.stub.StubPriceServer;
import com.dalmetra.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SimulatorRealTimeDataServiceTest {

    /** Starts the service and waits for its broadcast of the pair FIRST/USD. */
    private static Intent tickFromTheService(String first) throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        List<Intent> ticks = new ArrayList<>();
        // The receiver is registered before the service starts, so even the first broadcast is
        // recorded.
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                ticks.add(intent);
            }
        }, new IntentFilter("receiver_simulator_real_time_data"));
        // Builds the pair name with the app's own splitter string so it matches the service's
        // pair_currency extra.
        String pair = first + context.getString(R.string.simulator_pair_currency_splitter) + "USD";

        Robolectric.buildService(SimulatorRealTimeDataService.class).create().startCommand(0, 1);
        // 200 rounds with a 50 ms sleep bound the wait to roughly 10 s; idling the main looper
        // each round delivers pending local broadcasts.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent t : ticks) {
                if (pair.equals(t.getStringExtra("pair_currency"))) return t;
            }
            Thread.sleep(50);
        }
        // Null means no matching tick arrived in time, which makes the caller's assertion fail.
        return null;
    }

    @Test
    public void cryptoPollAnsweredByThePriceApiIsBroadcast() throws Exception {
        StubServer server = StubServer.start(0);
        // Points the app at the stub server; the property is cleared in finally so later tests use
        // the default host.
        System.setProperty(AppController.HOST_PROPERTY, server.getBaseUrl());
        try {
            Intent tick = tickFromTheService("BTC");
            // The default of 0 means a missing value extra also fails the positive check.
            assertTrue(tick != null && tick.getDoubleExtra("value", 0) > 0);
        } finally {
            System.clearProperty(AppController.HOST_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void forexPriceWrittenByThePriceServerIsBroadcast() throws Exception {
        StubPriceServer prices = StubPriceServer.start(RuntimeEnvironment.getApplication());
        try {
            Intent tick = tickFromTheService("EUR");
            assertTrue(tick != null && tick.getDoubleExtra("value", 0) > 0);
        } finally {
            prices.stop();
        }
    }
}

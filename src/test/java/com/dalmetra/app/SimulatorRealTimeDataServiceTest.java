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

    @Test
    public void cryptoPollAnsweredByThePriceApiIsBroadcast() throws Exception {
        StubServer server = StubServer.start(0);
        System.setProperty(AppController.HOST_PROPERTY, server.getBaseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            List<Intent> ticks = new ArrayList<>();
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    ticks.add(intent);
                }
            }, new IntentFilter("receiver_simulator_real_time_data"));
            String btc = "BTC" + context.getString(R.string.simulator_pair_currency_splitter) + "USD";

            Robolectric.buildService(SimulatorRealTimeDataService.class).create().startCommand(0, 1);
            Intent tick = null;
            for (int i = 0; i < 200 && tick == null; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (Intent t : ticks) {
                    if (btc.equals(t.getStringExtra("pair_currency"))) tick = t;
                }
                Thread.sleep(50);
            }

            assertTrue(tick != null && tick.getDoubleExtra("value", 0) > 0);
        } finally {
            System.clearProperty(AppController.HOST_PROPERTY);
            server.stop();
        }
    }

    @Test
    public void forexPriceWrittenByThePriceServerIsBroadcast() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        StubPriceServer prices = StubPriceServer.start(context);
        try {
            List<Intent> ticks = new ArrayList<>();
            LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context c, Intent intent) {
                    ticks.add(intent);
                }
            }, new IntentFilter("receiver_simulator_real_time_data"));
            String eur = "EUR" + context.getString(R.string.simulator_pair_currency_splitter) + "USD";

            Robolectric.buildService(SimulatorRealTimeDataService.class).create().startCommand(0, 1);
            shadowOf(Looper.getMainLooper()).idle();
            Intent tick = null;
            for (Intent t : ticks) {
                if (eur.equals(t.getStringExtra("pair_currency"))) tick = t;
            }

            assertTrue(tick != null && tick.getDoubleExtra("value", 0) > 0);
        } finally {
            prices.stop();
        }
    }
}

/*
 * Runs SplashScreen against a local StubServer and checks where the start-up chain hands over.
 * That is the simulator by default, the wallet tab for the daily bonus extra, the screen a deep
 * link names, and the simulator again after the activity is stopped and restarted mid-fetch. Each
 * test sets and clears the host property around its own stub server.
 */
package com.dalmetra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;

import com.dalmetra.app.AppController;
import com.dalmetra.app.R;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.dalmetra.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {

    private StubServer server;

    @Before
    public void pointAppAtStubServer() throws Exception {
        // Port 0 lets the system choose a free port, so the property gets the stub's reported base
        // URL rather than a fixed one.
        server = StubServer.start(0);
        System.setProperty(AppController.HOST_PROPERTY, server.getBaseUrl());
    }

    @After
    public void stopServer() {
        // Cleared before the stub stops so a later test does not inherit a host that no longer
        // answers.
        System.clearProperty(AppController.HOST_PROPERTY);
        server.stop();
    }

    @Test
    public void launchLoadsContentAndStringsThenOpensTheSimulator() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Intent next = SplashScreenPushTest.nextScreen(new Intent(Intent.ACTION_MAIN));

        assertNotNull(next);
        assertEquals(SimulatorActivity.class.getName(), next.getComponent().getClassName());
        // -1 is the default when the extra is absent, so the plain launch passes no position.
        assertEquals(-1, next.getIntExtra("position", -1));
        SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.pref_name), Context.MODE_PRIVATE);
        // These values are expected to have been copied into shared preferences from what the stub
        // served.
        assertTrue(prefs.getString(context.getString(R.string.pref_content_start), "").contains("What is trading?"));
        assertEquals("Next lesson", prefs.getString(context.getString(R.string.pref_next_lesson), null));
        assertEquals(3, prefs.getInt(context.getString(R.string.pref_rate_app_step), 0));
    }

    @Test
    public void everydayBonusOpensTheWallet() throws InterruptedException {
        Intent next = SplashScreenPushTest.nextScreen(new Intent(Intent.ACTION_MAIN).putExtra("loader_type", "everyday_bonus"));

        assertNotNull(next);
        assertEquals(3, next.getIntExtra("position", -1));
    }

    @Test
    public void linkOpensTheTabOrTheSimulatorTabThatItNames() throws InterruptedException {
        // The link's screen parameter picks the target: tab_demo opens TabsActivity on tab 2,
        // passed under the pref_tab_position key.
        Intent tab = SplashScreenPushTest.nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("dalmetra://open?screen=tab_demo")));
        assertEquals(TabsActivity.class.getName(), tab.getComponent().getClassName());
        assertEquals(2, tab.getIntExtra(RuntimeEnvironment.getApplication().getString(R.string.pref_tab_position), -1));

        Intent broker = SplashScreenPushTest.nextScreen(new Intent(Intent.ACTION_VIEW, Uri.parse("dalmetra://open?screen=simulator_tab_broker")));
        assertEquals(SimulatorActivity.class.getName(), broker.getComponent().getClassName());
        assertEquals(2, broker.getIntExtra("position", -1));
    }

    @Test
    public void leavingDuringTheConfigFetchGoesOnAfterReturning() throws InterruptedException {
        // The activity is stopped before the looper is idled, so work queued by the start-up chain
        // runs while it is in the background. Restarting must still lead on to the simulator.
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).create().start().resume().pause().stop();
        shadowOf(Looper.getMainLooper()).idle();
        splash.restart().start().resume();

        Intent next = SplashScreenPushTest.nextScreen(splash.get());
        assertNotNull(next);
        assertEquals(SimulatorActivity.class.getName(), next.getComponent().getClassName());
    }
}

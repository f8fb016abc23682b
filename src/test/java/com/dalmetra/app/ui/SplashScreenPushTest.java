/*
 * Defines nextScreen, which starts SplashScreen and polls until it launches its next activity. The
 * tests use it to follow a closed-deal push notification into the simulator and to check the
 * first-launch extra.
 */
package com.dalmetra.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.dalmetra.app.notification.FirebaseMessagingMasterService;
import com.dalmetra.app.ui.simulatorv2.SimulatorActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenPushTest {

    // runs the start-up chain (against the closed local port or the stub server) until it hands over
    static Intent nextScreen(Intent launch) throws InterruptedException {
        return nextScreen(Robolectric.buildActivity(SplashScreen.class, launch).setup().get());
    }

    static Intent nextScreen(SplashScreen splash) throws InterruptedException {
        // Up to 300 rounds with a 50 ms sleep give the chain roughly 15 s; a null return means
        // nothing was started.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            // Idling runs only main-thread tasks, so the sleep gives background work time to post
            // its results.
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void closedDealPushOpensTheSimulatorOnItsDeals() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        Robolectric.setupService(FirebaseMessagingMasterService.class)
                .onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("loader_type", "closed_deal").build());
        // The service call is expected to post one notification; its content intent is what a tap
        // would launch.
        Notification notification = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);

        // getSavedIntent returns the intent wrapped by the PendingIntent, and that intent is then
        // fed to SplashScreen.
        Intent next = nextScreen(shadowOf(notification.contentIntent).getSavedIntent());

        assertNotNull(next);
        assertEquals(SimulatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        assertEquals("closed_deal", next.getStringExtra("loader_type"));
    }

    @Test
    public void onlyTheFirstStartIsTheFirstLaunch() throws InterruptedException {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreen.class);
        assertTrue(nextScreen(launch).getBooleanExtra("is_first_launch", false));
        // The same launch intent runs twice. Each default is the opposite of the expected value,
        // so a missing extra fails either check.
        assertFalse(nextScreen(launch).getBooleanExtra("is_first_launch", true));
    }
}

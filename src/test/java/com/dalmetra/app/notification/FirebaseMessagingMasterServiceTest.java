package com.dalmetra.app.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dalmetra.app.ui.SplashScreen;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FirebaseMessagingMasterServiceTest {

    @Test
    public void closedDealPushOpensSplashWithItsExtras() {
        FirebaseMessagingMasterService service = Robolectric.setupService(FirebaseMessagingMasterService.class);

        service.onMessageReceived(new RemoteMessage.Builder("app@fcm").addData("loader_type", "closed_deal").build());

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreen.class.getName(), open.getComponent().getClassName());
        assertEquals("click", open.getStringExtra("push"));
        assertEquals("closed_deal", open.getStringExtra("loader_type"));
    }
}

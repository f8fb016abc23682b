/*
 * Turns each received Firebase push into a local notification whose tap relaunches the app at
 * SplashScreen. The notification's title and body come from the message's notification part, and
 * an optional "loader_type" data entry is passed on as an intent extra.
 */
package com.dalmetra.app.notification;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.dalmetra.app.R;
import com.dalmetra.app.ui.SplashScreen;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingMasterService extends FirebaseMessagingService {

    /**
     * Shows the push; tapping it opens SplashScreen with "push"="click" and the message's
     * "loader_type", the extras SplashScreen reads.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        RemoteMessage.Notification n = remoteMessage.getNotification();
        // If the notification part or its title is missing, the title falls back to the app name.
        // The body may stay null, which leaves the text empty.
        String title = n != null && n.getTitle() != null ? n.getTitle() : getString(R.string.app_name);
        String body = n != null ? n.getBody() : null;

        Intent intent = new Intent(this, SplashScreen.class);
        // CLEAR_TASK together with NEW_TASK discards the app's existing task, so SplashScreen
        // starts as its root.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("push", "click");
        String loaderType = remoteMessage.getData().get("loader_type");
        if (loaderType != null) intent.putExtra("loader_type", loaderType);
        // request code 2 keeps it apart from the closed-deal notification's PendingIntent (code 0)
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 2, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = "push";
        NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O on, and creating the same channel ID on
        // every push does no harm.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(channelId, getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_forex_push)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed ID 2 makes each new push replace the previous one instead of stacking.
        manager.notify(2, builder.build());
    }
}

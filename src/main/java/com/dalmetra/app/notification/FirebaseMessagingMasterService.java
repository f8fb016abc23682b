package com.dalmetra.app.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class FirebaseMessagingMasterService extends FirebaseMessagingService {

    /**
     * Incoming messages are received but ignored; no payload is read or shown.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}

// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService: a plain Service; no FCM connection
// exists here, so messages reach onMessageReceived only when a host or test calls it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

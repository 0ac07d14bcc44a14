// Stand-in for Firebase Cloud Messaging (not served): FirebaseMessagingService. Nothing connects
// to Firebase; a RemoteMessage handed to onMessageReceived (by a test) is handled as a pushed one.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

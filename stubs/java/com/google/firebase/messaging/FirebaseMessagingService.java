/*
 * Stand-in for Firebase Cloud Messaging (a push service that can't be had here): a push message
 * arrives as a start of the service. The extra "from" is the sender; the other string extras are
 * the message's data.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        Map<String, String> data = new HashMap<>();
        for (String key : extras.keySet()) {
            if (!key.equals("from") && extras.get(key) instanceof String) {
                data.put(key, extras.getString(key));
            }
        }
        onMessageReceived(new RemoteMessage(extras.getString("from"), data));
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

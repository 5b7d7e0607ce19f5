/*
 * Stand-in for the Firebase Messaging library class
 * com.google.firebase.messaging.FirebaseMessagingService, written for this project. It holds
 * only the members the app calls or overrides.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base service for receiving push messages. Subclasses override
 * {@link #onMessageReceived(RemoteMessage)}.
 * <p>
 * Nothing delivers pushes to this stand-in by itself. A message reaches the subclass either by
 * calling {@link #onMessageReceived(RemoteMessage)} directly, or by starting the service with an
 * intent of action {@link #ACTION_MESSAGING_EVENT}. The extras of such an intent are read as
 * follows: {@link #EXTRA_FROM} is the sender, {@link #EXTRA_TITLE} and {@link #EXTRA_BODY} the
 * notification, and every other string extra an entry of the data payload. Messages from intents
 * are handled one at a time on a worker thread.
 */
public abstract class FirebaseMessagingService extends Service {

    private static final String TAG = "FirebaseMessagingSvc";

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String EXTRA_FROM = "from";
    public static final String EXTRA_TITLE = "notification_title";
    public static final String EXTRA_BODY = "notification_body";

    private ExecutorService worker;

    /**
     * Called for each received message.
     */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        worker = Executors.newSingleThreadExecutor();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        if (intent == null || !ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final RemoteMessage message = toRemoteMessage(intent.getExtras());
        worker.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    onMessageReceived(message);
                } catch (RuntimeException e) {
                    Log.e(TAG, "message handling failed", e);
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (worker != null) {
            worker.shutdown();
        }
        super.onDestroy();
    }

    private static RemoteMessage toRemoteMessage(Bundle extras) {
        String from = null;
        String title = null;
        String body = null;
        Map<String, String> data = new HashMap<String, String>();
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                if (!(value instanceof String)) {
                    continue;
                }
                if (EXTRA_FROM.equals(key)) {
                    from = (String) value;
                } else if (EXTRA_TITLE.equals(key)) {
                    title = (String) value;
                } else if (EXTRA_BODY.equals(key)) {
                    body = (String) value;
                } else {
                    data.put(key, (String) value);
                }
            }
        }
        return new RemoteMessage(from, data, title, body);
    }
}

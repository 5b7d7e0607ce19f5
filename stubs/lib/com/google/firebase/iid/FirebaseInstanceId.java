/*
 * Stand-in for the Firebase library class com.google.firebase.iid.FirebaseInstanceId,
 * written for this project. It holds only the members the app calls.
 */
package com.google.firebase.iid;

import android.util.Log;

import java.util.UUID;

/**
 * Hands out one push token per process. The token is made on the first call to
 * {@link #getToken()} and the same value is returned on every later call. No server is
 * contacted, so the token is only an identifier of this installation run.
 */
public class FirebaseInstanceId {

    private static final String TAG = "FirebaseInstanceId";

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /**
     * Returns the token of this process, creating it on first use.
     */
    public synchronized String getToken() {
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            Log.d(TAG, "created token " + token);
        }
        return token;
    }
}

/*
 * Shows a message on the UI thread through one shared Toast that is reused across calls. An empty
 * message falls back to a fixed text, and the toast is cancelled one second after the latest call.
 */
package com.cylero.android.app.viewer.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * A util to toast a message to user's view.
 */
public class ToastUtil {
    /**
     * This is created on the first call with that caller's context. Later calls only change its
     * text.
     */
    public static Toast sToast;

    /**
     * This is created lazily inside the UI-thread runnable, so it binds to the main looper.
     */
    private static Handler sHandler;

    public static void showToast(final Activity parent, final Context context, final String message) {
        // parent is used only to reach the UI thread, and context builds the Toast.
        parent.runOnUiThread(new Runnable() {

            @Override
            @SuppressLint("ShowToast")
            public void run() {

                if (sToast != null) {
                    if(!TextUtils.isEmpty(message)) {
                        sToast.setText(message);

                    }else{
                        sToast.setText("Server Error");
                    }
                } else {
                    if(!TextUtils.isEmpty(message)) {
                        sToast = Toast.makeText(context, message, 1000);

                    }else{
                        sToast = Toast.makeText(context, "Server Error", 1000);
                    }

                }
                sToast.show();
                if (sHandler == null) {
                    sHandler = new Handler();
                }
                // Only the last call's cancel survives: calls at 0 ms and 600 ms leave a single
                // cancel firing at 1600 ms.
                sHandler.removeCallbacksAndMessages(null);
                sHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // Cancels the shared toast; a later call removes this pending cancel
                        // and posts its own.
                        sToast.cancel();
                    }
                }, 1000);
            }
        });
    }
}

package com.cylero.android.app.viewer.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * One Volley RequestQueue for the whole app. It is built over the application context, so the
 * context of the first caller is not kept.
 */
public class VolleySingleton {

    private static VolleySingleton instance = null;

    private RequestQueue requestQueue;
    private Context context;

    private VolleySingleton(Context context) {
        Context appContext = context.getApplicationContext();
        this.context = (appContext != null) ? appContext : context;
        requestQueue = getRequestQueue();
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req) {
        getRequestQueue().add(req);
    }
}

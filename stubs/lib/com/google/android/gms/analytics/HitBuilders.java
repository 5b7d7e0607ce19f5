/*
 * Stand-in for the Google Analytics library class com.google.android.gms.analytics.HitBuilders,
 * written for this project. It holds only the members the app calls.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    private HitBuilders() {
    }

    /**
     * Builds the parameters of a screen view hit, handed to {@link Tracker#send(Map)}.
     */
    public static class ScreenViewBuilder {

        public ScreenViewBuilder() {
        }

        public Map<String, String> build() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("t", "screenview");
            return params;
        }
    }
}

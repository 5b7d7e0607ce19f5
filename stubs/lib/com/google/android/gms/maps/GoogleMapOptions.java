/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.GoogleMapOptions,
 * written for this project. It holds only the members the app calls. The stand-in map is a plain
 * view, so zOrderOnTop is only kept, never acted on.
 */
package com.google.android.gms.maps;

import android.os.Bundle;

public final class GoogleMapOptions {

    private static final String KEY_Z_ORDER_ON_TOP = "com.google.android.gms.maps.GoogleMapOptions.zOrderOnTop";

    private Boolean zOrderOnTop;

    public GoogleMapOptions() {
    }

    public GoogleMapOptions zOrderOnTop(boolean zOrderOnTop) {
        this.zOrderOnTop = zOrderOnTop;
        return this;
    }

    /** The value given to zOrderOnTop, or null when it was never set. */
    public Boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    void writeTo(Bundle bundle) {
        if (zOrderOnTop != null) {
            bundle.putBoolean(KEY_Z_ORDER_ON_TOP, zOrderOnTop);
        }
    }

    static GoogleMapOptions readFrom(Bundle bundle) {
        GoogleMapOptions options = new GoogleMapOptions();
        if (bundle != null && bundle.containsKey(KEY_Z_ORDER_ON_TOP)) {
            options.zOrderOnTop(bundle.getBoolean(KEY_Z_ORDER_ON_TOP));
        }
        return options;
    }
}

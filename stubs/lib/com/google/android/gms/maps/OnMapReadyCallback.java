/*
 * Stand-in for the Google Maps Android API interface com.google.android.gms.maps.OnMapReadyCallback,
 * written for this project. It holds only the member the app calls.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

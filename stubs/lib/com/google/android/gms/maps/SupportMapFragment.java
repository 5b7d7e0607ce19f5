/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.SupportMapFragment,
 * written for this project. It holds only the members the app calls. Its view is a MapCanvasView
 * (getView() returns it); it works declared in a layout (<fragment android:name=...>, no map:
 * attributes) and added by a FragmentTransaction. The GoogleMap outlives the fragment's view, so
 * what was added to it stays when the view is created again.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<OnMapReadyCallback>();
    private final Runnable deliverCallbacks = new Runnable() {
        @Override
        public void run() {
            deliveryPosted = false;
            if (mapView == null || googleMap == null) {
                return;
            }
            List<OnMapReadyCallback> callbacks = new ArrayList<OnMapReadyCallback>(pendingCallbacks);
            pendingCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(googleMap);
            }
        }
    };
    private boolean deliveryPosted;
    private GoogleMap googleMap;
    private MapCanvasView mapView;

    public SupportMapFragment() {
    }

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        Bundle arguments = new Bundle();
        if (options != null) {
            options.writeTo(arguments);
        }
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Hands the map to callback on the main thread once this fragment's view exists: posted at once
     * if it exists already, otherwise after the view is created.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (callback == null) {
            throw new NullPointerException("callback must not be null");
        }
        pendingCallbacks.add(callback);
        postDelivery();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (googleMap == null) {
            googleMap = new GoogleMap();
        }
        mapView = new MapCanvasView(inflater.getContext(), GoogleMapOptions.readFrom(getArguments()));
        mapView.setMap(googleMap);
        googleMap.attachView(mapView);
        return mapView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        postDelivery();
    }

    @Override
    public void onDestroyView() {
        if (googleMap != null) {
            googleMap.detachView(mapView);
        }
        mapView = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mainHandler.removeCallbacks(deliverCallbacks);
        deliveryPosted = false;
        super.onDestroy();
    }

    private void postDelivery() {
        if (mapView != null && !pendingCallbacks.isEmpty() && !deliveryPosted) {
            deliveryPosted = true;
            mainHandler.post(deliverCallbacks);
        }
    }
}

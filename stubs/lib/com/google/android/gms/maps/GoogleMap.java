/*
 * Stand-in for the Google Maps Android API class com.google.android.gms.maps.GoogleMap, written
 * for this project. It holds only the members the app calls, plus getters for tests (getMarkers,
 * getCircles, getPolygons, getPolylines, isMyLocationEnabled) and getProjection. It keeps what the
 * app adds, draws it through the SupportMapFragment's MapCanvasView and calls the app's listeners
 * when that view is tapped. Camera moves take effect at once (animateCamera does not animate).
 */
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MapOverlayHost;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the added overlays, the camera and the listeners in memory and asks the attached
 * MapCanvasView to redraw after each change; unlike the real map, it draws no map tiles of its
 * own.
 */
public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    static final float MIN_ZOOM = 2f;
    static final float MAX_ZOOM = 21f;
    /** Size, in pixels, a bounds is fitted into while the view has no size. */
    static final int DEFAULT_SIZE_PX = 512;

    public interface OnMarkerClickListener {
        /** Returns true when the click is handled; false lets the map open the info window and centre on the marker. */
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        /** The whole window, or null to use the default frame around getInfoContents. */
        View getInfoWindow(Marker marker);

        /** The window contents, or null for the default title and snippet. */
        View getInfoContents(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new CopyOnWriteArrayList<Marker>();
    private final List<Circle> circles = new CopyOnWriteArrayList<Circle>();
    private final List<Polygon> polygons = new CopyOnWriteArrayList<Polygon>();
    private final List<Polyline> polylines = new CopyOnWriteArrayList<Polyline>();
    private final UiSettings uiSettings = new UiSettings(this);
    private CameraPosition camera = new CameraPosition(new LatLng(0d, 0d), MIN_ZOOM);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    private OnMarkerClickListener markerClickListener;
    private OnInfoWindowClickListener infoWindowClickListener;
    private InfoWindowAdapter infoWindowAdapter;
    private OnMarkerDragListener markerDragListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;

    private MapCanvasView view;
    private Marker infoWindowMarker;

    private final MapOverlayHost host = new MapOverlayHost() {

        @Override
        public void onOverlayChanged(Object overlay) {
            onStateChanged();
        }

        @Override
        public void onOverlayRemoved(Object overlay) {
            if (markers.remove(overlay) || circles.remove(overlay) || polygons.remove(overlay)
                    || polylines.remove(overlay)) {
                if (overlay == infoWindowMarker) {
                    closeInfoWindow();
                }
                onStateChanged();
            }
        }

        @Override
        public void onShowInfoWindow(Marker marker) {
            openInfoWindow(marker);
        }

        @Override
        public boolean isInfoWindowShown(Marker marker) {
            return marker == infoWindowMarker;
        }
    };

    GoogleMap() {
    }

    // ---- members the app calls ----

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Only stores the flag, with no permission check, whereas the real map throws a
     * SecurityException when the app holds no location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        onStateChanged();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public void moveCamera(CameraUpdate update) {
        camera = resolve(update);
        onStateChanged();
    }

    /** Same as moveCamera: the stand-in has no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, host);
        markers.add(marker);
        onStateChanged();
        return marker;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, host);
        circles.add(circle);
        onStateChanged();
        return circle;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options);
        polygons.add(polygon);
        onStateChanged();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        onStateChanged();
        return polyline;
    }

    /** Removes every marker, circle, polygon and polyline; listeners and settings stay. */
    public void clear() {
        markers.clear();
        circles.clear();
        polygons.clear();
        polylines.clear();
        closeInfoWindow();
        onStateChanged();
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public void setOnMarkerDragListener(OnMarkerDragListener listener) {
        markerDragListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** A snapshot of the current camera and view size. */
    public Projection getProjection() {
        int width = view != null ? view.getWidth() : 0;
        int height = view != null ? view.getHeight() : 0;
        return new Projection(camera, width, height, density());
    }

    // ---- getters for tests ----

    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(new ArrayList<Marker>(markers));
    }

    public List<Circle> getCircles() {
        return Collections.unmodifiableList(new ArrayList<Circle>(circles));
    }

    public List<Polygon> getPolygons() {
        return Collections.unmodifiableList(new ArrayList<Polygon>(polygons));
    }

    public List<Polyline> getPolylines() {
        return Collections.unmodifiableList(new ArrayList<Polyline>(polylines));
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    // ---- used by SupportMapFragment and MapCanvasView ----

    void attachView(MapCanvasView newView) {
        view = newView;
        Marker shown = infoWindowMarker;
        if (shown != null) {
            infoWindowMarker = null;
            openInfoWindow(shown);
        }
        onStateChanged();
    }

    void detachView(MapCanvasView oldView) {
        if (view == oldView) {
            view = null;
        }
    }

    List<Marker> markersInOrder() {
        return markers;
    }

    List<Circle> circlesInOrder() {
        return circles;
    }

    List<Polygon> polygonsInOrder() {
        return polygons;
    }

    List<Polyline> polylinesInOrder() {
        return polylines;
    }

    Marker getInfoWindowMarker() {
        return infoWindowMarker;
    }

    void onMarkerTapped(Marker marker) {
        boolean handled = markerClickListener != null && markerClickListener.onMarkerClick(marker);
        if (!handled && markers.contains(marker)) {
            openInfoWindow(marker);
            moveCamera(CameraUpdateFactory.newLatLng(marker.getPosition()));
        }
    }

    void onInfoWindowTapped() {
        Marker marker = infoWindowMarker;
        if (marker != null && infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    void onMapTapped(LatLng point) {
        closeInfoWindow();
        if (mapClickListener != null) {
            mapClickListener.onMapClick(point);
        }
    }

    void onMapLongPressed(LatLng point) {
        if (mapLongClickListener != null) {
            mapLongClickListener.onMapLongClick(point);
        }
    }

    void onMarkerDragStart(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragStart(marker);
        }
    }

    void onMarkerDrag(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDrag(marker);
        }
    }

    void onMarkerDragEnd(Marker marker) {
        if (markerDragListener != null) {
            markerDragListener.onMarkerDragEnd(marker);
        }
    }

    void zoomBy(float amount) {
        camera = new CameraPosition(camera.target, clampZoom(camera.zoom + amount));
        onStateChanged();
    }

    /** Moves the camera so the content shifts by (-dx, -dy) pixels. */
    void panBy(float dx, float dy) {
        Projection projection = getProjection();
        LatLng target = projection.fromScreen(projection.width / 2d + dx, projection.height / 2d + dy);
        camera = new CameraPosition(target, camera.zoom);
        onStateChanged();
    }

    /** Redraws the view (on the main thread). */
    void onStateChanged() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.onMapChanged();
                }
            }
        });
    }

    // ---- internals ----

    private void openInfoWindow(final Marker marker) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    openInfoWindow(marker);
                }
            });
            return;
        }
        if (!markers.contains(marker)) {
            return;
        }
        if (view == null) {
            // Opened when a view is attached.
            infoWindowMarker = marker;
            return;
        }
        View window = buildInfoWindow(marker);
        infoWindowMarker = window != null ? marker : null;
        view.setInfoWindow(window);
    }

    private View buildInfoWindow(Marker marker) {
        if (infoWindowAdapter != null) {
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window != null) {
                return window;
            }
            View contents = infoWindowAdapter.getInfoContents(marker);
            if (contents != null) {
                return MapCanvasView.frameInfoContents(view.getContext(), contents);
            }
        }
        if (marker.getTitle() == null) {
            // Like the real map: no default window for a marker without a title.
            return null;
        }
        return MapCanvasView.frameInfoContents(view.getContext(),
                MapCanvasView.defaultInfoContents(view.getContext(), marker));
    }

    private void closeInfoWindow() {
        infoWindowMarker = null;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (view != null && infoWindowMarker == null) {
                    view.setInfoWindow(null);
                }
            }
        });
    }

    private CameraPosition resolve(CameraUpdate update) {
        switch (update.kind) {
            case CameraUpdate.KIND_TARGET:
                return new CameraPosition(update.target, camera.zoom);
            case CameraUpdate.KIND_TARGET_ZOOM:
                return new CameraPosition(update.target, clampZoom(update.zoom));
            default:
                return fit(update.bounds, update.width, update.height, update.padding);
        }
    }

    /** The camera that centres the bounds and fits them, less padding, into width x height px. */
    private CameraPosition fit(LatLngBounds bounds, int width, int height, int padding) {
        // Before layout, the two-argument bounds update is fitted into a 512 px square here,
        // whereas the real map throws an IllegalStateException for that update until the map has a
        // size.
        if (width <= 0 || height <= 0) {
            boolean laidOut = view != null && view.getWidth() > 0 && view.getHeight() > 0;
            width = laidOut ? view.getWidth() : DEFAULT_SIZE_PX;
            height = laidOut ? view.getHeight() : DEFAULT_SIZE_PX;
        }
        double availableWidth = Math.max(1, width - 2 * padding);
        double availableHeight = Math.max(1, height - 2 * padding);
        LatLng center = bounds.getCenter();
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360d;
        }
        double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
        double worldWidth = Double.MAX_VALUE;
        if (lngSpan > 0) {
            worldWidth = Math.min(worldWidth, availableWidth * 360d / lngSpan);
        }
        if (latSpan > 0) {
            worldWidth = Math.min(worldWidth, availableHeight * 360d * Projection.cosLatitude(center.latitude) / latSpan);
        }
        float zoom = worldWidth == Double.MAX_VALUE ? MAX_ZOOM
                : (float) (Math.log(worldWidth / (256d * density())) / Math.log(2d));
        return new CameraPosition(center, clampZoom(zoom));
    }

    private static float clampZoom(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }

    private float density() {
        Resources resources = view != null ? view.getResources() : Resources.getSystem();
        return resources.getDisplayMetrics().density;
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}

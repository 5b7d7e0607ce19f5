/*
 * Not a class of the Google Maps Android API: part of this project's stand-in for it. It is the
 * plain view a SupportMapFragment shows (fragment.getView()). It draws the camera area with
 * Canvas calls (a background for the map type, a graticule, polygons, circles, polylines, marker
 * icons, zoom controls when enabled) and shows the open info window as a child view above the
 * marker. Touch: a tap hits the info window, else the marker whose icon (grown by 8 dp) holds the
 * point and whose icon centre is nearest, else the map; a long press on a draggable marker drags
 * it, elsewhere it is a map long click; a drag elsewhere pans when scroll gestures are enabled.
 * For tests: getMarkerTapPoint(marker), tap(x, y), getInfoWindowView(), getMapOptions().
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Draws a map from its GoogleMap's projection onto a Canvas, and turns touches into the
 * GoogleMap's tap, long-press, marker-drag and pan callbacks. GoogleMap hands itself in with
 * setMap, then calls onMapChanged and setInfoWindow. Until setMap, onDraw paints nothing, tap does
 * nothing and onTouchEvent returns false. The info window is the only child view: it is measured
 * no larger than this view and placed with its bottom centre on the marker's info window anchor.
 * The ACTION_DOWN point and the moved, panning, longPressed and draggedMarker state decide at
 * ACTION_UP whether a touch was a tap. A posted runnable fires the long press after the system
 * long-press timeout, unless the finger first moves beyond the touch slop.
 */
public class MapCanvasView extends ViewGroup {

    private static final int MAP_TYPE_NONE = 0;
    private static final int MAP_TYPE_SATELLITE = 2;
    private static final int MAP_TYPE_TERRAIN = 3;

    private final GoogleMapOptions options;
    private final float density;
    private final int touchSlop;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Path path = new Path();
    private final Map<BitmapDescriptor, Bitmap> decodedIcons = new WeakHashMap<BitmapDescriptor, Bitmap>();
    private Bitmap defaultIcon;
    private GoogleMap map;
    private View infoWindow;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private boolean panning;
    private boolean longPressed;
    private Marker draggedMarker;
    private float dragOffsetX;
    private float dragOffsetY;
    private final Runnable longPress = new Runnable() {
        @Override
        public void run() {
            onLongPress();
        }
    };

    MapCanvasView(Context context, GoogleMapOptions options) {
        super(context);
        this.options = options;
        this.density = getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setStrokeCap(Paint.Cap.ROUND);
        fillPaint.setStyle(Paint.Style.FILL);
        setWillNotDraw(false);
        setClickable(true);
    }

    void setMap(GoogleMap map) {
        this.map = map;
        invalidate();
    }

    // ---- for tests ----

    /** The options the fragment was created with. */
    public GoogleMapOptions getMapOptions() {
        return options;
    }

    /** The view of the open info window (as added to this view), or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }

    /** The screen point (in this view) at the centre of the marker's icon; tap(x, y) there hits it. */
    public Point getMarkerTapPoint(Marker marker) {
        RectF rect = markerRect(marker, map.getProjection());
        return new Point(Math.round(rect.centerX()), Math.round(rect.centerY()));
    }

    /** Does what a finger tap at (x, y) does. */
    public void tap(float x, float y) {
        if (map == null) {
            return;
        }
        if (map.getUiSettings().isZoomControlsEnabled() && getWidth() > 0) {
            if (zoomControlRect(true).contains(x, y)) {
                map.zoomBy(1f);
                return;
            }
            if (zoomControlRect(false).contains(x, y)) {
                map.zoomBy(-1f);
                return;
            }
        }
        if (infoWindow != null && x >= infoWindow.getLeft() && x < infoWindow.getRight()
                && y >= infoWindow.getTop() && y < infoWindow.getBottom()) {
            map.onInfoWindowTapped();
            return;
        }
        Marker marker = markerAt(x, y);
        if (marker != null) {
            map.onMarkerTapped(marker);
        } else {
            map.onMapTapped(map.getProjection().fromScreen(x, y));
        }
    }

    // ---- called by GoogleMap ----

    void onMapChanged() {
        invalidate();
        if (infoWindow != null) {
            placeInfoWindow(getWidth(), getHeight());
        }
    }

    void setInfoWindow(View window) {
        if (infoWindow != null && infoWindow != window) {
            removeView(infoWindow);
        }
        if (window != null && window != infoWindow) {
            ViewParent parent = window.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(window);
            }
            addView(window);
        }
        infoWindow = window;
        if (window != null) {
            placeInfoWindow(getWidth(), getHeight());
        }
        invalidate();
    }

    /** Wraps info window contents in a plain white frame. */
    static View frameInfoContents(Context context, View contents) {
        float density = context.getResources().getDisplayMetrics().density;
        FrameLayout frame = new FrameLayout(context);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        background.setStroke(Math.max(1, Math.round(density)), 0xFFBDBDBD);
        frame.setBackgroundDrawable(background);
        int padding = Math.round(8 * density);
        frame.setPadding(padding, padding, padding, padding);
        ViewParent parent = contents.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contents);
        }
        frame.addView(contents);
        return frame;
    }

    /** The marker's title and, if any, snippet. */
    static View defaultInfoContents(Context context, Marker marker) {
        LinearLayout contents = new LinearLayout(context);
        contents.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText(marker.getTitle());
        title.setTextColor(Color.BLACK);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        contents.addView(title);
        if (marker.getSnippet() != null) {
            TextView snippet = new TextView(context);
            snippet.setText(marker.getSnippet());
            snippet.setTextColor(Color.DKGRAY);
            snippet.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            contents.addView(snippet);
        }
        return contents;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        if (infoWindow != null) {
            measureInfoWindow(width, height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (infoWindow != null) {
            placeInfoWindow(right - left, bottom - top);
        }
    }

    private void measureInfoWindow(int width, int height) {
        ViewGroup.LayoutParams params = infoWindow.getLayoutParams();
        int widthSpec = width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = height > 0 ? MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int childWidthSpec = getChildMeasureSpec(widthSpec, 0, params != null ? params.width : LayoutParams.WRAP_CONTENT);
        int childHeightSpec = getChildMeasureSpec(heightSpec, 0, params != null ? params.height : LayoutParams.WRAP_CONTENT);
        infoWindow.measure(childWidthSpec, childHeightSpec);
    }

    /** Puts the info window's bottom centre on the marker's info window anchor. */
    private void placeInfoWindow(int width, int height) {
        Marker marker = map != null ? map.getInfoWindowMarker() : null;
        if (marker == null) {
            return;
        }
        measureInfoWindow(width, height);
        RectF rect = markerRect(marker, map.getProjection());
        float anchorX = rect.left + marker.getInfoWindowAnchorU() * rect.width();
        float anchorY = rect.top + marker.getInfoWindowAnchorV() * rect.height();
        int childWidth = infoWindow.getMeasuredWidth();
        int childHeight = infoWindow.getMeasuredHeight();
        int left = Math.round(anchorX - childWidth / 2f);
        int top = Math.round(anchorY - childHeight);
        infoWindow.layout(left, top, left + childWidth, top + childHeight);
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (map == null) {
            return;
        }
        int type = map.getMapType();
        boolean dark = type == MAP_TYPE_SATELLITE || type == GoogleMap.MAP_TYPE_HYBRID;
        // The real Google map draws map tiles here; this view fills one flat colour per map type
        // and, unless the type is none, draws a graticule, so the camera position shows only
        // through lines, shapes and markers.
        canvas.drawColor(backgroundColor(type));
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        Projection projection = map.getProjection();
        if (type != MAP_TYPE_NONE) {
            drawGraticule(canvas, projection, dark ? 0x40FFFFFF : 0xFFD8D2C4);
        }
        for (Polygon polygon : map.polygonsInOrder()) {
            tracePath(polygon.getPoints(), projection, true);
            fillPaint.setColor(polygon.getFillColor());
            canvas.drawPath(path, fillPaint);
            strokePaint.setColor(polygon.getStrokeColor());
            strokePaint.setStrokeWidth(polygon.getStrokeWidth());
            canvas.drawPath(path, strokePaint);
        }
        for (Circle circle : map.circlesInOrder()) {
            float x = (float) projection.screenX(circle.getCenter());
            float y = (float) projection.screenY(circle.getCenter());
            float radius = (float) projection.metresToPixels(circle.getRadius());
            fillPaint.setColor(circle.getFillColor());
            canvas.drawCircle(x, y, radius, fillPaint);
            strokePaint.setColor(circle.getStrokeColor());
            strokePaint.setStrokeWidth(circle.getStrokeWidth());
            canvas.drawCircle(x, y, radius, strokePaint);
        }
        for (Polyline polyline : map.polylinesInOrder()) {
            tracePath(polyline.getPoints(), projection, false);
            strokePaint.setColor(polyline.getColor());
            strokePaint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, strokePaint);
        }
        for (Marker marker : map.markersInOrder()) {
            RectF rect = markerRect(marker, projection);
            iconPaint.setAlpha(Math.round(Math.max(0f, Math.min(1f, marker.getAlpha())) * 255));
            canvas.drawBitmap(iconFor(marker.getIcon()), null, rect, iconPaint);
        }
        if (map.getUiSettings().isZoomControlsEnabled()) {
            drawZoomControl(canvas, zoomControlRect(true), true);
            drawZoomControl(canvas, zoomControlRect(false), false);
        }
    }

    private static int backgroundColor(int mapType) {
        switch (mapType) {
            case MAP_TYPE_NONE:
                return 0xFFEEEEEE;
            case MAP_TYPE_SATELLITE:
            case GoogleMap.MAP_TYPE_HYBRID:
                return 0xFF34472E;
            case MAP_TYPE_TERRAIN:
                return 0xFFDDE5C8;
            default:
                return 0xFFF2EFE9;
        }
    }

    /** Lines of latitude and longitude at least 96 dp apart, so a pan is visible. */
    private void drawGraticule(Canvas canvas, Projection projection, int color) {
        strokePaint.setColor(color);
        strokePaint.setStrokeWidth(density);
        int width = getWidth();
        int height = getHeight();
        double lngStep = step(96 * density / projection.pixelsPerDegreeLng);
        double leftLng = projection.centerLongitude - width / 2d / projection.pixelsPerDegreeLng;
        for (double lng = Math.ceil(leftLng / lngStep) * lngStep; ; lng += lngStep) {
            float x = (float) (width / 2d + (lng - projection.centerLongitude) * projection.pixelsPerDegreeLng);
            if (x > width) {
                break;
            }
            canvas.drawLine(x, 0, x, height, strokePaint);
        }
        double latStep = step(96 * density / projection.pixelsPerDegreeLat);
        double topLat = projection.centerLatitude + height / 2d / projection.pixelsPerDegreeLat;
        for (double lat = Math.floor(topLat / latStep) * latStep; lat >= -90d; lat -= latStep) {
            float y = (float) (height / 2d - (lat - projection.centerLatitude) * projection.pixelsPerDegreeLat);
            if (y > height) {
                break;
            }
            if (lat <= 90d) {
                canvas.drawLine(0, y, width, y, strokePaint);
            }
        }
    }

    /** The smallest 90 / 2^n degrees that is at least minimum. */
    private static double step(double minimum) {
        double step = 90d;
        while (step / 2d >= minimum && step > 1e-9) {
            step /= 2d;
        }
        return step;
    }

    private void tracePath(List<LatLng> points, Projection projection, boolean close) {
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            float x = (float) projection.screenX(points.get(i));
            float y = (float) projection.screenY(points.get(i));
            if (i == 0) {
                path.moveTo(x, y);
            } else {
                path.lineTo(x, y);
            }
        }
        if (close && !points.isEmpty()) {
            path.close();
        }
    }

    private RectF zoomControlRect(boolean zoomIn) {
        float size = 40 * density;
        float margin = 12 * density;
        float right = getWidth() - margin;
        float bottom = getHeight() - margin - (zoomIn ? size : 0);
        return new RectF(right - size, bottom - size, right, bottom);
    }

    private void drawZoomControl(Canvas canvas, RectF rect, boolean plus) {
        fillPaint.setColor(Color.WHITE);
        canvas.drawRect(rect, fillPaint);
        strokePaint.setColor(0xFF9E9E9E);
        strokePaint.setStrokeWidth(density);
        canvas.drawRect(rect, strokePaint);
        strokePaint.setColor(0xFF424242);
        strokePaint.setStrokeWidth(2 * density);
        float arm = rect.width() / 4;
        canvas.drawLine(rect.centerX() - arm, rect.centerY(), rect.centerX() + arm, rect.centerY(), strokePaint);
        if (plus) {
            canvas.drawLine(rect.centerX(), rect.centerY() - arm, rect.centerX(), rect.centerY() + arm, strokePaint);
        }
    }

    // ---- markers ----

    private RectF markerRect(Marker marker, Projection projection) {
        Bitmap icon = iconFor(marker.getIcon());
        float x = (float) projection.screenX(marker.getPosition());
        float y = (float) projection.screenY(marker.getPosition());
        float left = x - marker.getAnchorU() * icon.getWidth();
        float top = y - marker.getAnchorV() * icon.getHeight();
        return new RectF(left, top, left + icon.getWidth(), top + icon.getHeight());
    }

    /** The topmost marker whose icon (grown by 8 dp) holds the point and whose icon centre is nearest. */
    private Marker markerAt(float x, float y) {
        Projection projection = map.getProjection();
        List<Marker> markers = map.markersInOrder();
        float grow = 8 * density;
        Marker best = null;
        double bestDistance = Double.MAX_VALUE;
        for (int i = markers.size() - 1; i >= 0; i--) {
            Marker marker = markers.get(i);
            RectF rect = markerRect(marker, projection);
            rect.inset(-grow, -grow);
            if (rect.contains(x, y)) {
                double distance = Math.hypot(rect.centerX() - x, rect.centerY() - y);
                if (distance < bestDistance) {
                    bestDistance = distance;
                    best = marker;
                }
            }
        }
        return best;
    }

    private Bitmap iconFor(BitmapDescriptor descriptor) {
        if (descriptor == null) {
            return defaultIcon();
        }
        if (descriptor.getBitmap() != null) {
            return descriptor.getBitmap();
        }
        Bitmap icon = decodedIcons.get(descriptor);
        if (icon == null) {
            icon = decodeResource(descriptor.getResourceId());
            if (icon == null) {
                icon = defaultIcon();
            }
            decodedIcons.put(descriptor, icon);
        }
        return icon;
    }

    private Bitmap decodeResource(int resourceId) {
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
            if (bitmap != null) {
                return bitmap;
            }
            // Not a bitmap file (e.g. an XML drawable): render the drawable.
            Drawable drawable = ContextCompat.getDrawable(getContext(), resourceId);
            if (drawable == null) {
                return null;
            }
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(24 * density);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(24 * density);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
            return bitmap;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A red pin, 22 x 36 dp, whose tip is at the bottom centre. */
    private Bitmap defaultIcon() {
        if (defaultIcon == null) {
            int width = Math.round(22 * density);
            int height = Math.round(36 * density);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(0xFFE53935);
            float radius = width / 2f;
            Path tail = new Path();
            tail.moveTo(width * 0.1f, radius * 1.3f);
            tail.lineTo(width * 0.9f, radius * 1.3f);
            tail.lineTo(width / 2f, height);
            tail.close();
            canvas.drawPath(tail, paint);
            canvas.drawCircle(radius, radius, radius, paint);
            paint.setColor(0xFF8E1B1B);
            canvas.drawCircle(radius, radius, radius * 0.35f, paint);
            defaultIcon = bitmap;
        }
        return defaultIcon;
    }

    // ---- touch ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The info window is a picture of a view, as on the real map: its children get no touches.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (map == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        // Only down, move, up and cancel are handled, all by the first pointer. Unlike the real
        // map, there is no pinch zoom, no double-tap zoom, no rotate, tilt or fling: a double tap
        // reaches tap twice, and a drag pans only while the finger moves.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                moved = false;
                panning = false;
                longPressed = false;
                draggedMarker = null;
                removeCallbacks(longPress);
                postDelayed(longPress, ViewConfiguration.getLongPressTimeout());
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (draggedMarker != null) {
                    dragTo(x, y);
                    map.onMarkerDrag(draggedMarker);
                } else if (!longPressed) {
                    if (!moved && Math.hypot(x - downX, y - downY) > touchSlop) {
                        moved = true;
                        removeCallbacks(longPress);
                        panning = map.getUiSettings().isScrollGesturesEnabled();
                    }
                    if (panning) {
                        map.panBy(lastX - x, lastY - y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                removeCallbacks(longPress);
                if (draggedMarker != null) {
                    dragTo(x, y);
                    endDrag();
                } else if (!moved && !longPressed) {
                    tap(x, y);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPress);
                if (draggedMarker != null) {
                    endDrag();
                }
                break;
            default:
                break;
        }
        lastX = x;
        lastY = y;
        return true;
    }

    private void onLongPress() {
        if (map == null) {
            return;
        }
        longPressed = true;
        Marker marker = markerAt(downX, downY);
        if (marker != null && marker.isDraggable()) {
            Projection projection = map.getProjection();
            dragOffsetX = (float) projection.screenX(marker.getPosition()) - downX;
            dragOffsetY = (float) projection.screenY(marker.getPosition()) - downY;
            draggedMarker = marker;
            map.onMarkerDragStart(marker);
        } else {
            map.onMapLongPressed(map.getProjection().fromScreen(downX, downY));
        }
    }

    private void dragTo(float x, float y) {
        draggedMarker.setPosition(map.getProjection().fromScreen(x + dragOffsetX, y + dragOffsetY));
    }

    private void endDrag() {
        Marker marker = draggedMarker;
        draggedMarker = null;
        map.onMarkerDragEnd(marker);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(longPress);
        super.onDetachedFromWindow();
    }
}

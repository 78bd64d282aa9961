// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps;

import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

/**
 * Keeps the camera, shapes and settings, and draws through its MapView. Camera moves apply at
 * once; the finish callback and the idle listener follow on the main looper, and a newer move
 * cancels a pending callback.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    /**
     * A fixed zoom range, where the real map's minimum and maximum depend on the map type and the
     * place shown.
     */
    private static final float MIN_ZOOM = 2f;
    private static final float MAX_ZOOM = 21f;

    final List<Marker> markers = new ArrayList<>();
    final List<Polygon> polygons = new ArrayList<>();
    final List<Polyline> polylines = new ArrayList<>();
    final List<Circle> circles = new ArrayList<>();

    private final MapView view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw;
    private final UiSettings uiSettings = new UiSettings();
    private final int[] padding = new int[4];
    private CameraPosition camera = CameraPosition.builder().target(new LatLng(0.0, 0.0)).zoom(MIN_ZOOM).build();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStyleOptions mapStyle;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private Runnable pendingIdle;
    private CancelableCallback pendingCallback;

    private OnMapClickListener mapClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnPolygonClickListener polygonClickListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnCameraIdleListener cameraIdleListener;

    GoogleMap(MapView view) {
        this.view = view;
        this.redraw = view::postInvalidate;
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public Projection getProjection() {
        return new Projection(camera, view.getWidth(), view.getHeight(), padding,
                view.getResources().getDisplayMetrics().density);
    }

    public void moveCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update) {
        changeCamera(update, null);
    }

    public void animateCamera(CameraUpdate update, CancelableCallback callback) {
        changeCamera(update, callback);
    }

    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        // durationMs is ignored and the camera jumps at once, where the real map animates over
        // that time.
        changeCamera(update, callback);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers, redraw);
        markers.add(marker);
        redraw.run();
        return marker;
    }

    public Polygon addPolygon(PolygonOptions options) {
        Polygon polygon = new Polygon(options, polygons, redraw);
        polygons.add(polygon);
        redraw.run();
        return polygon;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines, redraw);
        polylines.add(polyline);
        redraw.run();
        return polyline;
    }

    public Circle addCircle(CircleOptions options) {
        Circle circle = new Circle(options, circles, redraw);
        circles.add(circle);
        redraw.run();
        return circle;
    }

    /** Removes every marker, polygon, polyline and circle; the camera stays. */
    public void clear() {
        markers.clear();
        polygons.clear();
        polylines.clear();
        circles.clear();
        redraw.run();
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int type) {
        mapType = type;
        redraw.run();
    }

    /** Keeps the style; the plain drawing does not apply it. */
    public boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        // Returns true for any style, where the real map returns false when it cannot parse the
        // style.
        return true;
    }

    public boolean isBuildingsEnabled() {
        return buildingsEnabled;
    }

    public void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stores the flag and draws no location, where the real map throws SecurityException
        // without a location permission.
        myLocationEnabled = enabled;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** The camera target sits at the centre of the view less this padding. */
    public void setPadding(int left, int top, int right, int bottom) {
        padding[0] = left;
        padding[1] = top;
        padding[2] = right;
        padding[3] = bottom;
        redraw.run();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnPolygonClickListener(OnPolygonClickListener listener) {
        polygonClickListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    private void changeCamera(CameraUpdate update, CancelableCallback callback) {
        if (pendingIdle != null) {
            handler.removeCallbacks(pendingIdle);
            pendingIdle = null;
            CancelableCallback cancelled = pendingCallback;
            pendingCallback = null;
            if (cancelled != null) {
                cancelled.onCancel();
            }
        }
        CameraPosition next = update.move.apply(camera, getProjection());
        camera = CameraPosition.builder()
                .target(next.target)
                .zoom(Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, next.zoom)))
                .build();
        redraw.run();
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(OnCameraMoveStartedListener.REASON_DEVELOPER_ANIMATION);
        }
        pendingCallback = callback;
        pendingIdle = () -> {
            pendingIdle = null;
            CancelableCallback finished = pendingCallback;
            pendingCallback = null;
            if (finished != null) {
                finished.onFinish();
            }
            if (cameraIdleListener != null) {
                cameraIdleListener.onCameraIdle();
            }
        };
        handler.post(pendingIdle);
    }

    /**
     * A tap on a shown info window goes nowhere; else it goes to the topmost marker near it, else
     * a clickable polygon under it, else the map.
     */
    void onTap(Point tap) {
        Projection projection = getProjection();
        float density = projection.density;
        List<Marker> topFirst = byZIndex(markers, Marker::getZIndex);
        Collections.reverse(topFirst);
        for (Marker marker : topFirst) {
            if (marker.isVisible() && marker.isInfoWindowShown()) {
                RectF box = MapView.infoWindowBox(projection.toScreenLocation(marker.getPosition()), density);
                if (box.contains(tap.x, tap.y)) {
                    // The tap is dropped, where the real map reports it to an info window click
                    // listener.
                    return;
                }
            }
        }
        for (Marker marker : topFirst) {
            Point point = projection.toScreenLocation(marker.getPosition());
            if (marker.isVisible() && Math.hypot(point.x - tap.x, point.y - tap.y) <= MapView.MARKER_TOUCH_RADIUS_DP * density) {
                // A false return only shows the info window, where the real map also moves the
                // camera to centre the marker.
                if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
                    marker.showInfoWindow();
                }
                return;
            }
        }
        List<Polygon> topPolygons = byZIndex(polygons, Polygon::getZIndex);
        Collections.reverse(topPolygons);
        for (Polygon polygon : topPolygons) {
            if (polygon.isVisible() && polygon.isClickable() && contains(polygon, tap, projection)) {
                if (polygonClickListener != null) {
                    polygonClickListener.onPolygonClick(polygon);
                }
                return;
            }
        }
        for (Marker marker : markers) {
            if (marker.isInfoWindowShown()) {
                marker.hideInfoWindow();
            }
        }
        if (mapClickListener != null) {
            mapClickListener.onMapClick(projection.fromScreenLocation(tap));
        }
    }

    private static boolean contains(Polygon polygon, Point tap, Projection projection) {
        if (!inside(polygon.getPoints(), tap, projection)) {
            return false;
        }
        for (List<LatLng> hole : polygon.getHoles()) {
            if (inside(hole, tap, projection)) {
                return false;
            }
        }
        return true;
    }

    /** Even-odd ray test on screen points. */
    private static boolean inside(List<LatLng> ring, Point tap, Projection projection) {
        boolean inside = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            Point a = projection.toScreenLocation(ring.get(i));
            Point b = projection.toScreenLocation(ring.get(j));
            if ((a.y > tap.y) != (b.y > tap.y)
                    && tap.x < (double) (b.x - a.x) * (tap.y - a.y) / (b.y - a.y) + a.x) {
                inside = !inside;
            }
        }
        return inside;
    }

    /** A copy sorted from lowest to highest z-index, keeping the adding order among equals. */
    static <T> List<T> byZIndex(List<T> items, ToDoubleFunction<T> zIndex) {
        List<T> sorted = new ArrayList<>(items);
        sorted.sort(Comparator.comparingDouble(zIndex));
        return sorted;
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnPolygonClickListener {
        void onPolygonClick(Polygon polygon);
    }

    public interface OnCameraMoveStartedListener {
        int REASON_GESTURE = 1;
        int REASON_DEVELOPER_ANIMATION = 3;

        void onCameraMoveStarted(int reason);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }
}

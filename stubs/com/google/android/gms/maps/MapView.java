// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Draws its GoogleMap as plain shapes: a light background, polygons, circles and polylines in their
 * colours, each marker as a small filled circle in its icon's hue (red by default) or as its icon's
 * drawable centred at the marker, and a shown info window as a box with the marker's title.
 * A tap is handed to the map.
 */
public class MapView extends FrameLayout {
    static final float MARKER_TOUCH_RADIUS_DP = 16f;
    private static final float MARKER_RADIUS_DP = 6f;
    private static final int BACKGROUND = 0xffeeeee6;
    private static final int MARKER_COLOR = 0xffe53935;

    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<Integer, Drawable> icons = new HashMap<>();
    private final int touchSlop;
    private float downX;
    private float downY;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Hands the map to the callback on the main looper. */
    public void getMapAsync(OnMapReadyCallback callback) {
        // The map is handed over and drawn even if onCreate was never forwarded, where the real
        // MapView needs onCreate first.
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        Projection projection = map.getProjection();
        float density = projection.density;
        for (Polygon polygon : GoogleMap.byZIndex(map.polygons, Polygon::getZIndex)) {
            if (!polygon.isVisible()) {
                continue;
            }
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            addRing(path, polygon.getPoints(), projection);
            for (List<LatLng> hole : polygon.getHoles()) {
                addRing(path, hole, projection);
            }
            drawShape(canvas, path, polygon.getFillColor(), polygon.getStrokeColor(), polygon.getStrokeWidth());
        }
        for (Circle circle : GoogleMap.byZIndex(map.circles, Circle::getZIndex)) {
            Point center = projection.toScreenLocation(circle.getCenter());
            float radius = (float) (circle.getRadius() / projection.metersPerPixel(circle.getCenter().latitude));
            Path path = new Path();
            path.addCircle(center.x, center.y, radius, Path.Direction.CW);
            drawShape(canvas, path, circle.getFillColor(), circle.getStrokeColor(), circle.getStrokeWidth());
        }
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline polyline : map.polylines) {
            Path path = new Path();
            List<LatLng> points = polyline.getPoints();
            for (int i = 0; i < points.size(); i++) {
                Point point = projection.toScreenLocation(points.get(i));
                if (i == 0) {
                    path.moveTo(point.x, point.y);
                } else {
                    path.lineTo(point.x, point.y);
                }
            }
            paint.setColor(polyline.getColor());
            paint.setStrokeWidth(polyline.getWidth());
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        for (Marker marker : GoogleMap.byZIndex(map.markers, Marker::getZIndex)) {
            if (!marker.isVisible()) {
                continue;
            }
            Point point = projection.toScreenLocation(marker.getPosition());
            drawMarker(canvas, marker.getIcon(), point, density);
            if (marker.isInfoWindowShown()) {
                RectF box = infoWindowBox(point, density);
                paint.setColor(Color.WHITE);
                canvas.drawRect(box, paint);
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(12 * density);
                String title = marker.getTitle() == null ? "" : marker.getTitle();
                canvas.drawText(title, box.left + 6 * density, box.bottom - 10 * density, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only taps are handled: a drag beyond the touch slop is swallowed without moving the
        // camera, where the real map pans, zooms and rotates on gestures.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                && Math.hypot(event.getX() - downX, event.getY() - downY) <= touchSlop) {
            performClick();
            map.onTap(new Point(Math.round(event.getX()), Math.round(event.getY())));
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /** The info window box: 120dp by 32dp, centred 10dp above the marker. */
    static RectF infoWindowBox(Point marker, float density) {
        float bottom = marker.y - 10 * density;
        return new RectF(marker.x - 60 * density, bottom - 32 * density, marker.x + 60 * density, bottom);
    }

    /** A resource icon is drawn at its own size (or the dot's, if it has none) centred at the point. */
    private void drawMarker(Canvas canvas, BitmapDescriptor icon, Point point, float density) {
        float radius = MARKER_RADIUS_DP * density;
        if (icon != null && icon.hasResource()) {
            Drawable drawable = icons.computeIfAbsent(icon.getResourceId(), getContext()::getDrawable);
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : Math.round(2 * radius);
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : Math.round(2 * radius);
            // The icon is centred on the position, where the real map by default anchors the
            // icon's bottom centre there.
            int left = point.x - width / 2;
            int top = point.y - height / 2;
            drawable.setBounds(left, top, left + width, top + height);
            drawable.draw(canvas);
            return;
        }
        paint.setColor(icon != null && icon.hasHue()
                ? Color.HSVToColor(new float[] {icon.getHue(), 1f, 1f})
                : MARKER_COLOR);
        canvas.drawCircle(point.x, point.y, radius, paint);
    }

    private static void addRing(Path path, List<LatLng> ring, Projection projection) {
        for (int i = 0; i < ring.size(); i++) {
            Point point = projection.toScreenLocation(ring.get(i));
            if (i == 0) {
                path.moveTo(point.x, point.y);
            } else {
                path.lineTo(point.x, point.y);
            }
        }
        path.close();
    }

    private void drawShape(Canvas canvas, Path path, int fillColor, int strokeColor, float strokeWidth) {
        if (Color.alpha(fillColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(fillColor);
            canvas.drawPath(path, paint);
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(strokeColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(path, paint);
    }

    /** The lifecycle calls that a host forwards; the drawing here needs none of them. */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onLowMemory() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}

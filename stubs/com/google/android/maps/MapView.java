// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the centre, zoom, layers and overlays that the code sets, and draws a plain background with
 * each overlay over it (Web-Mercator: the world is 256 pixels wide at zoom 0 and doubles with each
 * zoom level; the centre sits in the middle of the view). A drag pans the map; a tap is offered to
 * the overlays, the top one first. Child views are laid out as in a FrameLayout.
 */
public class MapView extends FrameLayout {
    static final int MIN_ZOOM = 1;
    static final int MAX_ZOOM = 21;
    private static final int BACKGROUND = 0xffeeeee6;

    GeoPoint center = new GeoPoint(0, 0);
    int zoom = MIN_ZOOM;
    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<>();
    private ZoomButtonsController zoomButtonsController;
    private boolean satellite;
    private boolean traffic;
    private int touchSlop;
    private float lastX;
    private float lastY;
    private boolean dragging;

    /**
     * apiKey is ignored; no tiles are loaded, and only the BACKGROUND colour and overlays are
     * drawn.
     */
    public MapView(Context context, String apiKey) {
        super(context);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setWillNotDraw(false);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Like the map of the device, the view takes all the room that it is given. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    public int getZoomLevel() {
        return zoom;
    }

    /**
     * Ignored: no zoom buttons are shown, unlike Maps v1.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public ZoomButtonsController getZoomButtonsController() {
        if (zoomButtonsController == null) {
            zoomButtonsController = new ZoomButtonsController(this);
        }
        return zoomButtonsController;
    }

    public boolean isSatellite() {
        return satellite;
    }

    /**
     * Only stored; the plain background looks the same with satellite or traffic on.
     */
    public void setSatellite(boolean on) {
        satellite = on;
        invalidate();
    }

    public boolean isTraffic() {
        return traffic;
    }

    public void setTraffic(boolean on) {
        traffic = on;
        invalidate();
    }

    /**
     * Ignored, unlike Maps v1, which shows street view coverage.
     */
    public void setStreetView(boolean on) {
    }

    public Projection getProjection() {
        final int width = viewWidth();
        final int height = viewHeight();
        final GeoPoint at = center;
        final double world = worldSize(zoom);
        return new Projection() {
            @Override
            public Point toPixels(GeoPoint in, Point out) {
                Point point = out != null ? out : new Point();
                point.x = (int) Math.round(width / 2.0 + (mercatorX(in) - mercatorX(at)) * world);
                point.y = (int) Math.round(height / 2.0 + (mercatorY(in) - mercatorY(at)) * world);
                return point;
            }

            @Override
            public GeoPoint fromPixels(int x, int y) {
                double mx = mercatorX(at) + (x - width / 2.0) / world;
                double my = mercatorY(at) + (y - height / 2.0) / world;
                double latitude = Math.toDegrees(2 * Math.atan(Math.exp((0.5 - my) * 2 * Math.PI)) - Math.PI / 2);
                return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round((mx * 360.0 - 180.0) * 1e6));
            }

            @Override
            public float metersToEquatorPixels(float meters) {
                return (float) (meters * world / (2 * Math.PI * 6378137.0));
            }
        };
    }

    /** Whether the spans around the centre fit in the view at the zoom. */
    boolean fits(int latSpanE6, int lonSpanE6, int zoomLevel) {
        double world = worldSize(zoomLevel);
        double north = mercatorY(new GeoPoint(center.getLatitudeE6() + latSpanE6 / 2, 0));
        double south = mercatorY(new GeoPoint(center.getLatitudeE6() - latSpanE6 / 2, 0));
        return (south - north) * world <= viewHeight() && lonSpanE6 / 360e6 * world <= viewWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(BACKGROUND);
        for (Overlay overlay : new ArrayList<>(overlays)) {
            overlay.draw(canvas, this, true);
            overlay.draw(canvas, this, false);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging || Math.hypot(event.getX() - lastX, event.getY() - lastY) > touchSlop) {
                    dragging = true;
                    Point middle = new Point(viewWidth() / 2, viewHeight() / 2);
                    center = getProjection().fromPixels(Math.round(middle.x - (event.getX() - lastX)),
                            Math.round(middle.y - (event.getY() - lastY)));
                    lastX = event.getX();
                    lastY = event.getY();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    GeoPoint point = getProjection().fromPixels(Math.round(event.getX()), Math.round(event.getY()));
                    for (int i = overlays.size() - 1; i >= 0; i--) {
                        if (overlays.get(i).onTap(point, this)) {
                            break;
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    /** The view's size, or the screen's before the first layout. */
    private int viewWidth() {
        return getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
    }

    private int viewHeight() {
        return getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
    }

    private static double worldSize(int zoomLevel) {
        return 256.0 * Math.pow(2, zoomLevel);
    }

    private static double mercatorX(GeoPoint point) {
        return (point.getLongitudeE6() / 1e6 + 180.0) / 360.0;
    }

    private static double mercatorY(GeoPoint point) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(point.getLatitudeE6() / 1e6))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}

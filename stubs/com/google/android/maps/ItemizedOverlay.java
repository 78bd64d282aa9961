// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of markers: populate() reads the items from createItem(i) for i below size(); each is drawn
 * with its own drawable or the default one, at the bounds that boundCenter/boundCenterBottom set
 * around its point; a tap on a marker calls onTap(index).
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
    private final Drawable defaultMarker;
    private final List<Item> items = new ArrayList<>();
    private int lastFocusedIndex = -1;

    public ItemizedOverlay(Drawable defaultMarker) {
        this.defaultMarker = defaultMarker;
    }

    protected static Drawable boundCenterBottom(Drawable drawable) {
        int width = sizeOf(drawable.getIntrinsicWidth());
        int height = sizeOf(drawable.getIntrinsicHeight());
        drawable.setBounds(-width / 2, -height, width - width / 2, 0);
        return drawable;
    }

    protected static Drawable boundCenter(Drawable drawable) {
        int width = sizeOf(drawable.getIntrinsicWidth());
        int height = sizeOf(drawable.getIntrinsicHeight());
        drawable.setBounds(-width / 2, -height / 2, width - width / 2, height - height / 2);
        return drawable;
    }

    /** A marker is drawn at least 16 pixels wide and high (a plain colour has no size of its own). */
    private static int sizeOf(int intrinsic) {
        return Math.max(intrinsic, 16);
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        for (int i = 0; i < size(); i++) {
            items.add(createItem(i));
        }
    }

    public Item getItem(int position) {
        return items.get(position);
    }

    public int getLastFocusedIndex() {
        return lastFocusedIndex;
    }

    protected void setLastFocusedIndex(int index) {
        lastFocusedIndex = index;
    }

    protected boolean onTap(int index) {
        return false;
    }

    @Override
    public void draw(Canvas canvas, MapView mapView, boolean shadow) {
        // The shadow pass draws nothing, while Maps v1 draws a slanted shadow of each marker.
        if (shadow) {
            return;
        }
        Projection projection = mapView.getProjection();
        for (Item item : items) {
            Point point = projection.toPixels(item.getPoint(), null);
            Drawable marker = markerOf(item);
            canvas.save();
            canvas.translate(point.x, point.y);
            marker.draw(canvas);
            canvas.restore();
        }
    }

    /** The last drawn marker whose bounds hold the tapped pixel takes the tap. */
    @Override
    public boolean onTap(GeoPoint point, MapView mapView) {
        Projection projection = mapView.getProjection();
        Point tap = projection.toPixels(point, null);
        for (int i = items.size() - 1; i >= 0; i--) {
            Point at = projection.toPixels(items.get(i).getPoint(), null);
            Rect bounds = new Rect(markerOf(items.get(i)).getBounds());
            bounds.offset(at.x, at.y);
            if (bounds.contains(tap.x, tap.y)) {
                lastFocusedIndex = i;
                return onTap(i);
            }
        }
        return false;
    }

    private Drawable markerOf(Item item) {
        Drawable marker = item.getMarker(0);
        return marker != null ? marker : defaultMarker;
    }
}

// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polyline on the map's list. */
public final class Polyline {
    private final List<Polyline> polylines;
    private final Runnable redraw;
    /**
     * Points, width and colour are fixed once made, while the public Polyline has setters for
     * them.
     */
    private final List<LatLng> points;
    private final float width;
    private final int color;

    /** Made by GoogleMap.addPolyline, which passes its polyline list and its redraw. */
    public Polyline(PolylineOptions options, List<Polyline> polylines, Runnable redraw) {
        this.polylines = polylines;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.getPoints());
        this.width = options.getWidth();
        this.color = options.getColor();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    /** Width in screen pixels. */
    public float getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        polylines.remove(this);
        redraw.run();
    }
}

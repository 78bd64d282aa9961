// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/** A polygon on the map's list; every change asks the map to redraw. */
public final class Polygon {
    private final List<Polygon> polygons;
    private final Runnable redraw;
    /**
     * Outline, colours, width, z-index and clickability are fixed once made, while the public
     * Polygon can change them with setters.
     */
    private final List<LatLng> points;
    private final List<List<LatLng>> holes = new ArrayList<>();
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;
    private final float zIndex;
    private final boolean clickable;
    private boolean visible = true;

    /** Made by GoogleMap.addPolygon, which passes its polygon list and its redraw. */
    public Polygon(PolygonOptions options, List<Polygon> polygons, Runnable redraw) {
        this.polygons = polygons;
        this.redraw = redraw;
        this.points = new ArrayList<>(options.getPoints());
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.fillColor = options.getFillColor();
        this.zIndex = options.getZIndex();
        this.clickable = options.isClickable();
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public List<List<LatLng>> getHoles() {
        return new ArrayList<>(holes);
    }

    public void setHoles(List<? extends List<LatLng>> holes) {
        this.holes.clear();
        for (List<LatLng> hole : holes) {
            this.holes.add(new ArrayList<>(hole));
        }
        redraw.run();
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public float getStrokeWidth() {
        return strokeWidth;
    }

    public int getFillColor() {
        return fillColor;
    }

    public float getZIndex() {
        return zIndex;
    }

    public boolean isClickable() {
        return clickable;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
        redraw.run();
    }

    public void remove() {
        polygons.remove(this);
        redraw.run();
    }
}

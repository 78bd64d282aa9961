// Stand-in for the Google Maps Android API: keeps state and draws plain shapes under Robolectric.
package com.google.android.gms.maps.model;

import java.util.List;

/** A circle on the map's list. */
public final class Circle {
    /**
     * Every property is fixed once made, while the public Circle has setters for centre, radius,
     * colours, z-index and more.
     */
    private final List<Circle> circles;
    private final Runnable redraw;
    private final LatLng center;
    private final double radius;
    private final int strokeColor;
    private final float strokeWidth;
    private final int fillColor;
    private final float zIndex;

    /** Made by GoogleMap.addCircle, which passes its circle list and its redraw. */
    public Circle(CircleOptions options, List<Circle> circles, Runnable redraw) {
        this.circles = circles;
        this.redraw = redraw;
        this.center = options.getCenter();
        this.radius = options.getRadius();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.fillColor = options.getFillColor();
        this.zIndex = options.getZIndex();
    }

    public LatLng getCenter() {
        return center;
    }

    /** Radius in meters. */
    public double getRadius() {
        return radius;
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

    public void remove() {
        circles.remove(this);
        redraw.run();
    }
}

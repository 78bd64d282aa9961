// Stand-in for the Google Maps API v1 (com.google.android.maps): keeps state and draws plain shapes under Robolectric.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

/** A marker of an ItemizedOverlay: a point, a title, a snippet and an optional own drawable. */
public class OverlayItem {
    protected final GeoPoint mPoint;
    protected final String mTitle;
    protected final String mSnippet;
    protected Drawable mMarker;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        mPoint = point;
        mTitle = title;
        mSnippet = snippet;
    }

    public GeoPoint getPoint() {
        return mPoint;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSnippet() {
        return mSnippet;
    }

    public void setMarker(Drawable marker) {
        mMarker = marker;
    }

    /** The item's own drawable, or null for the overlay's default. */
    public Drawable getMarker(int stateBitset) {
        return mMarker;
    }
}

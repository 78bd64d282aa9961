/*
 * Callback that receives the map's visible area as a box given by its north-east and south-west
 * corners.
 */
package com.drarerio.android.map;

import com.drarerio.javacore.model.search.LatLngBoundingBox;

/**
 * Hears the area that the search should cover.
 */
public interface BoundingBoxListener {
    void onBoundingBoxChanged(LatLngBoundingBox boundingBox);
}

/*
 * Lists what SrpMapController offers the rest of the SRP map. Most calls depend on the GoogleMap
 * being ready, and the getters and withMap give null before then. Camera updates are passed as
 * functions of the map's width and height, so they are built only once the size is known;
 * animateCamera reports through its false result when it could not run.
 */
package com.drarerio.android.srp.map;

import com.drarerio.android.srp.map.states.MapState;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * What the SRP map itself offers once its GoogleMap is ready: camera moves, the marker renderer,
 * listener registries and the view-side map states (implemented by SrpMapController).
 */
public interface MapCallbacks {

    /** The renderer of the home markers; null until the map is ready. */
    PropertyMarkerRenderer getPropertyMarkerRenderer();

    /** The factory of map listener registries; null until the map is ready. */
    GoogleMapListenerRegistryFactory getListenerRegistryFactory();

    void onResume();

    /** Returns true when the back press was consumed by the map. */
    boolean onBackPressed();

    /** Creates the view-side part of a map state for one of the MapState interfaces. */
    MapState createState(Class<? extends MapState> clazz);

    /**
     * Animates the camera to the update that cameraUpdate builds from the map's width and height.
     * Returns false when nothing was animated (no map, no size, or a null update).
     */
    boolean animateCamera(GoogleMap.CancelableCallback callback,
                          Function2<Integer, Integer, CameraUpdate> cameraUpdate);

    /** Moves the camera to the update that cameraUpdate builds from the map's width and height. */
    void moveCamera(Function2<Integer, Integer, CameraUpdate> cameraUpdate);

    /**
     * Callers can check this before calling getPropertyMarkerRenderer or
     * getListenerRegistryFactory, which give null until it is true.
     */
    boolean isMapReady();

    /** Runs block with the GoogleMap; null when the map is not ready. */
    Object withMap(Function1<GoogleMap, Object> block);

    void onDestroy();
}

/*
 * Lets the presenter talk to the map view in its own terms: each default method forwards to one or
 * two methods of MapCallbacks or MapEventListener, so an implementing view supplies only those.
 * Several names differ from the call they run (onMapReady pauses the layers, onDetachMap resumes
 * the markers), so check the forwarded call before changing one.
 */
package com.drarerio.android.srp.map;

import com.google.android.gms.maps.GoogleMap;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import localinfo.LocalInfoMapView;

/**
 * The state operations SrpMapPresenter asks of the map view, made of the map's callbacks
 * (MapCallbacks) and its local-info layers (MapEventListener).
 */
public interface MapViewState extends MapCallbacks, MapEventListener {

    /** Runs block with the GoogleMap and returns its value; null when the map is not ready. */
    @SuppressWarnings("unchecked")
    default <T> T runOnMap(Function1<GoogleMap, T> block) {
        // The block is cast through a wildcard to the Object-returning form that withMap takes;
        // generics are erased, so both casts are unchecked and the result is cast back to T for
        // the caller.
        return (T) withMap((Function1<GoogleMap, Object>) (Function1<?, ?>) block);
    }

    /** The map listeners' registry factory, handed to the local-info layers. */
    default GoogleMapListenerRegistryFactory getListenerRegistry() {
        return getListenerRegistryFactory();
    }

    /** Back press: dismisses a shown info card; true when one was shown. */
    default boolean canShowInfoCard() {
        return onBackPressed();
    }

    /** The local-info layers are showing. */
    default boolean isBusy() {
        return hasMapLayers();
    }

    /** Removes the local-info layers from the map. */
    default void reset() {
        clearLayers();
    }

    default void clearSelection() {
        // Without a renderer there are no markers, so there is no selection to clear.
        PropertyMarkerRenderer renderer = getPropertyMarkerRenderer();
        if (renderer != null) {
            renderer.clearSelection();
        }
    }

    /** The presenter got its view: the local-info button is bound to it. */
    default void onResumeMap() {
        bindLocalInfoClick();
    }

    /** The screen resumed: the info card resumes. */
    default void refresh() {
        onResume();
    }

    /** The screen resumed: the markers are attached to the map view again. */
    default void onDetachMap() {
        // Without a renderer there are no markers to attach again.
        PropertyMarkerRenderer renderer = getPropertyMarkerRenderer();
        if (renderer != null) {
            renderer.resume();
        }
    }

    /** The screen paused: the local-info layers pause their work. */
    default void onMapReady() {
        pauseLayers();
    }

    /** The presenter is destroyed: layers stop and the map releases its objects and listeners. */
    default void onStop() {
        // Layers are stopped before the map's own onDestroy runs.
        stopLayers();
        onDestroy();
    }

    /** The local-info button: opens the layers dialog over the map that factory gives. */
    @SuppressWarnings("unchecked")
    default void setInfoMapViewFactory(Function0<? extends LocalInfoMapView> factory) {
        // Kotlin's Function0 only produces its value, so a factory of any LocalInfoMapView subtype
        // can be passed on as a factory of LocalInfoMapView; the cast is unchecked.
        showLocalInfoDialog((Function0<LocalInfoMapView>) factory);
    }
}
